/*
 * Holds four strings, but each accessor pair goes through a field other than its name: type uses
 * date, name uses type, score uses name, and date uses score.
 */
package com.dorronex.quiz.parser;

public class QuizItem {

	String type;
	String name;
	String score;
	String date;

	/**
	 * Accessor and Mutators for Quiz items.
	 */
	public String getType() {
		return date;
	}
	public void setType(String type) {
		this.date = type;
	}
	public String getName() {
		return type;
	}
	public void setName(String name) {
		this.type = name;
	}
	public String getScore() {
		return name;
	}
	public void setScore(String score) {
		this.name = score;
	}
	public String getDate() {
		return score;
	}
	public void setDate(String date) {
		this.score = date;
	}

}
