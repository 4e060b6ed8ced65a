/*
 * Once the asset page finishes loading, onPageFinished copies the task's topic and question
 * responses into PracticeHome with newlines and tabs removed, then sends them to the page's
 * loadQuestions function. The path depends on PracticeHome.practiceFrom: LIST resumes a stored
 * test through delayed runnables, with topics, answers and last-visited JSON; TRAINING starts a
 * new practice directly; any other value sends nothing. Counters on PracticeHome limit how often
 * this happens when the page finishes loading again. The other overrides only log or call the
 * default behavior.
 */
package com.dorronex.quiz;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorronex.quiz.db.TestTypeDao;

import org.json.JSONObject;

/**
 * Web view client of the practice quiz; passes the loaded responses
 * to the quiz page once it has finished loading.
 */
class PracticeWebViewClient extends WebViewClient {
    final PracticeLoadTask task;

    PracticeWebViewClient(PracticeLoadTask task) {
        this.task = task;
    }
    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend,
                                   Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        System.out.println("asd onLoadResource()");
        super.onLoadResource(view, url);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        System.out.println("asd onPageFinished()"+url);
        // Line breaks and tabs are removed so each XML is passed on one line; JSONObject.quote
        // later escapes whatever remains.
        task.practiceHome.topicsXml = task.topicResponse.replace("\n", "");
        task.practiceHome.topicsXml = task.practiceHome.topicsXml.replace("\t", "");
        task.practiceHome.questionsXml = task.questionResponse.replace("\n", "");
        task.practiceHome.questionsXml = task.practiceHome.questionsXml.replace("\t", "");
        if (task.practiceHome.practiceFrom.equals("LIST")) {
            System.out.println("intent list");
            // The JSON is built here on the UI thread before the runnables are posted, so the DAO
            // reads happen once per finished load.
            String topicsJson = task.buildTopicsJson();
            String answersJson = task.buildAnswersJson();
            TestTypeDao testTypeDao = new TestTypeDao(task.practiceHome.context);
            // Returns the last visited question that onloadofQuestions stored through the bridge.
            String statusJson = testTypeDao.getLastVisitedQuestion(task.userId, task.practiceHome.testId);
            System.out.println("onPageFinished() "+statusJson);
            // The check passes only while resumeLoadCount is 0 or 1, so at most two finished loads
            // queue the runnables; later finishes skip them.
            if (task.practiceHome.resumeLoadCount < 2) {
		            /* Runnable added in the handler to avoid loading of questions two times to web view */
                new Handler().postDelayed(new LoadQuestionsRunnable(this, topicsJson, answersJson, statusJson), 100);
					/* Runnable added because some times webpages does not load in first request which occurs white screen */
                new Handler().postDelayed(new ReloadRunnable(this), 2000);
                System.out.println("intent list LoadOnlyOnce"+task.practiceHome.resumeLoadCount);
                task.practiceHome.resumeLoadCount++;
            }
        }
        else if (task.practiceHome.practiceFrom.equals("TRAINING"))
        {
            System.out.println("intent training");
            // newTestLoadCount lets the training load run once; a later finish of the page does
            // not send the questions again.
            if (task.practiceHome.newTestLoadCount < 1) {
                // Empty strings stand in for topics, answers, filter and status, and the mode is
                // PRACTICE instead of the PRACTICEList used when resuming.
                PracticeHome.runJavascript("loadQuestions("+ JSONObject.quote(task.practiceHome.topicsXml.trim())+","+ JSONObject.quote(task.practiceHome.questionsXml.trim())
                        +",'','','','PRACTICE','')", task.practiceHome.webView);
                task.practiceHome.newTestLoadCount++;
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        System.out.println("asd onPageStarted()");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm,
                                       String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        System.out.println("asd onScaleChanged()");
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    @Deprecated
    public void onTooManyRedirects(WebView view, Message cancelMsg,
                                   Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    @Deprecated
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("asd shouldOverrideUrlLoading()");
        return super.shouldOverrideUrlLoading(view, url);
    }

}
