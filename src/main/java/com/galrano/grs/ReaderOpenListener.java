/*
 * Click handler that requires a PRE test before the first reader open for each user. The
 * READEROPEN flag for the stored userId starts true. The first click clears it, then launches
 * BookCopyTask only if TestTypeDao reports a PRE test with status YES, and otherwise shows the CME
 * notice. Later clicks launch BookCopyTask directly.
 */
package com.galrano.grs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.dorronex.quiz.db.TestTypeDao;

class ReaderOpenListener implements View.OnClickListener {
	final HomePage homePage;

	ReaderOpenListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(View arg0) {

		TestTypeDao testtypessql = new TestTypeDao(homePage);
		SharedPreferences configuration = homePage.getSharedPreferences(
				"AGS", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = configuration.edit();
		String token = configuration.getString("userId", null);

		if (configuration.getBoolean("READEROPEN" + token, true)== true)
		{
			// The flag is cleared before the test check, so a user who only saw the notice reaches
			// the reader on the next click.
			editor.putBoolean("READEROPEN" +token,false );
			editor.commit();
			if (testtypessql.hasTestWithStatus(token,"PRE","YES") == true ){
				new BookCopyTask(homePage).execute();
				
			} else {
				homePage.showMessageDialog("If you wish to take the CME Exam, then it is mandatory to take the PRE test before accessing the content.Please note that the GRS9 App may be used to submit for CME or to take practice tests.\u00a0 It MAY NOT be used to submit for ABIM MOC.\u00a0 If you are interested in \u00a0ABIM MOC, you must use the \u00a0digital edition on memberhub.example to submit.", "GRS9 message");
			}
			
		}else
		{
			new BookCopyTask(homePage).execute();
		}	
	}
}
