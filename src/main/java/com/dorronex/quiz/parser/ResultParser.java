/*
 * Builds Response objects that hold a Results list of Test entries, from one of two sources.
 * parseResponse reads the JSON file login/<loginId>/<testType>TestResultResponse, and
 * loadResultsFromDb reads rows returned by TestTypeDao. Both map source values onto Test setters
 * whose names differ from the data: the score goes to setDate, the id to setTimeTaken, the type to
 * setAnswers, the question count to setAttempts and a formatted attempt time to setDescription.
 * readResultStatus reads the same result file as XML and returns only the success attribute of its
 * root.
 */
package com.dorronex.quiz.parser;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.dorronex.quiz.db.TestTypeDao;
import com.dorronex.quiz.model.Response;
import com.dorronex.quiz.model.Results;
import com.dorronex.quiz.model.Test;
import com.zendanor.client.android.bookstore.json.JsonArray;
import com.zendanor.client.android.bookstore.json.JsonException;
import com.zendanor.client.android.bookstore.json.JsonObject;
import com.zendanor.client.android.bookstore.json.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResultParser {

	private static final String namespace = null;
	/**
	 * Set from the test type by parseResponse and readResultStatus before openResultFile builds
	 * the path, so openResultFile relies on one of them having run first.
	 */
	String filePrefix;
	String loginId;

	/**
	 * Initialized with the loginId
	 */
	public ResultParser(String loginId) {
		this.loginId = loginId;
	}

	private InputStream openResultFile() throws FileNotFoundException {
		String filePathName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "login"
				+ "/"
				+ this.loginId
				+ "/";
		File file = new File(filePathName.concat(filePrefix
				+ "TestResultResponse"));

		return new FileInputStream(file);
	}

	/**
	 * The parser must be on the response start tag. getAttributeValue returns null when the
	 * success attribute is absent.
	 */
	private String readSuccessAttribute(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, namespace, "response");
		String success = "";
		String name = parser.getName();

		if (name.equals("response")) {
			success = parser.getAttributeValue(null, "success");
		}

		return success;
	}

	/**
	 * Returns null when the JSON has no response object or no results inside it. If the text fails
	 * to parse, it returns a Response with neither a result code nor results set. Without a "test"
	 * key the Response carries an empty list.
	 */
	public Response parseResponse(Context context, String userName,
			String testType) throws XmlPullParserException, IOException {
		filePrefix = testType;
		InputStream preInputStream = openResultFile();

		int size = preInputStream.available();
		byte[] buffer = new byte[size];
		preInputStream.read(buffer);
		preInputStream.close();
		String stringJSON = new String(buffer);

		JsonObject object = null;
		Response responseValues = new Response();
		try {
			object = JsonParser.parse(stringJSON);
		} catch (JsonException e) {
			e.printStackTrace();
		}

		if (object != null) {
			Results resultContent = new Results();
			JsonObject response_obj = object.optJsonObject("response");
			JsonObject results_obj = response_obj != null ? response_obj.optJsonObject("results") : null;

			if (results_obj == null)
				return null;
		
		
			List<Test> tests = new ArrayList<Test>();

			// the test entry is either a single object or an array of tests
			if (results_obj.has("test")) {
				// A non-null object here means the single-test form; otherwise "test" is taken to
				// be an array.
				if (results_obj.optJsonObject("test") != null) {
					Test test = new Test();

					JsonObject test_obj = results_obj.getJsonObject("test");
					test.setName(test_obj.optString("name"));

					// optInt yields 0 when score is absent, so such a test shows "0".
					test.setDate(String.valueOf(test_obj.optInt("score")));
					JsonObject topics_obj = test_obj.optJsonObject("topics");
					ArrayList<String> topicArray = null;
					if (topics_obj != null) {
						JsonArray array = topics_obj
								.optJsonArray("topic");
		
						topicArray = new ArrayList<String>();
						// The topic entry is either an array of strings or one string. An empty or
						// missing single string becomes the one entry "Not Available".
						if (array == null || array.length() == 0) {
							String topicString = topics_obj
									.optString("topic");
							if (topicString == null || topicString.isEmpty()) {
								System.out
										.println("GetResultParser.parse()...2 topic  null");
								topicArray.add("Not Available");
							} else {
								System.out
										.println("GetResultParser.parse()...2  topicString==>"
												+ topicString);
								topicArray.add(topicString);
							}

						} else {
							String topicArrayString = array.toString();
							System.out
									.println("GetResultParser.parse()...2 topic==>"
											+ topicArrayString);
							// array.toString() gives JSON text such as ["A","B"], which
							// splitTopicArray turns into a list.
							topicArray = splitTopicArray(topicArrayString);
							System.out
									.println("GetResultParser.parse()...2 topicArray==>"
											+ topicArray.size());
						}

					}
					if (topicArray != null)
						test.setQuestions(topicArray);
					
					String attemptDate = test_obj
							.optString("attempt_date");
					Date date = null;
					SimpleDateFormat format1 = null;
					try {
						// attempt_date is read as a UTC timestamp and re-rendered in the device's
						// default zone. This branch uses the two-digit hour pattern hh, while the
						// array branch below uses h.
						format1 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						TimeZone tz = TimeZone.getTimeZone("UTC");
						format1.setTimeZone(tz);
						date = format1.parse(attemptDate);
						format1 = new SimpleDateFormat("MMM dd,yyyy, hh:mm a");
						format1.setTimeZone(TimeZone.getDefault());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					test.setDescription(format1.format(date));
					test.setTimeTaken(test_obj
							.optString("id"));
					test.setScore(test_obj.optInt(
							"correct_answers_count"));
					test.setAnswers(test_obj.optString("type"));
					test.setAttempts(test_obj.optInt(
							"question_count"));
					// Entries from the file are all marked "YES"; database rows use their status
					// column instead.
					test.setTitle("YES");
					tests.add(test);
				} else {
					JsonArray test_arrays = results_obj.optJsonArray("test");
					Date date = null;
					SimpleDateFormat format = null;
					// Each array element goes through the same mapping as the single-test branch
					// above.
					for (int i = 0; i < test_arrays.length(); i++) {
						Test test = new Test();

						JsonObject test_array = test_arrays
								.getJsonObject(i);

						test.setName(test_array.optString("name"));
						test.setDate(String.valueOf(test_array
								.optInt("score")));
						JsonObject topics_obj = test_array
								.optJsonObject("topics");
						ArrayList<String> topicArray = null;
						if (topics_obj != null) {
							JsonArray array = topics_obj
									.optJsonArray("topic");
							topicArray = new ArrayList<String>();
							if (array == null || array.length() == 0) {
								String topicString = topics_obj
										.optString("topic");
								if (topicString == null
										|| topicString.isEmpty()) {
									System.out
											.println("GetResultParser.parse()...2 topic  null");
									topicArray.add("Not Available");
								} else {
									System.out
											.println("GetResultParser.parse()...2  topicString==>"
													+ topicString);
									topicArray.add(topicString);
								}

							} else {
								String topicArrayString = array.toString();
								System.out
										.println("GetResultParser.parse()...2 topic==>"
												+ topicArrayString);
								topicArray = splitTopicArray(topicArrayString);
								System.out
										.println("GetResultParser.parse()...2 topicArray==>"
												+ topicArray.size());
							}

						}
						if (topicArray != null)
							test.setQuestions(topicArray);
						String attemptString = test_array
								.optString("attempt_date");

						try {
							SimpleDateFormat format1 = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							TimeZone tz = TimeZone.getTimeZone("UTC");
							format1.setTimeZone(tz);
							date = format1.parse(attemptString);
							format = new SimpleDateFormat("MMM dd,yyyy, h:mm a");
							format.setTimeZone(TimeZone.getDefault());
						} catch (ParseException e1) {

							e1.printStackTrace();
						}
						test.setDescription(format.format(date));
						test.setScore(test_array.optInt(
								"correct_answers_count"));
						test.setAnswers(test_array
								.optString("type"));
						test.setTimeTaken(test_array
								.optString("id"));
						test.setAttempts(test_array.optInt(
								"question_count"));
						test.setTitle("YES");
						tests.add(test);
					}
				}
			}

			resultContent.setItems(tests);
			// optInt gives 0 when success is missing.
			responseValues.setResultCode(response_obj
					.optInt("success"));
			responseValues.setResults(resultContent);

		}

		return responseValues;

	}

	/**
	 * Parses the result file as XML instead of JSON and returns the root's success attribute. A
	 * parse exception is printed and returns null.
	 */
	public String readResultStatus(String testType) throws XmlPullParserException, IOException {
		this.filePrefix = testType;
		InputStream preInputStream = null;
		String status = null;

		preInputStream = openResultFile();

		XmlPullParser parser = Xml.newPullParser();
		try {
			if (parser != null) {
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES,
						false);
			}
			parser.setInput(preInputStream, null);
			parser.nextTag();
			// Read only the success attribute
			parser.require(XmlPullParser.START_TAG, namespace, "response");
			String name = parser.getName();
			if (name.equals("response")) {
				status = readSuccessAttribute(parser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			preInputStream.close();
		}

		return status;
	}

	// Builds the results from the tests stored in the database.
	public Response loadResultsFromDb(Context context, String username,
			String testType) throws XmlPullParserException, IOException {
		// Walks every row from getTestsByType for the user and type, turning each into a Test. The
		// cursor is closed after the loop, including when there are no rows.
		Response responseValues = new Response();
		Date date = null;
		SimpleDateFormat format = null;
		List<Test> tests = new ArrayList<Test>();
		Results resultContent = new Results();
		TestTypeDao results = new TestTypeDao(context);
		Cursor cursorAllData = results
				.getTestsByType(username, testType);
		if (cursorAllData.moveToFirst()) {
			while (!cursorAllData.isAfterLast()) {
				Test test = new Test();
				String name = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("test_name"));
				String testId = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("test_id"));
				String status = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("status"));
				String test_type = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("test_type"));
				String result = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("result"));

				String topic = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("topic"));

				System.out
						.println("GetResultParser.getDb() name==>" + name);
				// Rows with an empty or null topic leave the test's question list unset.
				if (topic != null && !topic.isEmpty()){
					System.out
							.println("GetResultParser.getDb() 2 topic "
									+ topic);
					ArrayList<String> topicArray = new ArrayList<String>();
					// Stored topics are joined by "**". TextUtils.split takes a regex, so the
					// stars are escaped. For example, "Renal**Cardiology" gives [Renal,
					// Cardiology].
					if (topic.contains("*")) {
						String[] revisedTopic = null;
						revisedTopic = TextUtils.split(topic, "\\*\\*");
						 for (int j = 0; j < revisedTopic.length; j++) {
							 topicArray.add(revisedTopic[j]);
						 }
					} else {
						topicArray.add(topic);
					}
					
					System.out
							.println("GetResultParser.getDb()"
									+ topicArray.size());
					test.setQuestions(topicArray);
					}
				else
					System.out
							.println("GetResultParser.getDb() 1 topic "
									+ "Not Available");
				
				String timeStamp = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("time_stamp"));
				String correctAnswers = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("correct_answers"));
				String attempts = cursorAllData
						.getString(cursorAllData
								.getColumnIndex("total_questions"));

				test.setName(name);
				test.setDate(result);

				try {
					// Unlike parseResponse, the timestamp is parsed in the device's default zone,
					// not UTC.
					date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStamp);
					format = new SimpleDateFormat("MMM dd,yyyy, h:mm a");
				} catch (ParseException e1) {

					e1.printStackTrace();
				}
				test.setDescription(format.format(date));
				// A null correct_answers leaves the score unset. total_questions must hold integer
				// text, or Integer.valueOf throws NumberFormatException.
				if (correctAnswers != null)
					test.setScore(Integer.valueOf(correctAnswers));
				test.setAnswers(test_type);
				test.setTimeTaken(testId);
				test.setAttempts(Integer.valueOf(attempts));
				test.setTitle(status);
				tests.add(test);
				cursorAllData.moveToNext();
			}
		}
		cursorAllData.close();
		resultContent.setItems(tests);
		responseValues.setResults(resultContent);
		return responseValues;
	}

	/**
	 * Strips brackets and double quotes, then splits on commas. For example,
	 * ["Renal","Cardiology"] becomes [Renal, Cardiology]. Spaces are kept and a topic containing a
	 * comma splits into two entries.
	 */
	public ArrayList splitTopicArray(String topic) {

		String replace = topic.replace("[", "");

		System.out.println("GetResultParser.convertStringToArraylist() replace==>"
				+ replace);

		String replace1 = replace.replace("]", "");

		System.out.println("GetResultParser.convertStringToArraylist() replace1==>"
				+ replace1);

		String replace2 = replace1.replace("\"", "");

		System.out.println("GetResultParser.convertStringToArraylist() replace2==>"
				+ replace2);

		ArrayList myList = new ArrayList(Arrays.asList(replace2.split(",")));
		System.out
				.println("GetResultParser.convertStringToArraylist() myList.toString()==>"
						+ myList.toString());

		return myList;
	}
}
