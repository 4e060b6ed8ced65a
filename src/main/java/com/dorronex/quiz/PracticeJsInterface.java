/*
 * Bridge object that the quiz page calls under the name WebViewInterface. The callbacks that
 * receive data parse the first object of a JSON array from the page, record progress through the
 * DAOs (skipped answers, submissions, last visited question, bookmarks) and store settings on the
 * shared load task and its PracticeHome, where later tasks and runnables read them. These methods
 * run on the web view's JavaScript thread, so view changes are posted to the UI thread; a JSON
 * error is printed and the rest of the method still runs, and most methods finish by calling the
 * parent's version.
 */
package com.dorronex.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dorronex.quiz.db.BookmarkDao;
import com.dorronex.quiz.db.SkippedDao;
import com.dorronex.quiz.db.TestSubmitDao;
import com.dorronex.quiz.db.TestTypeDao;
import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the communication with android code and code written in JavaScript
 *
 */
class PracticeJsInterface extends JavaScriptInterface {
    /**
     * Shared load task; gives access to the user, product, test name, question count and
     * PracticeHome.
     */
    final PracticeLoadTask task;
    /**
     * Parametrized and parent constructor initializes passed and parent class variables.
     *
     */
    PracticeJsInterface(PracticeLoadTask task, Context context) {
        super(context);
        this.task = task;
    }

    /**
     * Parses the submitted test settings and forms the string of selected topics
     *
     * @param jsonObjects
     *          has the jsonObjects to be parsed to fetch the data
     */
    private void parseTopics(String jsonObjects) {
        try {
            JSONArray jsonArray = new JSONArray(jsonObjects);
            JSONObject jObject = jsonArray.getJSONObject(0);
            boolean isClicked = jObject.getBoolean("click");
            // questionCount and testName have to be set here before submitTopic starts
            // CreatePracticeTestTask, which reads them from the task.
            task.questionCount = jObject.getString("questionCount");
            task.testName = jObject.getString("testName");
            task.practiceHome.jsonArray = jObject.getJSONArray("selectedTopics");
            /**Access the selected topics **/
            ArrayList<String> list = new ArrayList<String>();
            JSONArray jsonArray1 = task.practiceHome.jsonArray;
            if (jsonArray1 != null) {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    list.add(jsonArray1.get(i).toString());
                    String topic1 = list.get(i);
                    Log.d("inside json", topic1+"");
                    // With several topics, each is appended to selectedTopics with ** between them
                    // (the separator buildTopicsJson splits on). For [A, B] the text A**B is added
                    // after the existing value, with no separator before A. A single topic
                    // replaces the value, and an empty array leaves it unchanged.
                    if (task.practiceHome.jsonArray.length() > 1) {
                        task.practiceHome.selectedTopics = task.practiceHome.selectedTopics + (i > 0 ? "**" : "") + topic1;
                    } else if(task.practiceHome.jsonArray.length()==1) {
                        task.practiceHome.selectedTopics = topic1;
                    }
                }
            }

        } catch (JSONException exc) {
            // A malformed array or a missing key stops parsing at that point; fields already
            // assigned keep their new values.
            exc.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface#hideLoader()
     */
    @Override
    @JavascriptInterface
    public void hideLoader() {
        System.out.println("hideLoader: ");
        // Called from the page to close the dialog that PracticeLoadTask.onPreExecute opened.
        task.practiceHome.dismissPracticeDialog();
    }

    /* (non-Javadoc)
     * @see com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface#onClickofNextOrPrev(java.lang.String)
     */
    @Override
    @JavascriptInterface
    public void onClickofNextOrPrev(String jsonObjects) {
        System.out.println("onClickofNextOrPrev: "+jsonObjects);
        try {
            JSONArray jsonArray = new JSONArray(jsonObjects);
            // get the jsonObjects object
            JSONObject jObject = jsonArray.getJSONObject(0);
            // getBoolean throws if skipped is missing or is not a boolean, so nothing is saved for
            // that click.
            boolean skipped=jObject.getBoolean("skipped");
            String skippedValue = jObject.getString("skipped");
            String question_id = jObject.getString("qId");
            String optionId = jObject.getString("opId");
            String optionAnswer = jObject.getString("opAnswer");
            String correctAnswerId = jObject.getString("correctAnswerId");

            SkippedDao skippedDao = new SkippedDao(task.practiceHome.context);
            // Only a question reported as skipped is stored in the skipped table; any other
            // question just has the current count logged.
            if (!skipped && skippedValue != "1") {
                if (!skipped || skippedValue == "0") {
                    Log.d("skipdata","else if"+skippedDao.getSkippedCount());
                }
            } else {
                // inserting data into database
                skippedDao.saveSkipped(task.userId, question_id, task.practiceHome.testId, optionAnswer, optionId, correctAnswerId);
                Log.d("skipdata", "" + skippedDao.getSkippedCount());
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
        }
        // The parent is called even when parsing failed.
        super.onClickofNextOrPrev(jsonObjects);
    }

    /* (non-Javadoc)
     * @see com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface#onloadofQuestions(java.lang.String)
     */
    @Override
    @JavascriptInterface
    public void onloadofQuestions(String jsonObjects) {
        System.out.println("onloadofQuestions: "+jsonObjects);
        try {
            JSONArray jsonArray = new JSONArray(jsonObjects);
            // get the jsonObjects object
            JSONObject jObject = jsonArray.getJSONObject(0);
            String question_id = jObject.getString("qId");
            // The id is kept on PracticeHome so later code can read which question is now shown;
            // on a JSON error the previous id is used below.
            task.practiceHome.questionId = question_id;
        } catch (JSONException exc) {
            exc.printStackTrace();
        }

        BookmarkDao bookmarkDao = new BookmarkDao(task.practiceHome.context);
        System.out.println("onloadofQuestions: qustion_Id "+task.practiceHome.questionId);
        // inserting the lastvisited question_id into db
        TestTypeDao testTypeDao = new TestTypeDao(task.practiceHome.context);
        // Stored as the last visited question; PracticeWebViewClient reads it back with
        // getLastVisitedQuestion when the list view resumes.
        testTypeDao.updateLastVisitedQuestion(task.practiceHome.testId, task.userId, task.practiceHome.questionId);

        boolean isBookmarked = bookmarkDao.isBookmarked(task.practiceHome.testId, task.practiceHome.questionId, task.userId);
        Log.d("isbookmarked inside onload", isBookmarked + "");

        // Bridge calls arrive off the UI thread, so the icon change goes through runOnUiThread;
        // the cast requires the context to be an Activity.
        if (isBookmarked) {
            ((Activity) task.practiceHome.context).runOnUiThread(new BookmarkSelectedRunnable(this));

        } else {
            ((Activity) task.practiceHome.context).runOnUiThread(new BookmarkUnselectedRunnable(this));
        }
        super.onloadofQuestions(jsonObjects);
    }

    /* (non-Javadoc)
     * @see com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface#skipStatusUpdate()
     */
    @Override
    @JavascriptInterface
    public void skipStatusUpdate() {
        SharedPreferences sharedPreferences = task.practiceHome.getSharedPreferences("AGS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editorPractice = sharedPreferences.edit();
        // Turns on the filter for this test, so the next list load passes 'YES' to loadQuestions;
        // commit writes synchronously, so the value is stored before the parent runs.
        editorPractice.putBoolean("FILTER_QUESTIONSPRACTICE" + task.practiceHome.testId, true);
        editorPractice.commit();
        super.skipStatusUpdate();
    }

    /* (non-Javadoc)
     * @see com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface#submitAnswer(java.lang.String)
     */
    @Override
    @JavascriptInterface
    public void submitAnswer(String jsonObjects) {
        System.out.println("submitAnswer: "+jsonObjects);
        try {
            JSONArray jsonArray = new JSONArray(jsonObjects);
            // get the jsonObjects object
            JSONObject jObject = jsonArray.getJSONObject(0);
            // getBoolean throws if skipped is missing or is not a boolean, and then the submission
            // is not saved.
            boolean skipped = jObject.getBoolean("skipped");
            String question_id = jObject.getString("qId");
            String optionId = jObject.getString("opId");
            String optionAnswer = jObject.getString("opAnswer");
            String correctAnswerId = jObject.getString("correctAnswerId");
            TestSubmitDao testSubmitDao = new TestSubmitDao(task.practiceHome.context);
            // Each answer is saved with the test, user and correct option id; buildAnswersJson
            // later returns such rows marked as not skipped.
            testSubmitDao.saveSubmission(task.practiceHome.testId, task.userId, question_id, optionId, optionAnswer, correctAnswerId);
            System.out.println("submitAnswer: "+testSubmitDao.getSubmitCount());
        } catch (JSONException exc) {
            exc.printStackTrace();
        }
        super.submitAnswer(jsonObjects);
    }

    /* (non-Javadoc)
     * @see com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface#submitExamination()
     */
    @Override
    @JavascriptInterface
    public void submitExamination() {
        System.out.println("submitExamination test1");
        // Starts the submit task in the background with the PRACTICE type; the parent call below
        // does not wait for it.
        new SubmitPracticeTestTask(task.practiceHome, task.userId, task.productCode,task.practiceHome.testId, "PRACTICE").execute(new Void[0]);
        super.submitExamination();
    }

    /**
     * Called when a user clicks on the apply button of the test or training;
     * parses the selected topics and starts the task that creates the test.
     *
     * @param jsonObjects
     *            has the jsonObjects to be parsed to fetch the data and passed to 'parseTopics'
     */
    @Override
    @JavascriptInterface
    public void submitTopic(String jsonObjects) {
        System.out.println("submittResponse: "+jsonObjects);
        // parseTopics must run first because CreatePracticeTestTask takes testName and
        // questionCount from the task; if parsing fails, they keep their earlier values, which are
        // null on a first call.
        parseTopics(jsonObjects);
        System.out.println("Tester............testName: "+task.testName);
        new CreatePracticeTestTask(task.practiceHome, task.userId, task.productCode,  task.testName, task.questionCount).execute(new Void[0]);

        Log.d("Login Pref","user id "+task.userId+" pdt "+task.productCode+"test "+task.testName);

        super.submitTopic(jsonObjects);
    }

}
