/*
 * Builds and runs the page's loadQuestions call for a resumed test. It reads the stored per-test
 * filter flag, then passes the topic and question XML together with the topics, answers and
 * last-visited JSON.
 */
package com.dorronex.quiz;

import android.app.Activity;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Passes the topics, answers and last visited question to the quiz page,
 * together with the stored filter setting of the test.
 */
class LoadQuestionsRunnable implements Runnable {
    final PracticeWebViewClient webClient;
    private final String topicsJson;
    private final String answersJson;
    private final String statusJson;

    LoadQuestionsRunnable(PracticeWebViewClient webClient,  String topicsJson, String answersJson, String statusJson) {
        this.webClient = webClient;
        this.topicsJson = topicsJson;
        this.answersJson = answersJson;
        this.statusJson = statusJson;
    }

    @Override
    public void run() {
        // The key is the prefix plus the test id, so each test keeps its own filter; it defaults
        // to off, and skipStatusUpdate on the bridge turns it on.
        SharedPreferences sharedPreferences = webClient.task.practiceHome.getSharedPreferences("AGS", Activity.MODE_PRIVATE);
        webClient.task.practiceHome.filterChecked = sharedPreferences.getBoolean("FILTER_QUESTIONSPRACTICE" + webClient.task.practiceHome.testId, false);
        // Every argument goes through JSONObject.quote, so quotes and line breaks in the data stay
        // inside valid JavaScript string literals; a null status becomes the text null through
        // String.valueOf.
        if (webClient.task.practiceHome.filterChecked) {
            /** loads the questions on the web page with the filter turned on */
            PracticeHome.runJavascript("loadQuestions("+ JSONObject.quote(webClient.task.practiceHome.topicsXml.trim())+","+ JSONObject.quote(webClient.task.practiceHome.questionsXml.trim())+
                    ","+ JSONObject.quote(topicsJson) +","+ JSONObject.quote(answersJson) +",'YES','PRACTICEList',"+ JSONObject.quote(String.valueOf(statusJson))+")", webClient.task.practiceHome.webView);

        } else {
            // Same call as above; only the filter argument changes, to 'NO'.
            PracticeHome.runJavascript("loadQuestions("+ JSONObject.quote(webClient.task.practiceHome.topicsXml.trim())+","+ JSONObject.quote(webClient.task.practiceHome.questionsXml.trim())
                    +","+ JSONObject.quote(topicsJson) +","+ JSONObject.quote(answersJson) +",'NO','PRACTICEList',"+ JSONObject.quote(String.valueOf(statusJson))+")", webClient.task.practiceHome.webView);
        }
    }
}
