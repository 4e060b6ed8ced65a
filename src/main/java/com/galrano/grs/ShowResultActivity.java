package com.galrano.grs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorronex.quiz.db.TestTypeDao;

/**
 * Shows the score of the test just submitted (extras "type", cme or practice, and
 * "CURRENT_TEST_ID") from the stored test row, and leads on to the history of that type.
 */
public class ShowResultActivity extends Activity {

	String type;
	String testId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_result);
		type = getIntent().getStringExtra("type");
		testId = getIntent().getStringExtra("CURRENT_TEST_ID");
		String userId = getSharedPreferences("AGS", MODE_PRIVATE).getString("userId", null);

		TestTypeDao testTypeDao = new TestTypeDao(this);
		String result = testTypeDao.getResult(userId, testId);
		TextView scoreView = (TextView) findViewById(R.id.tv_result_score);
		TextView statusView = (TextView) findViewById(R.id.tv_result_status);
		scoreView.setText(testTypeDao.getTestName(userId, testId) + ": "
				+ testTypeDao.getCorrectAnswers(userId, testId) + " of "
				+ testTypeDao.getTotalQuestions(userId, testId) + " correct (" + result + "%)");
		// 70% or more of the questions answered right passes the CME exam.
		if (!result.equals("") && Double.parseDouble(result) >= 70) {
			statusView.setText("Passed");
		} else {
			statusView.setText("Not passed");
		}
		Button historyButton = (Button) findViewById(R.id.btn_view_history);
		historyButton.setOnClickListener(new ResultHistoryClickListener(this));
	}
}
