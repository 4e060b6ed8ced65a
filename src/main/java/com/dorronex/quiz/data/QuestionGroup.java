package com.dorronex.quiz.data;

/**
 * Holds the topic list parsed from the stored topic response.
 */
public class QuestionGroup {

	QuestionList questionList;

	public QuestionList getQuestionList() {
		return questionList;
	}

	public void setQuestionList(QuestionList questionList) {
		this.questionList = questionList;
	}
}
