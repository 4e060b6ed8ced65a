/*
 * A Runnable that, when run, has the given reader show its quiz fragment.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;

class QuizFragmentTask implements Runnable {
    final EPUPReader reader;

	QuizFragmentTask(EPUPReader reader) {
        this.reader = reader;
    }

	 @Override
	    public void run() {
		 reader.showQuizFragment();
	    }
}
