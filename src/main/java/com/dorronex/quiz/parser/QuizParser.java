/*
 * Reads a cached server reply for one login from external storage, at
 * login/<loginId>/createTestPRE or createTestCME depending on whether the test type is "PRE" or
 * "CME", and pulls values from it. getTestId and getQuestionCount treat that file as XML whose
 * response root holds TestID and QuestionCount elements. getQuestionCodes and getMessage read the
 * same files as JSON through the bookstore JsonParser. The build*Xml helpers wrap values in tags
 * by plain string concatenation, and convertJsonToXml uses them to turn a JSON array of answers
 * into one result/questions document.
 */
package com.dorronex.quiz.parser;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.zendanor.client.android.bookstore.json.JsonArray;
import com.zendanor.client.android.bookstore.json.JsonException;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuizParser {
	private static final String namespace = null;
	Context context;

	/**
	 * Names the per-user directory under login/ from which every file here is read.
	 */
	String loginId;

	/**
	 * Initialized with the loginId
	 */
	public QuizParser(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * Opens the PRE reply file; a missing file surfaces as FileNotFoundException to the public
	 * caller.
	 */
	private InputStream openPreFile() throws FileNotFoundException {
		String filePathName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "login"
				+ "/"
				+ this.loginId
				+ "/";
		File file = new File(filePathName.concat("createTestPRE"));

		return new FileInputStream(file);
	}

	private String parseTestId(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// The parser must already be on the response start tag. Child text is read only for TestID
		// and QuestionCount; the QuestionCount value is read but discarded. The result is the last
		// TestID seen, or "" when there is none.
		parser.require(XmlPullParser.START_TAG, namespace, "response");
		String testId = "";
		String name = parser.getName();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = parser.getName();
			if (name.equals("TestID")) {
				testId = readTestId(parser);
			} else if (name.equals("QuestionCount")) {
				readQuestionCount(parser);
			} else if (name.equals("Question")) {
			}
		}

		return testId;
	}

	private InputStream openCmeFile() throws FileNotFoundException {
		String filePathName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "login"
				+ "/"
				+ this.loginId
				+ "/";
		File file = new File(filePathName.concat("createTestCME"));

		return new FileInputStream(file);
	}

	private String parseQuestionCount(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		// Same walk as parseTestId, but it keeps the QuestionCount text and consumes TestID and
		// TestName. When no QuestionCount element is found it returns "10".
		parser.require(XmlPullParser.START_TAG, namespace, "response");
		String questionCount = null;
		String name = parser.getName();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = parser.getName();
			if (name.equals("TestID")) {
				readTestId(parser);
			} else if (name.equals("TestName")) {
				readTestName(parser);
			} else if (name.equals("QuestionCount")) {
				questionCount = readQuestionCount(parser);
			} else if (name.equals("Question")) {
			}
		}

		return questionCount == null ? "10" : questionCount;
	}

	private String readTestId(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// nextText leaves the parser on the end tag, which the closing require checks against the
		// current name.
		parser.require(XmlPullParser.START_TAG, namespace, "TestID");
		String testId = "";
		String name = parser.getName();

		if (name.equals("TestID")) {
			testId = parser.nextText();
		}

		name = parser.getName();

		parser.require(XmlPullParser.END_TAG, namespace, name);

		return testId;
	}

	private String readTestName(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "TestName");
		String testName = "";
		String name = parser.getName();

		if (name.equals("TestName")) {
			testName = parser.nextText();
		}

		name = parser.getName();

		parser.require(XmlPullParser.END_TAG, namespace, name);

		return testName;
	}

	private String readQuestionCount(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "QuestionCount");
		String questionCount = "";
		String name = parser.getName();

		if (name.equals("QuestionCount")) {
			questionCount = parser.nextText();
		}

		name = parser.getName();

		parser.require(XmlPullParser.END_TAG, namespace, name);

		return questionCount;
	}

	/**
	 * Picks the PRE or CME file, parses it as XML and returns the TestID text. Any parse exception
	 * is printed and the method returns null, while opening errors propagate as
	 * FileNotFoundException.
	 */
	public String getTestId(String selectedTestType) throws XmlPullParserException, IOException {
		InputStream preInputStream = null;
		Log.d("parser", "parse");
		String testId = null;
		this.context = context;

		if (selectedTestType.equals("PRE")) {
			preInputStream = openPreFile();
		} else if (selectedTestType.equals("CME")) {
			preInputStream = openCmeFile();
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(preInputStream, null);
			parser.nextTag();
			testId = parseTestId(parser);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			preInputStream.close();
		}

		return testId;
	}

	/**
	 * Trims the answer and the whole fragment. For example, (" yes ", "Q1") gives <question
	 * id="Q1"><answer>yes</answer></question>.
	 */
	protected String buildSingleAnswerXml(String answerString,
			String questionCode) {
		String answerXml = "<question id=\"";
		answerXml = answerXml + questionCode;
		answerXml += "\">";
		answerXml = answerXml + "<answer>" + answerString.trim() + "</answer>";
		answerXml += "</question>";
		return answerXml.trim();
	}

	/**
	 * Emits one answer element per array entry, using toString().trim(). For example, {"a","b"}
	 * with "7" gives <question id="7"><answer>a</answer><answer>b</answer></question>. An empty
	 * array gives an empty question element.
	 */
	protected String buildQuestionXml(Object[] answerXml, String questionCode) {
		String tag = "question";
		String XmlQuestion = "<" + tag + " id=" + "\"" + questionCode + "\"" + ">";
		for (Object object : answerXml) {
			String answerTag = "answer";
			XmlQuestion = XmlQuestion + "<" + answerTag + ">"
					+ object.toString().trim() + "</" + answerTag + ">";
		}
		XmlQuestion += "</" + tag + ">";
		return XmlQuestion.trim();
	}

	/**
	 * 
	 * @param answerXml
	 * @return Generic method for generating all kinds of xml wrappers.
	 */
	protected String buildOptionsXml(Object[] answerXml, String tag,
			String sub_tag) {
		// Unlike buildQuestionXml, the values are not trimmed. An empty array yields just the open
		// and close tags of the wrapper.
		String xmlOptions = "<" + tag + ">";
		for (Object object : answerXml) {
			xmlOptions = xmlOptions + "<" + sub_tag + ">"
					+ object.toString() + "</" + sub_tag + ">";
		}
		xmlOptions = xmlOptions + "</" + tag + ">";
		return xmlOptions;
	}
	/**
	 * Same file choice and error handling as getTestId, but returns the QuestionCount text, or
	 * "10" when the element is absent.
	 */
	public String getQuestionCount(String selectedTestType) throws XmlPullParserException, IOException {
		InputStream preInputStream = null;
		Log.d("parser", "parse");
		String questionCount = null;
		this.context = context;

		if (selectedTestType.equals("PRE")) {
			preInputStream = openPreFile();
		} else if (selectedTestType.equals("CME")) {
			preInputStream = openCmeFile();
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(preInputStream, null);
			parser.nextTag();
			questionCount = parseQuestionCount(parser);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			preInputStream.close();
		}

		return questionCount;
	}

	public String getQuestionCodes(String selectedTestType) throws XmlPullParserException, IOException {
		InputStream preInputStream = null;
		String questionCodes = null;

		if (selectedTestType.equals("PRE")) {
			preInputStream = openPreFile();
		} else if (selectedTestType.equals("CME")) {
			preInputStream = openCmeFile();
		}

		// available() is used as the file length and read is called once, so the whole file is
		// expected to arrive in one read. new String uses the platform default charset.
		int size = preInputStream.available();
		byte[] buffer = new byte[size];
		preInputStream.read(buffer);
		preInputStream.close();
		String stringJSON = new String(buffer);

		JsonObject object = null;
		String xmlOptions = null;
		try {
			object = JsonParser.parse(stringJSON);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		Log.d("string json", String.valueOf(object));
		if (object != null) {
			JsonObject response_obj = object.getJsonObject("response");
			// Only a success value of 1 yields codes; any other value returns null.
			int success = response_obj.getInt("success");
			if (success != 1)
				return questionCodes;
			JsonObject questions_obj = response_obj.getJsonObject("Questions");
			// A test of one question has its code alone, not in an array.
			JsonArray codes_array = questions_obj.optJsonArray("code");
			String[] questionCodeArray = codes_array != null ? new String[codes_array.length()]
					: new String[] { questions_obj.getString("code") };

			// The loop is skipped in the single-code case, where the array already holds that one
			// code.
			for (int i = 0; codes_array != null && i < codes_array.length(); i++) {
				questionCodeArray[i] = codes_array.getString(i);
				Log.d("string id", ""
						+ codes_array.get(i).toString());
			}

			String tag = "codes";
			String sub_tag = "question_code";
			// For the codes A and B this produces
			// <codes><question_code>A</question_code><question_code>B</question_code></codes>.
			xmlOptions = buildOptionsXml(questionCodeArray, tag, sub_tag);

			Log.d("xml", xmlOptions);
			return xmlOptions;
		}
		return questionCodes;
	}

	/**
	 * Reads the same JSON reply as getQuestionCodes but takes the opposite branch: the message
	 * text is returned only when success is 0, and null otherwise or when the JSON fails to parse.
	 */
	public String getMessage(String selectedTestType) throws XmlPullParserException, IOException {
		InputStream preInputStream = null;
		String message = null;
		if (selectedTestType.equals("PRE")) {
			preInputStream = openPreFile();
		} else if (selectedTestType.equals("CME")) {
			preInputStream = openCmeFile();
		}
		int size = preInputStream.available();
		byte[] buffer = new byte[size];
		preInputStream.read(buffer);
		preInputStream.close();
		String stringJSON = new String(buffer);
		JsonObject object = null;
		try {
			object = JsonParser.parse(stringJSON);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		Log.d("string json", String.valueOf(object));
		if (object != null) {
			JsonObject response_obj = object.getJsonObject("response");
			int success = response_obj.getInt("success");
			if (success != 0)
				return message;
			message = response_obj.getString("message");
		}
		return message;
	}

	/**
	 * Expects a JSON array of objects, each with a qid, an optional opid array of chosen options
	 * and an optional free-text answer. Both kinds of answer may appear for one qid, giving two
	 * question elements. A JSONException is printed and leaves the result null.
	 */
	public String convertJsonToXml(String jsonString) {
		String xmlAnswerString = null;
		try {
			JSONArray jsonAnswerArray = new JSONArray(jsonString);
			String[] ansrStrings = new String[jsonAnswerArray.length()];
			// answerXml keeps growing across iterations, so ansrStrings[i] holds the fragments for
			// entries 0 through i. Only the last slot, which contains every fragment, is used
			// below.
			String answerXml = "";
			for (int i = 0; i < jsonAnswerArray.length(); i++) {
				JSONObject jsonObject = jsonAnswerArray.getJSONObject(i);
				String qid = jsonObject.getString("qid");
				if (!jsonObject.isNull("opid")) {
					JSONArray jsonOpids = jsonObject.getJSONArray("opid");
					String[] opidStrings = new String[jsonOpids.length()];
					for (int j = 0; j < jsonOpids.length(); j++) {
						opidStrings[j] = jsonOpids.optString(j);
					}
					// An empty opid array adds nothing for that entry.
					if (opidStrings.length != 0) {
						answerXml += buildQuestionXml(opidStrings, qid);
					}
				}
				if (!jsonObject.isNull("text")) {
					String answers = jsonObject.getString("text");
					answerXml += buildSingleAnswerXml(answers, qid);
				}
				ansrStrings[i] = answerXml;
			}
			String tag = "questions";

			String xmlAnswerTag = "result";
			xmlAnswerString = "<" + xmlAnswerTag + ">" + "<" + tag + ">";
			// An empty input array makes this index -1, which throws
			// ArrayIndexOutOfBoundsException; the JSONException catch does not handle it. For
			// [{"qid":"7","opid":["a"]},{"qid":"8","text":"hi"}] the result is
			// <result><questions><question id="7"><answer>a</answer></question><question
			// id="8"><answer>hi</answer></question></questions></result>.
			xmlAnswerString += ansrStrings[ansrStrings.length - 1];
			xmlAnswerString += "</" + tag + ">" + "</" + xmlAnswerTag + ">";
			Log.d("ansrStrings " + ansrStrings.length, ""
					+ xmlAnswerString);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return xmlAnswerString;
	}
}
