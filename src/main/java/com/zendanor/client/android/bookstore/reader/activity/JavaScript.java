/*
 * Bridges Java and the page in a WebView for in-page search highlighting and pagination.
 * injectJavascript defines global helper functions in the loaded document through javascript:
 * URLs, so it has to run again after each new page load. Page script calls back into searchCount
 * and setPageCount, which are marked @JavascriptInterface and run off the UI thread. They store
 * their results in public fields that callers poll, and setPageCount also forwards the count to
 * the page handler.
 */
package com.zendanor.client.android.bookstore.reader.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

public class JavaScript {

	private WebView temp_webview;
	private EPUPReader reader;
	private PageCountHandler mPageHandler;
	/**
	 * Volatile because searchCount writes it on the JavaScript bridge thread while other threads
	 * poll it.
	 */
	public volatile boolean is_serch_finish = false;
	public boolean is_count_finish = false;
	public int count=-1;
	public int currentpoint=-1;
	public String bodycontent;
	public ArrayList search_count = new ArrayList();
	public int total_page = 0;
	public int page_count = 0;

	public JavaScript(WebView mwebview, EPUPReader reader,
			PageCountHandler mPageHandler) {
		temp_webview = mwebview;
		this.reader = reader;
		this.mPageHandler = mPageHandler;
	}
	
	public JavaScript(WebView mwebview){
		this.temp_webview = mwebview;
	}

	/**
	 * From KitKat on, the script is evaluated directly with no result callback. Older versions
	 * post a ScriptRunnable to the view's message queue.
	 */
	public static final void loadJavascript(String jscode, WebView view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			view.evaluateJavascript(jscode, null);
		} else {
			view.post(new ScriptRunnable(view, jscode));
		}
	}

	@JavascriptInterface
	public void logFromJavaScript(String message) {
		System.out.println("From JavaScript::" +message);
	}
	@JavascriptInterface
	public void searchCount(String sc) {
		
		// The page passes the match count as text. Integer.parseInt throws NumberFormatException
		// if it is not a whole number.
		count = Integer.parseInt(sc);
		is_serch_finish = true;
		System.out.println("From JavaScript::" +sc);
		
	}
	public void injectJavascript(String jsstring) {
        // search() blanks both tags when either colour is missing, so doHighlight falls back to
        // its own default tags.
        temp_webview.loadUrl("javascript:function search(defaultText, treatAsPhrase, textColor, bgColor) {"
				+ "if ((!textColor) || (!bgColor)) {"
				+ "highlightStartTag = \"\";"
				+ "highlightEndTag = \"\";"
				+ "}"
				+ "return highlightSearchTerms(defaultText, treatAsPhrase, true, highlightStartTag, highlightEndTag);"
				+ "}");

        // Rewrites the whole body's innerHTML, so the matches are wrapped in the live document,
        // not in a copy.
        temp_webview.loadUrl("javascript:function highlightSearchTerms(searchText, treatAsPhrase, warnOnFailure, highlightStartTag, highlightEndTag) {"
        		   +"searchArray = [searchText];"
        		   +"var bodyText = document.body.innerHTML;"
        		   +"for (var i = 0; i < searchArray.length; i++) {"
        		   +"  bodyText = doHighlight(bodyText, searchArray[i], highlightStartTag, highlightEndTag);"
        		   +"}"
        		   +"document.body.innerHTML = bodyText;"
        		   +"return true;"
        		   +"}");

		// Scans case-insensitively. A match is wrapped only if it lies outside any tag and outside
		// a script block. Each wrapped match gets an anchor named search plus a running counter.
		// For example, the term "cat" in "a cat, a Cat" gives anchors search0 and search1 and
		// reports 2 through searchCount.
		temp_webview.loadUrl("javascript:function doHighlight(bodyText, searchTerm, highlightStartTag, highlightEndTag) {"
				+ "if ((!highlightStartTag) || (!highlightEndTag)) {"
				+ "highlightStartTag = \"<font style='color:blue; background-color:yellow;'><a name='search\";"
				+ "highlightEndTag = \"</font>\";"
				+ "}"
				+ "var newText = \"\";"
				+ "var i = -1;"
				+ "var counter=0;"
				+ "var lcSearchTerm = searchTerm.toLowerCase();"
				+ "var lcBodyText = bodyText.toLowerCase();"
				+ "while (bodyText.length > 0) {"
				+ " i = lcBodyText.indexOf(lcSearchTerm, i+1);"
				+ "  if (i < 0) {"
				+ "   newText += bodyText;"
				+ "    bodyText = \"\";"
				+ "  } else {"
				+ "     if (bodyText.lastIndexOf(\">\", i) >= bodyText.lastIndexOf(\"<\", i)) {"
				+ "       if (lcBodyText.lastIndexOf(\"/script>\", i) >= lcBodyText.lastIndexOf(\"<script\", i)) {"
				+ "        newText += bodyText.substring(0, i) + highlightStartTag +counter +\"'></a>\"+ bodyText.substr(i, searchTerm.length) + highlightEndTag;"
				+ "       bodyText = bodyText.substr(i + searchTerm.length);"
				+ "        lcBodyText = bodyText.toLowerCase();"
				+ "        i = -1;"
				+ "        counter=counter+1;"
				+ "      }" 
				+ "     }" 
				+ " }"
				+ "}"
				+"AndroidFunction.searchCount(counter);"
				+"return newText;" + "}");

		// Lays the html element out as fixed-size CSS columns one page wide. Mode 3 halves the
		// column width, for example from 800 px to 400 px, so two columns fit in the view.
		temp_webview.loadUrl("javascript:function pagination(width,height,mode) { "
				+ "var d = document.getElementsByTagName('html')[0];"
				+ "var ourH = window.innerHeight; "
				+ "var ourW = window.innerWidth; "
				+ "ourH=height;"
				+ "ourW=width;"
				+ "if(mode == 3){"
				+ "  ourW=Math.floor(ourW/2);"
				+ "}"
				+ "var css='width:'+ourW+'px; height:'+ourH+'px; -webkit-column-gap:0px; -webkit-column-width:'+ourW+'px; -webkit-column-height:'+ourH+'px;text-align:justify;line-height:1.5em;';"
				+ "d.setAttribute('style',css);" + "}");

		// Page count is the scroll width divided by the page width, rounded down. For example,
		// 4000 / 800 gives 5, which is then reported through setPageCount.
		temp_webview.loadUrl("javascript:function getScrollwidth(width,height) { "
				+ "var d =document.getElementsByTagName('html')[0].scrollWidth;"
				+ "var ourW = window.innerWidth; "
				+ "ourW=width;"
				+ "var pageCount = Math.floor(d/ourW);"
				+ "AndroidFunction.setPageCount(pageCount);"
			    + "}");
		
		// Adds a link to the app's asset stylesheet fonttypes.css in the page head.
		temp_webview.loadUrl("javascript:function addJavascript() { var head= document.getElementsByTagName('head')[0];"
				+ "var element= document.createElement('link');element.setAttribute('rel', 'stylesheet');element.setAttribute('type', 'text/css');"
				+ "element.setAttribute('href', 'file:///android_asset/fonttypes.css');head.appendChild(element);}");
		
		temp_webview.loadUrl("javascript:function addViewportTag() {"
				+ "var viewPortTag=document.createElement('meta');"
				+ "viewPortTag.id=\"viewport\";"
				+ "viewPortTag.name = \"viewport\";" 
				+ "viewPortTag.content = \"width=device-width,target-densitydpi=device-dpi,initial-scale=1, maximum-scale=1,user-scalable=no;\";" 
				+ "document.getElementsByTagName('head')[0].appendChild(viewPortTag); }");
		// Appends a rule to the page's first stylesheet, using addRule where the engine offers it
		// and insertRule otherwise.
		temp_webview.loadUrl("javascript:function setCSSRule(selector , newRule){ var mySheet = document.styleSheets[0];"
				+ "if (mySheet.addRule) {mySheet.addRule(selector, newRule);"
				+ "} else { ruleIndex = mySheet.cssRules.length;mySheet.insertRule(selector + '{' + newRule + ';}', -1);}}");
	}

	@JavascriptInterface
	public void setPageCount(String pc) {
		// A null count is ignored and changes no state.
		if (pc != null) {
			System.out.println("Number of Page2::" + pc);
			page_count = Integer.parseInt(pc);
			// page_count holds only the latest report, while total_page adds up every report. For
			// example, counts of 5 and then 3 leave 3 and 8.
			total_page += page_count;
			is_count_finish = true;
			// The counting handler takes the chapter's count as message 4.
			if (mPageHandler != null) {
				Message msg = mPageHandler.obtainMessage(4);
				Bundle data = new Bundle();
				data.putInt("pagecount", page_count);
				msg.setData(data);
				mPageHandler.sendMessage(msg);
			}
		}
	}

}
