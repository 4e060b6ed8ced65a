/*
 * Writes canned server replies into the demo user's folder on external storage and checks what the
 * quiz parsers read back from them. QuizParser must turn a single question code into a one-element
 * code list, and TopicListParser must turn a single Topic into a one-element choice list.
 * ResultParser must convert an attempt date from UTC into the local display form. Each reply is
 * stored before its parser is built, because the parsers read these files rather than the network.
 */
package com.dorronex.quiz.parser;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dorronex.quiz.data.Choice;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored server replies read as lists: a list of one element comes without an array around
 * it and must still be read as a list of one.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizParserTest {

	/**
	 * Writes the reply as UTF-8 to login/<user id> under external storage, creating the folders
	 * first; the file name must be the one the parser under test opens.
	 */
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
		// The one code sits directly inside Questions with no array around it, yet it must come
		// out as exactly one question_code element.
		assertEquals("<codes><question_code>Q9</question_code></codes>", new QuizParser("1001").getQuestionCodes("CME"));

		store("TopicResponse", "<response success=\"1\"><TopicInfo><Topic id=\"tp3\">Glaucoma</Topic></TopicInfo></response>");
		List<Choice> topics = new TopicListParser("1001").parseTopicList().getQuestionList().getItems();
		assertEquals(1, topics.size());
		assertEquals("tp3", topics.get(0).getLabel());
		assertEquals("Glaucoma", topics.get(0).getValue());
	}

	@Test
	public void aNoonAttemptIsShownAtNoon() throws Exception {
		store("CMETestResultResponse", "<response success=\"1\"><results><test><id>7</id><name>CME</name><score>50</score>"
				+ "<attempt_date>2024-05-01 12:30:00</attempt_date><correct_answers_count>1</correct_answers_count>"
				+ "<question_count>2</question_count></test></results></response>");
		// The expected text is derived from the same instant, parsed as UTC and formatted in the
		// default zone, so the check holds whatever zone the runner uses; with hh the noon hour
		// prints as 12, never 00.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals(new SimpleDateFormat("MMM dd,yyyy, hh:mm a").format(utc.parse("2024-05-01 12:30")),
				new ResultParser("1001").parseResponse(null, "1001", "CME").getResults().getTests().get(0).getDescription());
	}
}
