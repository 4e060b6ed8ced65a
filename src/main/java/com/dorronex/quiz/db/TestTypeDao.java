package com.dorronex.quiz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The tests of each user: PRE, CME, SUR (the survey row that follows a PRE test under the same
 * id) and PRACTICE, with their status (NO until submitted, then YES), topics, question count,
 * score, result percentage, time stamp and the last visited question.
 */
public class TestTypeDao {

	/** Getters by test id leave out the survey row that shares the PRE test's id. */
	private static final String BY_TEST = "user_id = ? AND test_id = ? AND test_type != 'SUR'";
	private final SQLiteDatabase db;

	public TestTypeDao(Context context) {
		db = QuizDatabaseHelper.getInstance(context).getWritableDatabase();
	}

	public void insertTest(String testId, String testName, String testType, String userId,
			String status, String topic, String totalQuestions) {
		ContentValues values = new ContentValues();
		values.put("test_id", testId);
		values.put("test_name", testName);
		values.put("test_type", testType);
		values.put("user_id", userId);
		values.put("status", status);
		values.put("topic", topic);
		values.put("total_questions", totalQuestions);
		values.put("time_stamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// A test the server hands back again (retry) keeps its row: its last question and time.
		db.insertWithOnConflict("test_type", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public int getTestTypeCount() {
		return (int) DatabaseUtils.queryNumEntries(db, "test_type");
	}

	public void updateStatus(String testId, String userId, String testType, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		db.update("test_type", values, "test_id = ? AND user_id = ? AND test_type = ?",
				new String[] { testId, userId, testType });
	}

	/** "" when the user has no such test. */
	public String getSubmitStatus(String userId, String testId) {
		return readColumn("status", userId, testId);
	}

	public void updateCorrectAnswers(String userId, String testId, String correctAnswers) {
		updateColumn("correct_answers", correctAnswers, userId, testId);
	}

	public String getCorrectAnswers(String userId, String testId) {
		return readColumn("correct_answers", userId, testId);
	}

	public String getTotalQuestions(String userId, String testId) {
		return readColumn("total_questions", userId, testId);
	}

	public void logCorrectAnswers(String userId, String testId) {
		Log.d("TestTypeDao", "correct answers of " + testId + ": "
				+ readColumn("correct_answers", userId, testId));
	}

	public void updateResult(String userId, String testId, String result) {
		updateColumn("result", result, userId, testId);
	}

	public String getResult(String userId, String testId) {
		return readColumn("result", userId, testId);
	}

	public String getTestName(String userId, String testId) {
		return readColumn("test_name", userId, testId);
	}

	public String getTopic(String userId, String testId) {
		return readColumn("topic", userId, testId);
	}

	public void updateLastVisitedQuestion(String testId, String userId, String questionId) {
		updateColumn("last_question", questionId, userId, testId);
	}

	public String getLastVisitedQuestion(String userId, String testId) {
		return readColumn("last_question", userId, testId);
	}

	/** All the tests of one type for the user, oldest first. */
	public Cursor getTestsByType(String userId, String testType) {
		return db.query("test_type", null, "user_id = ? AND test_type = ?",
				new String[] { userId, testType }, null, null, "rowid");
	}

	public boolean hasTestWithStatus(String userId, String testType, String status) {
		return !getLatestTestId(userId, testType, status).equals("");
	}

	/** The id of the user's latest test of this type and status, "" when there is none. */
	public String getLatestTestId(String userId, String testType, String status) {
		Cursor cursor = db.query("test_type", new String[] { "test_id" },
				"user_id = ? AND test_type = ? AND status = ?", new String[] { userId, testType, status },
				null, null, "rowid DESC", "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	private void updateColumn(String column, String value, String userId, String testId) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		db.update("test_type", values, BY_TEST, new String[] { userId, testId });
	}

	/** The column of the latest matching row; "" when there is no row or the value is null. */
	private String readColumn(String column, String userId, String testId) {
		Cursor cursor = db.query("test_type", new String[] { column }, BY_TEST,
				new String[] { userId, testId }, null, null, "rowid DESC", "1");
		try {
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
