package com.dorronex.quiz.parser;

import android.os.Environment;

import com.dorronex.quiz.data.Choice;
import com.dorronex.quiz.data.QuestionGroup;
import com.dorronex.quiz.data.QuestionList;
import com.zendanor.client.android.bookstore.c.a;
import com.zendanor.client.android.bookstore.c.b;
import com.zendanor.client.android.bookstore.c.c;
import com.zendanor.client.android.bookstore.c.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored TopicResponse for one login into a QuestionGroup of Choice items.
 */
public class TopicListParser {
	private static final String namespace = null;
	String loginId;

	/**
	 * Initialized with the loginId.
	 */
	public TopicListParser(String loginId) {
		this.loginId = loginId;
	}
	
	/**
	 * Opens <external storage>/login/<loginId>/TopicResponse. A missing file throws
	 * FileNotFoundException.
	 */
	private InputStream openTopicFile() throws FileNotFoundException {
		String filePathName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "login"
				+ "/"
				+ this.loginId
				+ "/";
		File file = new File(filePathName.concat("TopicResponse"));
		InputStream inputStream = new FileInputStream(file);

		return inputStream;
	}

	//Parsing TopicInfo fromStored Topic response.
	public QuestionGroup parseTopicList() throws IOException {

		// Returns null when TopicInfo is absent, and an empty QuestionGroup when the text cannot
		// be parsed. Without a Topic list, the group gets a QuestionList whose items were never
		// set. Bytes use the platform default charset.
		InputStream preInputStream = openTopicFile();

		int size = preInputStream.available();
		byte[] buffer = new byte[size];
		preInputStream.read(buffer);
		preInputStream.close();
		String stringJSON = new String(buffer);
		

		g parser = null;
		c object = null;
		QuestionGroup questionGroup = new QuestionGroup();
		try {
			object = parser.b(stringJSON);
		} catch (b e) {
			e.printStackTrace();
		}
		if (object != null) {
			QuestionList questionList = new QuestionList();
			c reponse_obj = object.j("response");
			c questions_obj = reponse_obj.j("TopicInfo");
     
			if (questions_obj == null)
				return null;
			List<Choice> TopicListArray = new ArrayList<Choice>();

			if (questions_obj != null) {
				a question_arrays = questions_obj.i("Topic");
				if (question_arrays != null) {
					for (int i = 0; i < question_arrays.a(); i++) {

						// Each topic's id becomes the label and its content the value.
						Choice question = new Choice();
						c question_array = question_arrays.b(i);
						question.setLabel(question_array
								.k("id"));
						question.setValue(question_array
								.k("content"));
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
