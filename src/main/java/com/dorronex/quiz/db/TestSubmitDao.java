package com.dorronex.quiz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The answers given in a test, one row per question: the chosen option, whether it was right
 * (option_ans YES or NO, as the quiz page reports it) and the correct option.
 */
public class TestSubmitDao {

	private final SQLiteDatabase db;

	public TestSubmitDao(Context context) {
		db = QuizDatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/** A second answer to the same question replaces the first. */
	public void saveSubmission(String testId, String userId, String questionId, String optionId,
			String optionAnswer, String correctAnswerId) {
		ContentValues values = new ContentValues();
		values.put("test_id", testId);
		values.put("user_id", userId);
		values.put("questioin_id", questionId);
		values.put("option_id", optionId);
		values.put("option_ans", optionAnswer);
		values.put("correct_answer_id", correctAnswerId);
		db.insert("test_submit", null, values);
	}

	public int getSubmitCount() {
		return (int) DatabaseUtils.queryNumEntries(db, "test_submit");
	}

	public Cursor getSubmissions(String userId, String testId) {
		return db.query("test_submit", null, "user_id = ? AND test_id = ?",
				new String[] { userId, testId }, null, null, "rowid");
	}

	/** The number of questions answered right. */
	public int countYesAnswers(String userId, String testId) {
		return (int) DatabaseUtils.queryNumEntries(db, "test_submit",
				"user_id = ? AND test_id = ? AND option_ans = 'YES'", new String[] { userId, testId });
	}
}
