package com.dorronex.quiz.adapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored answer or skipped question handed back to the quiz page when a practice test is
 * resumed. The keys are the ones the page sends: qId, opId, opAnswer and skipped ("1" or "0").
 */
public class SkippedItem {

	String questionId;
	String optionId;
	String answer;
	String skipped;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setSkipped(String skipped) {
		this.skipped = skipped;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("qId", questionId);
			json.put("opId", optionId);
			json.put("opAnswer", answer);
			json.put("skipped", skipped);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
