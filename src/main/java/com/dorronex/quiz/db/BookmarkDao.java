package com.dorronex.quiz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The bookmarked questions of each test. The callers pass the ids in three different orders,
 * so each method names its own.
 */
public class BookmarkDao {

	private static final String WHERE = "user_id = ? AND test_id = ? AND question_id = ?";
	private final SQLiteDatabase db;

	public BookmarkDao(Context context) {
		db = QuizDatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/** Bookmarks the question, or removes its bookmark when it has one. */
	public void toggleBookmark(String userId, String questionId, String testId) {
		if (hasBookmark(userId, testId, questionId)) {
			db.delete("bookmark", WHERE, new String[] { userId, testId, questionId });
		} else {
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("test_id", testId);
			values.put("question_id", questionId);
			db.insert("bookmark", null, values);
		}
	}

	public boolean isBookmarked(String testId, String questionId, String userId) {
		return hasBookmark(userId, testId, questionId);
	}

	public boolean hasBookmark(String userId, String testId, String questionId) {
		return DatabaseUtils.queryNumEntries(db, "bookmark", WHERE,
				new String[] { userId, testId, questionId }) > 0;
	}
}
