package com.dorronex.model;

/**
 * Product found in the login response: label is "YES" when the product grants access, key the
 * user id, subject the product id and detail the product title.
 */
public class QuizItem {

	String label;
	String key;
	String subject;
	String detail;

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
