/*
 * Reads login/<loginId>/TopicResponse from external storage as JSON. It turns
 * response.TopicInfo.Topic into a QuestionGroup whose QuestionList holds one Choice per topic,
 * with the topic id as label and its content as value. Topic may be an array or a lone object, and
 * both go through the same loop, which runs once for the lone object.
 */
package com.dorronex.quiz.parser;

import android.os.Environment;

import com.dorronex.quiz.data.Choice;
import com.dorronex.quiz.data.QuestionGroup;
import com.dorronex.quiz.data.QuestionList;
import com.zendanor.client.android.bookstore.json.JsonArray;
import com.zendanor.client.android.bookstore.json.JsonException;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class TopicListParser {
	private static final String namespace = null;
	String loginId;

	/**
	 * Initialized with the loginId.
	 */
	public TopicListParser(String loginId) {
		this.loginId = loginId;
	}
	
	private InputStream openTopicFile() throws FileNotFoundException {
		String filePathName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "login"
				+ "/"
				+ this.loginId
				+ "/";
		File file = new File(filePathName.concat("TopicResponse"));

		return new FileInputStream(file);
	}

	//Parsing TopicInfo fromStored Topic response.
	public QuestionGroup parseTopicList() throws XmlPullParserException, IOException {

		// available() is used as the file length and one read fills the buffer. new String decodes
		// it with the platform default charset.
		InputStream preInputStream = openTopicFile();

		int size = preInputStream.available();
		byte[] buffer = new byte[size];
		preInputStream.read(buffer);
		preInputStream.close();
		String stringJSON = new String(buffer);
		

		JsonObject object = null;
		QuestionGroup questionGroup = new QuestionGroup();
		try {
			object = JsonParser.parse(stringJSON);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		// If the JSON fails to parse, an empty QuestionGroup with no list is returned.
		if (object != null) {
			QuestionList questionList = new QuestionList();
			JsonObject reponse_obj = object.optJsonObject("response");
			JsonObject questions_obj = reponse_obj != null ? reponse_obj.optJsonObject("TopicInfo") : null;
     
			// A missing response or TopicInfo object returns null rather than an empty group.
			if (questions_obj == null)
				return null;
			List<Choice> TopicListArray = new ArrayList<Choice>();

			if (questions_obj != null) {
				JsonArray question_arrays = questions_obj.optJsonArray("Topic");
				// A single topic stands alone, not in an array.
				JsonObject single_topic = questions_obj.optJsonObject("Topic");
				// When Topic is neither an array nor an object, the group still gets a
				// QuestionList, but its items are never set.
				if (question_arrays != null || single_topic != null) {
					// The bound is the array length, or 1 for the lone-object form, where
					// single_topic is used as the only element.
					for (int i = 0; i < (question_arrays != null ? question_arrays.length() : 1); i++) {

						Choice question = new Choice();
						JsonObject question_array = question_arrays != null ? question_arrays.getJsonObject(i) : single_topic;
						// optString yields "" for a missing id or content, so such a topic still
						// becomes a Choice.
						question.setLabel(question_array
								.optString("id"));
						question.setValue(question_array
								.optString("content"));
						TopicListArray.add(question);
					}
					System.out
							.println("TopicListParser.parse() TopicListArray size "
									+ TopicListArray.size());
					questionList.setItems(TopicListArray);
				}
				questionGroup.setQuestionList(questionList);
			}
		}

		return questionGroup;
	}

}
