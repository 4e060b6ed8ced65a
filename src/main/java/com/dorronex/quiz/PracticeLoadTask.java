/*
 * Background load for the practice quiz, built on AsyncTask. onPreExecute shows the loading
 * dialog, and doInBackground reads the topic and question responses from files under
 * login/<userId> on external storage, or fetches and saves them when a file is missing.
 * onPostExecute then builds the web view, registers the JavaScript bridge and loads the asset
 * page. The task object stays shared afterwards: the bridge, the web view client and the runnables
 * read userId, the responses and the JSON builders through it, and the bridge writes testName and
 * questionCount back.
 */
package com.dorronex.quiz;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galrano.grs.R;
import com.dorronex.quiz.adapter.SkippedItem;
import com.dorronex.quiz.db.SkippedDao;
import com.dorronex.quiz.db.TestSubmitDao;
import com.dorronex.quiz.db.TestTypeDao;
import com.zendanor.client.android.bookstore.BookStoreSyncManager;
import com.zendanor.client.android.bookstore.BookstoreException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Background Async task to load the resources needed for "Practice" quiz tests
 * and to set up the quiz web view afterwards.
 */

class PracticeLoadTask extends AsyncTask {

    // Local variables and References.
    final PracticeHome practiceHome;
    String userId = null;
    String productCode = null;
    /** Empty until read or fetched, so the page gets no questions rather than null when both fail. */
    String topicResponse = "", questionResponse = "";
    /**
     * Absolute path of the last response file written; it is set only when a fetched response is
     * saved.
     */
    String topicFilePath;
    /**
     * Filled by PracticeJsInterface.parseTopics when the page submits topics; null until then.
     */
    String testName, questionCount;
    /** Set when a response was missing and could not be fetched; the network message follows on the UI thread. */
    boolean offline;

    public PracticeLoadTask(PracticeHome practiceHome, String userId, String productCode) {
        this.practiceHome = practiceHome;
        this.userId = userId;
        this.productCode = productCode;

    }

    /**
     * Builds the page's answers array from two tables. Rows from the skipped table come first,
     * marked skipped 1 with their status column as the answer; submitted rows follow, marked 0
     * with their option_ans. One skipped row and two submitted rows give three items in that
     * order, and no rows give [].
     */
    String buildAnswersJson() {
        SkippedDao skippedDao = new SkippedDao(practiceHome.context);
        TestSubmitDao testSubmitDao = new TestSubmitDao(practiceHome.context);
        Cursor skippedQuestions = skippedDao.getSkipped(userId, practiceHome.intentTestId);
        Log.d("TESTID", practiceHome.intentTestId+"");
        Cursor testSubmitSkippedQuestions = testSubmitDao.getSubmissions(userId, practiceHome.intentTestId);
        ArrayList<SkippedItem> skippedItems = new ArrayList<SkippedItem>();
        if (skippedQuestions.moveToFirst()) {
            while (!skippedQuestions.isAfterLast()) {
                SkippedItem skippedItem = new SkippedItem();

                String questionId = skippedQuestions.getString(skippedQuestions.getColumnIndex("questioin_id"));
                String optionId = skippedQuestions.getString(skippedQuestions.getColumnIndex("option_id"));
                String answer = skippedQuestions.getString(skippedQuestions.getColumnIndex("status"));

                skippedItem.setQuestionId(questionId);
                skippedItem.setOptionId(optionId);
                skippedItem.setAnswer(answer);
                skippedItem.setSkipped("1");
                skippedItems.add(skippedItem);

                skippedQuestions.moveToNext();
            }
        }
        if (testSubmitSkippedQuestions.moveToFirst()) {
            while (!testSubmitSkippedQuestions.isAfterLast()) {
                SkippedItem skippedItem = new SkippedItem();

                String questionId = testSubmitSkippedQuestions.getString(testSubmitSkippedQuestions.getColumnIndex("questioin_id"));
                String optionId = testSubmitSkippedQuestions.getString(testSubmitSkippedQuestions.getColumnIndex("option_id"));
                String answer = testSubmitSkippedQuestions.getString(testSubmitSkippedQuestions.getColumnIndex("option_ans"));
                skippedItem.setQuestionId(questionId);
                skippedItem.setOptionId(optionId);
                skippedItem.setAnswer(answer);
                skippedItem.setSkipped("0");

                skippedItems.add(skippedItem);

                testSubmitSkippedQuestions.moveToNext();
            }
        }
        skippedQuestions.close();
        testSubmitSkippedQuestions.close();
        JSONArray jsonArray1 = new JSONArray();
        for (int i = 0; i < skippedItems.size(); i++) {
            jsonArray1.put(skippedItems.get(i).toJson());
        }
        Log.d("JSON list items", jsonArray1.toString() + "");
        return jsonArray1.toString();
    }

    /*** Builds a JSON array of the topics stored for the current test */
    final String buildTopicsJson(){
        // The stored topics form one string joined with **, and the pattern is escaped because *
        // is a regex quantifier. For example, A**B becomes ["A","B"], and an empty string gives
        // one empty item, [""].
        TestTypeDao testTypeDao = new TestTypeDao(practiceHome.context);

        String topicsList = testTypeDao.getTopic(userId, practiceHome.intentTestId);
        String []selectArray = topicsList.split("\\*\\*");
        JSONArray selectJson = new JSONArray(Arrays.asList(selectArray));
        Log.d("json", selectJson.toString());
        return selectJson.toString();
    }

    /**
     * Reads the quiz topics and question details from the local files,
     * or fetches them from the bookstore when the files do not exist.
     * */
    protected BookstoreException fetchResponses(Void... params) {
        // PracticeHome counts as loading until setupWebView clears the flag.
        practiceHome.loading = true;
        File topic_response_file = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/login/" + userId + "/TopicResponse");
        File question_detail_response_file = new File(Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/login/" + userId + "/QuestionDetailsResponse");

        // In the topic step a saved file wins; a read error leaves topicResponse unchanged and the
        // load goes on to the questions.
        if (topic_response_file.exists()) {
            try {
                topicResponse = practiceHome.readFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/login/" + userId + "/TopicResponse");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            // Without a file, a fetch needs the network; with no network, offline is set and
            // onPostExecute shows the network message.
            if (practiceHome.isNetworkAvailable()) {
                practiceHome.unusedHelper = BookStoreSyncManager.getInstance(practiceHome.getApplicationContext());
                try {
                    // call for TopicResponse
                    topicResponse = practiceHome.unusedHelper.encodeParams(userId, productCode);
                    // A null or blocked response is not saved, so the next load tries the fetch
                    // again.
                    if (topicResponse != null && !topicResponse.equals("blocked")) {

                        try {
                            File rootPath =  Environment.getExternalStorageDirectory();
                            File file = new File(rootPath.getAbsolutePath() + "/login/" + userId);

                            // If directory not exists it will create here.
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            // The whole response is saved, but it must contain the success tag:
                            // without it, index 1 throws, the catch below prints the error and no
                            // file is written.
                            String[] resultArray = topicResponse.split("<response success=\"1\">");
                            String response = resultArray[1];
                            String[] resultArray1 = response.split("</response>");
                            String resp = resultArray1[0];

                            Log.d("resp", resp);
                            FileOutputStream fout = new FileOutputStream(new File(file, "TopicResponse"));
                            try {
                                fout.write(topicResponse.getBytes());
                                topicFilePath = file.getAbsolutePath() + "/TopicResponse";
                                fout.flush();
                            } finally {
                                fout.close();
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                } catch (BookstoreException be) {
                    be.printStackTrace();
                    // A bookstore error ends the background step at once and skips the question
                    // step; unless offline was set, onPostExecute shows the server error message.
                    return be;
                }
            } else
                offline = true;
        }

        // The question step follows the same file-or-fetch rules as the topic step.
        if (question_detail_response_file.exists()) {
            try {
                questionResponse = practiceHome.readFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/login/" + userId + "/QuestionDetailsResponse");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            if (practiceHome.isNetworkAvailable()) {
                practiceHome.unusedHelper = BookStoreSyncManager.getInstance(practiceHome.getApplicationContext());
                try {
                    // call for QuestionDetailsResponse
                    questionResponse = practiceHome.unusedHelper.encodeQuad(userId, productCode, "<topics><topicid>tp1</topicid><topicid>tp4</topicid></topics>", "");
                    // Besides blocked and null, a not_subscribed reply and a reply equal to the
                    // test name in angle brackets are not saved; while testName is still null,
                    // that tag reads <null>.
                    if (questionResponse != null && !questionResponse.equals("blocked") && !questionResponse.equals("not_subscribed") && !questionResponse.equals("<" + testName + ">")) {

                        try {
                            File rootPathlogin = Environment.getExternalStorageDirectory();
                            File file = new File(rootPathlogin.getAbsolutePath() + "/login/" + userId);

                            // If directory not exists it will create here.
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            FileOutputStream fout = new FileOutputStream(new File(file, "QuestionDetailsResponse"));
                            topicFilePath = file.getAbsolutePath() + "/QuestionDetailsResponse";
                            try {
                                fout.write(questionResponse.getBytes());
                                fout.flush();
                            } finally {
                                fout.close();
                            }
                        } catch (Exception expp) {
                            expp.printStackTrace();
                        }
                    }
                } catch (BookstoreException be) {
                    be.printStackTrace();
                    return be;
                }
            } else
                offline = true;
        }
        // null means no bookstore error; missing responses and the offline case are reported
        // through the fields instead.
        return null;
    }

    /**
     * Sets up the web view, its javascript interface and clients,
     * and loads the quiz page from the assets.
     * */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setupWebView(BookstoreException e) {
        // AsyncTask's own onPostExecute does nothing; the post-load work follows here, on the UI
        // thread.
        super.onPostExecute(e);

        // The layout has to be set before findViewById, or wv_topic would not be found.
        practiceHome.setContentView(R.layout.activity_practice_home);

        practiceHome.loading = false;
        // The network message takes priority; a server error is shown only when the load was not
        // offline.
        if (offline)
            practiceHome.showMessage(practiceHome.getResources().getString(R.string.network_not_available), practiceHome.getResources().getString(R.string.network));
        else if (e != null)
            practiceHome.showMessage(practiceHome.getResources().getString(R.string.server_error), practiceHome.getResources().getString(R.string.server_not_available));
        practiceHome.webView = (WebView) practiceHome.findViewById(R.id.wv_topic);
        /** WebView Settings */
        WebSettings settings = practiceHome.webView.getSettings();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is on only when the application flags mark the build as
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((practiceHome.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        settings.setJavaScriptEnabled(true);

        settings.setAllowFileAccess(true);
        // File URLs may load, but script in a file URL may not read other file URLs or other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Enables localStorage and sessionStorage for the page.
        settings.setDomStorageEnabled(true);

        /** javascript interface set to the practice_home xml webview object */
        PracticeJsInterface jsInterface = new PracticeJsInterface(this, practiceHome);
        // Registered before loadUrl so the bridge object is there when the page first loads; the
        // page reaches it as WebViewInterface.
        practiceHome.webView.addJavascriptInterface(jsInterface, "WebViewInterface");
        /** Passes the html page form the asset folder to the webview */
        practiceHome.webView.loadUrl("file:///android_asset/ags_modified/index.html");

        practiceHome.webView.setWebChromeClient(new PracticeChromeClient(this));
        // This client's onPageFinished sends the loaded responses to the page.
        practiceHome.webView.setWebViewClient(new PracticeWebViewClient(this));
        practiceHome.webView.setWebChromeClient(new WebChromeClient());
    }


    @Override
    protected Object doInBackground(Object... params) {
        // The cast requires the task to be started with a Void array; the result is either null or
        // the BookstoreException from fetchResponses.
        return fetchResponses((Void[]) params);
    }


    @Override
    protected void onPostExecute(Object result) {
        // doInBackground returns only null or a BookstoreException, so this cast holds.
        setupWebView((BookstoreException) result);
    }


    @Override
    protected void onPreExecute(){
        // The dialog stays up until the page calls hideLoader on the bridge.
        practiceHome.showPracticeDialog();
        super.onPreExecute();
    }
}
