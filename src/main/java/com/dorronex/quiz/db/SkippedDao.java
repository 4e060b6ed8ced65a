/*
 * Stores and reads the questions skipped in practice tests. It uses the quiz database that the
 * helper's single instance opens.
 */
package com.dorronex.quiz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The questions skipped in a practice test; status holds the answer the page reported.
 */
public class SkippedDao {

	private final SQLiteDatabase db;

	public SkippedDao(Context context) {
		db = QuizDatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * The table is unique on user, question and test with ON CONFLICT REPLACE, so saving the same
	 * question again replaces its row and gives it a new rowid.
	 */
	public void saveSkipped(String userId, String questionId, String testId, String status,
			String optionId, String correctAnswerId) {
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("questioin_id", questionId);
		values.put("test_id", testId);
		values.put("status", status);
		values.put("option_id", optionId);
		values.put("correct_answer_id", correctAnswerId);
		db.insert("skipped", null, values);
	}

	/**
	 * Counts every row, across all users and tests.
	 */
	public int getSkippedCount() {
		return (int) DatabaseUtils.queryNumEntries(db, "skipped");
	}

	/**
	 * Rows come back in save order by rowid, and the caller must close the cursor.
	 */
	public Cursor getSkipped(String userId, String testId) {
		return db.query("skipped", null, "user_id = ? AND test_id = ?",
				new String[] { userId, testId }, null, null, "rowid");
	}
}
