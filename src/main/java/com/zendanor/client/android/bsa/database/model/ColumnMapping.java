/*
 * Runtime-visible field annotation pairing a field with a storage column name and a numeric type
 * code that defaults to 0.
 */
package com.zendanor.client.android.bsa.database.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnMapping {
	public abstract String columnName();
	public int columnType() default 0; 
}
