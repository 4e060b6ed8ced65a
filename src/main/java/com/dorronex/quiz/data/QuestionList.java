package com.dorronex.quiz.data;

import java.util.List;

/**
 * The topics of the stored topic response.
 */
public class QuestionList {

	List<Choice> items;

	public List<Choice> getItems() {
		return items;
	}

	public void setItems(List<Choice> items) {
		this.items = items;
	}
}
