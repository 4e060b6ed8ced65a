/*
 * Empty class with no fields or methods.
 */
package com.zendanor.bookstore.ncx;

public class Placeholder {
}
