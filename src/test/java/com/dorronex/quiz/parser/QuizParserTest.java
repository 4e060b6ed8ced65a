package com.dorronex.quiz.parser;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dorronex.quiz.data.Choice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored server replies read as lists: a list of one element comes without an array around
 * it and must still be read as a list of one.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizParserTest {

	private static void store(String name, String reply) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "login/1001");
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, name));
		out.write(reply.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void oneQuestionTestAndOneTopicAreReadAsListsOfOne() throws Exception {
		store("createTestCME", "<response success=\"1\"><TestID>5</TestID><QuestionCount>1</QuestionCount>"
				+ "<Questions><code>Q9</code></Questions></response>");
		assertEquals("<codes><question_code>Q9</question_code></codes>", new QuizParser("1001").getQuestionCodes("CME"));

		store("TopicResponse", "<response success=\"1\"><TopicInfo><Topic id=\"tp3\">Glaucoma</Topic></TopicInfo></response>");
		List<Choice> topics = new TopicListParser("1001").parseTopicList().getQuestionList().getItems();
		assertEquals(1, topics.size());
		assertEquals("tp3", topics.get(0).getLabel());
		assertEquals("Glaucoma", topics.get(0).getValue());
	}
}
