package com.dorronex.quiz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The quiz database: the tests of each user (test_type), the answers given (test_submit), the
 * skipped questions (skipped) and the bookmarked questions (bookmark). The column names are the
 * ones the quiz code reads from the cursors, questioin_id included.
 */
class QuizDatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "quiz.db";
	private static final int DATABASE_VERSION = 1;
	private static QuizDatabaseHelper instance;

	static synchronized QuizDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new QuizDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private QuizDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// PRE and SUR rows share a test id, so a test is one row per id, type and user.
		db.execSQL("CREATE TABLE test_type (test_id TEXT, test_name TEXT, test_type TEXT, user_id TEXT,"
				+ " status TEXT, topic TEXT, total_questions TEXT, correct_answers TEXT, result TEXT,"
				+ " time_stamp TEXT, last_question TEXT, UNIQUE (test_id, test_type, user_id) ON CONFLICT REPLACE)");
		db.execSQL("CREATE TABLE test_submit (test_id TEXT, user_id TEXT, questioin_id TEXT, option_id TEXT,"
				+ " option_ans TEXT, correct_answer_id TEXT, UNIQUE (test_id, user_id, questioin_id) ON CONFLICT REPLACE)");
		db.execSQL("CREATE TABLE skipped (user_id TEXT, questioin_id TEXT, test_id TEXT, status TEXT,"
				+ " option_id TEXT, correct_answer_id TEXT, UNIQUE (user_id, questioin_id, test_id) ON CONFLICT REPLACE)");
		db.execSQL("CREATE TABLE bookmark (user_id TEXT, test_id TEXT, question_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
