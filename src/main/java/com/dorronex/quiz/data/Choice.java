package com.dorronex.quiz.data;

/**
 * One topic of the topic list: label is the topic id, value its name.
 */
public class Choice {

	String label;
	String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
