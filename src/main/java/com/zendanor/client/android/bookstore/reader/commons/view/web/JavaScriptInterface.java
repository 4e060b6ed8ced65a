/*
 * Connects an EPUB reader's WebView to native code in both directions. The string fields hold
 * JavaScript sources, and injectJavascript loads them as javascript: URLs so the open page gains
 * global functions for pagination, search highlighting, theming and click handling. Those
 * functions call back through the global name TextSelection into the @JavascriptInterface methods
 * here. The callbacks update the shared EpubBookManager singleton, rewrite highlights through
 * loadJavascript, or start image, table, quiz and video screens through the EPUPReader held in
 * mContext. Most callbacks run on the WebView bridge thread, so UI work is handed to runOnUiThread
 * or WebView.post.
 */
package com.zendanor.client.android.bookstore.reader.commons.view.web;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.zendanor.client.android.bookstore.disklru.DeviceCheck;
import com.zendanor.client.android.bookstore.reader.EpubBookManager;
import com.zendanor.client.android.bookstore.reader.activity.EPUPReader;
import com.zendanor.client.android.bookstore.reader.activity.EpubReaderImageEnhanced;
import com.zendanor.client.android.bookstore.reader.activity.EpubReaderImageNormal;
import com.zendanor.client.android.bookstore.reader.activity.EpubreaderTable;
import com.zendanor.client.android.bookstore.reader.activity.VideoPlayerActivity;
import com.zendanor.client.android.bsa.database.model.ReadingProgress;
import com.zendanor.util.logging.AppLog;

import java.io.File;
import java.util.Locale;

/**
 * Works as the page's native bridge and as a store of script sources. It holds a little state that
 * the page reports back: search count, height, body text and the rangy flag.
 */
public class JavaScriptInterface {

    /**
     * Match count from the last searchCount call. It stays -1 until a search has reported.
     */
    public int count = -1;
    /**
     * Reset to 0 by searchCount whenever a new match count arrives.
     */
    public int currentpoint = -1;
    /**
     * Becomes true only through setLoadRangy. Nothing in this class sets it back to false.
     */
    public boolean rangy = false;
    /**
     * Raw text the page passes to setBodyContent. It may be null.
     */
    public String bodycontent;
    /**
     * The injected scripts call native methods as TextSelection.x, so the interface has to be
     * registered under this name for those calls to resolve.
     */
    private final String interfaceName = "TextSelection";
    private static final String TAG = "TextSelectionJavascriptInterface";

    /**
     * Assigned only by the two-argument constructor. Methods that use reader (the highlight,
     * search, note and inject callbacks) need that constructor.
     */
    public CustomWebView reader;
    /**
     * Filled by setHeight and read back by getHeight.
     */
    private int height;
    private int width;
    /**
     * Cast to EPUPReader by most callbacks, so it must be that activity whenever those callbacks
     * can fire.
     */
    Context mContext;
    /**
     * Declares pagination(mode). It sizes the html element to the viewport and lays content out in
     * CSS columns as wide as the viewport, so the text flows sideways into pages. Mode 3 halves
     * the column width: an innerWidth of 1080 gives 540px columns. The rule is added to the first
     * stylesheet only when that sheet supports addRule.
     */
    String pagination = "javascript:" +
            "function pagination(mode) { " +
            "var d = document.getElementsByTagName('html')[0]" +
            ";" +
            "var ourH = window.innerHeight; " +
            "var ourW = window.innerWidth; " +
            "if(mode == 3){" +
            "  ourW=Math.floor(ourW/2);" +
            "}" +
            "var css='width:'+ourW+'px; height:'+ourH+'px; -webkit-column-gap:0px;-webkit-column-width:'+ourW+'px;-webkit-column-height:'+ourH+'px;'; " +
            "var mySheet = document.styleSheets[0];" +
            "if (mySheet.addRule) {" +
            "mySheet.addRule('html', css);" +
            "}" +

            "}";


    String justify = "javascript:" +
            "function justify() { " +
            "var d = document.getElementsByTagName('html')[0]" +
            ";" +
            "d.text-align='justify' " +
            ";" +
            "}";

    /**
     * Declares getScrollwidth(direction). The page count is ceil(scrollWidth / innerWidth): 5000 /
     * 1080 = 4.63, so 5 pages. It reports the counts to setPageCount and
     * getBookmarkMarkCollection. With 'backward' it also records page index pageCount-1 (4 here)
     * and scrolls to x = 4 * 1080 = 4320, the start of the last page.
     */
    String scrollwidth = "javascript:" +
            "function getScrollwidth(direction) { " +
            "var d =document.getElementsByTagName('html')[0].scrollWidth;" +
            "var ourW = window.innerWidth; " +
            "var ourH = window.innerHeight; " +
            "var pageCount = Math.ceil(d/ourW);" +
            "TextSelection.setPageCount(pageCount,ourW,ourH,d);" +
            "TextSelection.getBookmarkMarkCollection(d,ourW);" +
            "if(direction =='backward'){ " +
            "var ourW = window.innerWidth;" +
            "var page = pageCount-1;" +
            "TextSelection.setCurrentpage(page);"
            + "var x = (ourW*page);"
            + "window.scroll(x,0);" + "}"
            + "}";

    /**
     * Declares getBookmarkPoint(percent). It reports the page counts as getScrollwidth does, then
     * turns a fraction of the content width into a page index. For example, 5000 * 0.5 = 2500, and
     * 2500 / 1080 = 2.31, which rounds to page 2. It then records that page and scrolls to x =
     * 2160.
     */
    String bookmark = "javascript:"
            + "function getBookmarkPoint(percent) { "
            + "var d =document.getElementsByTagName('html')[0].scrollWidth;"
            + "var ourW = window.innerWidth; "
            + "var ourH = window.innerHeight; "
            + "var pageCount = Math.ceil(d/ourW);"
            + "TextSelection.setPageCount(pageCount,ourW,ourH,d);"
            + "TextSelection.getBookmarkMarkCollection(d,ourW);"
            + "var percentage=parseFloat(percent);"
            + "var scrollwidth=(d*percentage);"
            + "var page = Math.round(scrollwidth/ourW);"
            + "TextSelection.showLog('page number is'+page);"
            + "TextSelection.setCurrentpage(page);"
            + "var x = (ourW*page);" + "window.scroll(x,0);" + "}";

    /**
     * Declares getAnchorPoint(page). It runs after an in-page jump and compares where page should
     * sit (page * innerWidth) with the real pageXOffset. If the view has moved past that point, it
     * rounds the offset up to a page; otherwise it rounds to the nearest page. For example, with
     * width 1080, page 1 and offset 2500: 1080 < 2500, so ceil(2.31) = 3, and it scrolls to 3240.
     * Nothing happens when pageYOffset is undefined.
     */
    String anchorpoint = "javascript:"
            + "function getAnchorPoint(page) { "
            + "var newpage=page;"
            + "if(window.pageYOffset!= undefined){"
            + "var ourW = window.innerWidth; "
            + "var currentoffset=page*ourW;"
            + "var xoffset=window.pageXOffset;"
            + "TextSelection.showLog('currentoffset:'+currentoffset+' xoffset:'+xoffset);"
            + "if(currentoffset < xoffset) {" + "newpage=Math.ceil(xoffset/ourW);"
            + "}else {" + "newpage=Math.round(xoffset/ourW);" + "}"
            + "TextSelection.setCurrentpage(newpage);"
            + "var x = (ourW*newpage);" + "window.scroll(x,0);"
            + "TextSelection.showLog('Newpage:'+newpage);" + "}"
            + "}";

    /**
     * Declares gotoLast(), which scrolls vertically to the full scrollHeight of the document, the
     * bottom of a vertically laid-out chapter.
     */
    String gotolast = "javascript:" +
            "function gotoLast() { " +
            "var d = document.getElementsByTagName('html')[0]" +
            ";" +
            "var scrollHeight=d.scrollHeight;" +
            "var ourH = window.innerHeight; " +
            "window.scroll(0,scrollHeight);" +
            "}";

    /**
     * Declares a page-level scrollTo(page, width) that moves to x = page * innerWidth. Page 3 at
     * width 1080 scrolls to 3240.
     */
    String scroolto = "javascript:" + "function scrollTo(page,width) {"
            + "var ourW = window.innerWidth;" + "var x = (ourW*page);"
            + "TextSelection.showLog('Inside scrollTo current page is'+x);"
            + "window.scroll(x,0);" + "}";

    String font1 = "javascript:" + "function setFont(font) { "
            + "document.body.getElementsByTagName('*').style.fontFamily=font;"
            + "}";

    /**
     * Declares setCSSRule(selector, newRule). It appends to the document's first stylesheet, so
     * the page needs at least one. It uses addRule where the sheet has it, and otherwise inserts
     * "selector{rule;}" text through insertRule.
     */
    String addRuleToCss = "javascript:" + "function setCSSRule(selector , newRule){ "
            + "var mySheet = document.styleSheets[0];" + "if (mySheet.addRule) {"
            + "mySheet.addRule(selector, newRule);" + "} else { "
            + "ruleIndex = mySheet.cssRules.length;"
            + "mySheet.insertRule(selector + '{' + newRule + ';}', -1);" + "}"
            + "}";

    /**
     * Declares search1(text, ...). It supplies no highlight tags of its own, which leaves
     * doHighlight to use its default font-and-anchor markup so that each match gets a search<n>
     * anchor.
     */
    String search = "javascript:" + "function search1(defaultText, htmlbodytext) {"
            + "highlightStartTag = \"\";" + "highlightEndTag = \"\";"
            + "return highlightSearchTerms(defaultText, htmlbodytext, true, highlightStartTag, highlightEndTag);"
            + "}";

    /**
     * Declares highlightSearchTerms. It rewrites document.body.innerHTML with every match wrapped
     * by doHighlight, then sets the location to #search0 so the view jumps to the first match. The
     * body is rebuilt from the new HTML string.
     */
    String highlightSearchTerms = "javascript:"
            + "function highlightSearchTerms(searchText, htmlbodytext, warnOnFailure, highlightStartTag, highlightEndTag) {"
            + "searchArray = [searchText];"
            + "var bodyText = document.body.innerHTML;"
            + "for (var i = 0; i < searchArray.length; i++) {"
            + "  bodyText = doHighlight(bodyText, searchArray[i], highlightStartTag, highlightEndTag);"
            + "}" + "document.body.innerHTML = bodyText;"
            + "var link=\"#search0\";" + "window.location=link ;"
            + "return true;" + "}";

    // Wraps every match outside tags and script blocks in a numbered "search" anchor
    String dohighlight = "javascript:"
            + "function doHighlight(bodyText, searchTerm, highlightStartTag, highlightEndTag) "
            + "{"
            + "if ((!highlightStartTag) || (!highlightEndTag)) {"
            + "highlightStartTag = \"<font style='color:blue; background-color:yellow;'><a name='search\";"
            + "highlightEndTag = \"</font>\";"
            + "}"
            + "var newText = \"\";" + "var i = -1;"
            + "var counter=0;"
            + "var lcSearchTerm = searchTerm.toLowerCase();"
            + "var lcBodyText = bodyText.toLowerCase();"
            + "while (bodyText.length > 0) {"
            + " i = lcBodyText.indexOf(lcSearchTerm, i+1);"
            + "  if (i < 0) {" + "   newText += bodyText;"
            + "    bodyText = \"\";" + "  } else {"
            + "     if (bodyText.lastIndexOf(\">\", i) >= bodyText.lastIndexOf(\"<\", i)) {"
            + "       if (lcBodyText.lastIndexOf(\"/script>\", i) >= lcBodyText.lastIndexOf(\"<script\", i)) {"
            + "        newText += bodyText.substring(0, i) + highlightStartTag +counter +\"'></a>\"+ bodyText.substr(i, searchTerm.length) + highlightEndTag;"
            + "       bodyText = bodyText.substr(i + searchTerm.length);"
            + "        lcBodyText = bodyText.toLowerCase();"
            + "        i = -1;"
            + "        counter=counter+1;"
            + "      }" + "     }" + " }"
            + "}" + "return newText;" + "}";

    /**
     * Declares gotoLink(n), which jumps to anchor search<n>. Anchors are numbered from 0 in
     * document order by doHighlight's counter, so n = 2 is the third match.
     */
    String gotolink = "javascript:" + "function gotoLink(point) {"
            + "var link=\"#search\"+point;" + "window.location=link ;" + "}";
    /**
     * Declares gotoAnchor(link), which sets location.href to the given link, such as a
     * chapter-relative #id.
     */
    String gotoanchor = "javascript:" + "function gotoAnchor(link) {"
            + "TextSelection.showLog('Inside gotoAnchor');"
            + "window.location.href=link ;" + "}";

    /**
     * Declares gotoHighlightLink(point), which sets only the location hash and so scrolls to the
     * element with that id.
     */
    String gotoHighlightLink = "javascript:"
            + "function gotoHighlightLink(point) {"
            + "window.location.hash=point;" + "}";

    /**
     * Declares addImageListener(). It attaches a click handler to every img whose naturalHeight is
     * over 200 px, and the handler sends the src to showImagesNormal. injectJavascript later loads
     * another addImageListener declaration, which replaces this one in the page's global scope.
     */
    String addImageclickEvent = "javascript:"
            + "function addImageListener(){"
            + "var image=document.getElementsByTagName('img');"
            + "for(var i=0; i<image.length ; i++){"
            + "var image_height = parseInt(image[i].naturalHeight);"
            + "if(image_height > 200){"
            + "image[i].addEventListener('click',function()"
            + "{"
            + "var imsSrc=this.getAttribute('src');"
            + "TextSelection.showImagesNormal(imsSrc);"
            + "});" + "}" + "}" + "};";

    /**
     * Declares autoScrollTo(elementId). It steps down 40 px about every 24 ms toward the element's
     * offsetTop. It stops once within 40 px of the target or once the viewport bottom passes the
     * body height.
     */
    String scrollAnim = "javascript:"
            + "function autoScrollTo(el) {"
            + "var scrollY = 0;"
            + "var distance = 40;"
            + "var speed = 24;"
            + "var currentY = window.pageYOffset;"
            + "var targetY = document.getElementById(el).offsetTop;"
            + "var bodyHeight = document.body.offsetHeight; "
            + "var yPos = currentY + window.innerHeight;"
            + "var animator = setTimeout('autoScrollTo(''+el+'')',24); "
            + "if(yPos > bodyHeight){"
            + "clearTimeout(animator); "
            + "} "
            + "else { "
            + "if(currentY < targetY-distance){ "
            + "scrollY = currentY+distance;"
            + "window.scroll(0, scrollY); "
            + "} else { "
            + "clearTimeout(animator);" + "}" + "}" + "}";

    /**
     * Declares gotoHorizontalHighlightLink(point, page). It jumps to the hash and then re-aligns
     * to a page like getAnchorPoint, but rounds down instead of to nearest when not past the
     * expected offset. With width 1080, page 2 and offset 2500: 2160 < 2500, so ceil gives page 3.
     */
    String gotoHorizontalHighlightLink = "javascript:"
            + "function gotoHorizontalHighlightLink(point,page) "
            + "{"
            + "TextSelection.showLog('Inside gotoHorizontalHighlightLink page  number is'+page );"
            + "window.location.hash=point;"
            + "var newpage=page;"
            + "if(window.pageYOffset!= undefined){"
            + "var ourW = window.innerWidth; "
            + "var currentoffset=page*ourW;"
            + "var xoffset=window.pageXOffset;"
            + "TextSelection.showLog('currentoffset:'+currentoffset+' xoffset:'+xoffset);"
            + "if(currentoffset < xoffset) {"
            + "newpage=Math.ceil(xoffset/ourW);"
            + "}else {"
            + "newpage=Math.floor(xoffset/ourW);"
            + "}"
            + "TextSelection.setCurrentpage(newpage);"
            + "var x = (ourW*newpage);"
            + "window.scroll(x,0);"
            + "TextSelection.showLog('Newpage:'+newpage);"
            + "}"
            + "}";

    /**
     * Declares addJavascript(theme). In order, it links the assets stylesheet fonttypes.css,
     * reports the theme to updateUIForthemeChange, adds a viewport meta that fixes scale at 1.0
     * and disables zoom, and appends hilite.js and jquery.js script tags. Script tags added this
     * way load asynchronously, so Hilite calls made through loadJavascript only work after
     * hilite.js has finished loading.
     */
    String add = "javascript:function addJavascript(theme) { "
            + "var head= document.getElementsByTagName('head')[0];"
            + "var element= document.createElement('link');"
            + "element.setAttribute('rel', 'stylesheet');"
            + "element.setAttribute('type', 'text/css');"
            + "element.setAttribute('href', 'file:///android_asset/fonttypes.css');"
            + "head.appendChild(element);"
            + "TextSelection.updateUIForthemeChange(theme); "
            + "var viewPortTag=document.createElement('meta'); "
            + "viewPortTag.id=\"viewport\"; "
            + "viewPortTag.name = \"viewport\"; "
            + "viewPortTag.content =\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\"; "
            + "document.getElementsByTagName('head')[0].appendChild(viewPortTag);"
            + "var head= document.getElementsByTagName('head')[0];"
            + "var script4= document.createElement('script');"
            + "script4.type= 'text/javascript';"
            + "script4.src= 'file:///android_asset/hilite.js';"
            + "head.appendChild(script4);"
            + "var script= document.createElement('script');"
            + "script.type= 'text/javascript';"
            + "script.src= 'file:///android_asset/jquery.js';"
            + "head.appendChild(script);" + "}";

    /**
     * Declares gotoHighlight(link). It sets the hash, remembers it, and then checks every 100 ms.
     * When the hash differs, it stores the new value, reassigns location.href to the document URL
     * and calls hashChanged with the new hash.
     */
    String gotoHighlight = "javascript:function gotoHighlight(link) {window.location.hash=link;var storedHash =window.location.hash;window.setInterval(function () {if (window.location.hash != storedHash) { storedHash = window.location.hash;window.location.href = document.URL; hashChanged(storedHash); } }, 100);}";

    /**
     * Declares addTheme(theme). It maps 2 to nightMode, 1 to sepiaMode and 0 to defaultMode,
     * appends that class to the body and reports the value to updateUIForthemeChange. Classes are
     * appended, not swapped, so removeTheme(oldTheme) has to take off the previous mode class.
     */
    String addTheme = "javascript:"
            + "function addTheme(theme) {"
            + "var appliedTheme=theme;"

            + "if(appliedTheme==2){ " +
            "document.body.className += ' nightMode';"
            + "}"

            + "else if(appliedTheme==1){ " +
            "document.body.className += ' sepiaMode';"
            + "}"

            + "else if(appliedTheme==0) { " +
            "document.body.className += ' defaultMode';"
            + "}"

            + "TextSelection.updateUIForthemeChange(appliedTheme);"
            + "}";

    /**
     * Declares removeTheme(theme), which removes the body class for the same 2/1/0 mapping that
     * addTheme uses. Other values do nothing.
     */
    String removetheme = "javascript:function removeTheme(theme) {var appliedTheme=theme;if(appliedTheme==2){ document.body.classList.remove('nightMode');}else if(appliedTheme==1){ document.body.classList.remove('sepiaMode');}else if(appliedTheme==0) { document.body.classList.remove('defaultMode');}}";

    /**
     * Declares display(theme). For themes 2 and 1 it sets the body background and an inline text
     * color on every element, then gives every link, and each link's direct children, a separate
     * link color. Theme 0 changes nothing, so inline colors set by an earlier call stay in place.
     */
    String onOrentationChange = "javascript:function display(theme) {var appliedTheme=theme; var text_color_change = document.querySelectorAll('*'); if(appliedTheme==2){document.body.style.backgroundColor='#000000'; for(var k=0; k<text_color_change.length; k++){text_color_change[k].style.color='#ffffff'; }var element_length = document.getElementsByTagName('a');for(var j=0; j<element_length.length; j++){element_length[j].style.color='#0645AD'; var c = element_length[j].children;for (var i = 0; i < c.length; i++) {c[i].style.color = '#0645AD';}}}else if(appliedTheme==1){document.body.style.backgroundColor='#f9f0de'; for(var k=0; k<text_color_change.length; k++){text_color_change[k].style.color='#9c3907'; }var element_length = document.getElementsByTagName('a');for(var j=0; j<element_length.length; j++){element_length[j].style.color='#0645AD'; var c = element_length[j].children;for (var i = 0; i < c.length; i++) {c[i].style.color = '#0645AD';}}}else if(appliedTheme==0){}}";

    String addTouchEventsToAll = "javascript:function addImageListener()" +
            " {" +
            " var touchMoveCalled = 0;" +
            "var doubleTapImgPath;" +
            "var imageExists = 0;" +
            " window.addEventListener('click', addTouchevent, false);" +
            "var addTouchevent=function touchStartMethod(event) {" +
            " touchMoveCalled = 0;" +
            "imageExists = 0;" +
            " var ele = event.target || event.srcElement;" +
            "if (ele.nodeName == 'img') {" +
            "doubleTapImgPath = ele.src;" +
            "TextSelection.showImages(doubleTapImgPath);" +
            "imageExists = 1;" +
            "}" +
            " }" +
            "}";

    /**
     * Keeps neither argument, so reader and mContext stay null. Only methods that touch neither
     * field can be used with this instance.
     */
    public JavaScriptInterface(WebView reader) {
    }

    /**
     * The constructor needed by nearly every callback: reader for highlight and script work, and
     * context for activity calls.
     */
    public JavaScriptInterface(CustomWebView reader, Context context) {
        this.reader = reader;
        mContext = context;
    }

    /**
     * Leaves reader null, so the search, highlight, note and inject callbacks cannot be used with
     * this instance.
     */
    public JavaScriptInterface(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void setHeight(String height) {
        // Integer.parseInt throws NumberFormatException for non-numeric text such as "12.5", and
        // height then keeps its old value.
        this.height = Integer.parseInt(height);
        System.out.println("Webview height in JavaScriptInterface::" + this.height);
    }

    @JavascriptInterface
    public int getHeight() {
        return height;
    }

    @JavascriptInterface
    public void setLoadRangy(String loadrangy) {
        // Only the exact lowercase string "true" sets the flag. Other values leave it as it is,
        // and null throws.
        if (loadrangy.equals("true")) {
            rangy = true;
        }
    }

    public String getBodycontent() {
        return bodycontent;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    @JavascriptInterface
    public void setBodyContent(String content) {
        // Stored as given, with null allowed. The branches below only print which case occurred.
        bodycontent = content;
        if (bodycontent != null) {
            System.out.println("Body Content was set::");
        } else {
            System.out.println("Body Content was NULL::");
        }

    }

    @JavascriptInterface
    public void log(String message) {
        // Writes at warning level under the fixed tag "javascript", unlike showLog, which goes to
        // standard output.
        android.util.Log.w("javascript", message);
    }

    /*
     * Prints text sent back from the page.
     */
    @JavascriptInterface
    public void showLog(String result) {
        // Called by the injected scripts to trace values such as offsets and page numbers.
        result = "returned Text: " + result;
        System.out.println(result);

    }

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append("\\u").append(String.format(Locale.ROOT, "%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private Integer getEpubSelectionId(String idAsString) {
        // Removes every "dt" in the text before parsing: "dt12" gives 12, and "abc" gives null
        // through the caught exception. A null argument throws.
        String idText = idAsString.replace("dt", "");
        Integer epubSelectionId = null;
        try {
            epubSelectionId = Integer.parseInt(idText);
        } catch (NumberFormatException nfe) {
            // not a numeric id; null is returned
        }
        return epubSelectionId;
    }

    @JavascriptInterface
    public void removeMergeHighlights(String removedNodesStr, String resultNodeStr) {
        // Returns without touching the database or the DOM when no removed ids are given.
        if (removedNodesStr == null || removedNodesStr.equals(""))
            return;
        String[] removedNodes = (removedNodesStr != null) ? removedNodesStr.split(",") : null;

        // With no result node, only the DOM highlights of the removed ids are cleared in the loop
        // at the end.
        if (resultNodeStr != null) {
            EpubBookManager manager = EpubBookManager.getInstance();
            Integer currentIdInt = getEpubSelectionId(resultNodeStr);

            // The returned record is dereferenced below without a null check, so the result id
            // must map to a stored record.
            ReadingProgress progressResultNode = manager.getReadingProgress(currentIdInt);

            // When the start page value is 2, each removed record whose value is also 2 and has a
            // language string gets that string prepended with a space. For example, a removed
            // record with "A" and a result with "B" produce "A B".
            if (progressResultNode.getStartPage() == 2) {
                for (String node : removedNodes) {
                    Integer removeIdInt = getEpubSelectionId(node);
                    ReadingProgress prgress = manager.getReadingProgress(removeIdInt);
                    if (prgress != null && prgress.getLanguage() != null) {
                        if (prgress.getStartPage() == 2) {

                            progressResultNode.setLanguage(prgress.getLanguage() + " " + progressResultNode.getLanguage());
                        }
                    }
                }

            } else if (progressResultNode.getStartPage() == 1) {
                // The existing markup at the result's location is removed first. loadJavascript
                // posts scripts to the WebView queue in call order, so this removal runs before
                // the re-apply call further down.
                String jsToRemoveNote = "Hilite.removeHighlight('" + toJsStringContent(progressResultNode.getLocation()) + "');";
                loadJavascript(jsToRemoveNote, reader);
                boolean isNoteExist = false;
                for (String node : removedNodes) {
                    Integer removeIdInt = getEpubSelectionId(node);
                    ReadingProgress prgress = manager.getReadingProgress(removeIdInt);
                    if (prgress != null && prgress.getLanguage() != null) {
                        if (prgress.getStartPage() == 2) {
                            // Concatenates with no separator and treats a null result language as
                            // empty, so a removed "A" with a result of null gives "A". Any such
                            // merge switches the result's start page value to 2.
                            progressResultNode.setLanguage(prgress.getLanguage() + ((progressResultNode.getLanguage() != null) ? progressResultNode.getLanguage() : ""));
                            progressResultNode.setStartPage(2);
                            AppLog.log(this.getClass(), "Log for remove hightlight " + prgress.getLocation());
                            isNoteExist = true;
                        }
                    }
                }

                // If any merged record had start page value 2, the result is re-applied as a note
                // and also handed to BookDownloadTask on the UI thread. Otherwise it is re-applied
                // as a plain highlight.
                if (isNoteExist) {
                    AppLog.log(this.getClass(), "Log  for remove hightlight" + progressResultNode.getLocation());
                    loadJavascript("Hilite.applyNoteFromXpath('" + toJsStringContent(progressResultNode.getNote()) + "'," + "'" + toJsStringContent(progressResultNode.getLocation()) + "'" + "," + "'" + toJsStringContent(progressResultNode.getBookmark()) + "'" + ");", reader);
                    BookDownloadTask downloadTask = new BookDownloadTask(this, progressResultNode);
                    ((EPUPReader) mContext).runOnUiThread(downloadTask);
                } else {
                    loadJavascript("Hilite.applyHighlightFromXpath('" + toJsStringContent(progressResultNode.getNote()) + "'," + "'" + toJsStringContent(progressResultNode.getLocation()) + "'" + "," + "'" + toJsStringContent(progressResultNode.getBookmark()) + "'" + ");", reader);
                }
            }
            // Saves the result record in every branch, including start page values other than 1
            // and 2, which were left unchanged.
            manager.saveReadingProgress(progressResultNode);
        }
        // Runs whether or not a result node was given, clearing each removed id's highlight in the
        // reader view.
        for (String node : removedNodes) {
            reader.removeHighlight(node);
        }
        AppLog.log(this.getClass(), "Remove class slection::" + removedNodesStr);
    }


    @JavascriptInterface
    public void addHighLightToDatabase(String range, String text) {
        System.out.println("Range is  " + range + " text is " + text);
        // Passes the page's range and text straight to the reader. This runs on the bridge thread
        // that made the call.
        reader.updateSavedHighlight(range, text);


    }

    @JavascriptInterface
    public void searchCount(String searchCount) {
        // Non-numeric text throws before the toast is shown. A count of 0 gets the "No results
        // found." message, and any other count is echoed back in its toast.
        count = Integer.parseInt(searchCount);

        if (count == 0) {
            Toast toast = Toast.makeText(reader.getContext(), "No results found.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } else {
            Toast toast = Toast.makeText(reader.getContext(), searchCount + " results found.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
        // Resets the match cursor so navigation starts again from anchor search0, the first match.
        currentpoint = 0;
        System.out.println("Search Count::" + searchCount);
    }

    @JavascriptInterface
    public void addNoteToDatabase(String range, String text, String splitText) {
        // Forwards the range, text and split text to the reader unchanged.
        reader.saveNote(range, text, splitText);
    }

    @JavascriptInterface
    public void callback(String s) {
        System.out.println("Page Width === " + s + "view width-=" + reader.getWidth());
    }

    @JavascriptInterface
    public void setPageCount(String pageCount, String lineSpacing, String contentHeight, String contentWidth) {
        EpubBookManager manager = EpubBookManager.getInstance();
        if (pageCount != null) {
            System.out.println("Number of Page:: and contentWidth" + pageCount + "::--" + contentWidth);
            manager.setLastScroll(Integer.parseInt(pageCount));

        }
        if (lineSpacing != null)
            manager.setLineSpacing(Float.parseFloat(lineSpacing));
        if (contentHeight != null)
            manager.setContentHeight(Float.parseFloat(contentHeight));
        if (contentWidth != null)
            manager.setBrightness(Float.parseFloat(contentWidth));
        // Only the first report after the manager is flagged as loaded queues a ReaderUpdateTask
        // on the UI thread. The flag is cleared first, so later page-count reports do not queue it
        // again.
        if (manager.isLoaded()) {
            manager.setLoaded(false);
            ReaderUpdateTask task = new ReaderUpdateTask(this);
            ((EPUPReader) mContext).runOnUiThread(task);
        }
    }

    @JavascriptInterface
    public void getBookmarkMarkCollection(String lastPageWidth, String scrollWidth) {

        if (mContext != null) {
            EPUPReader newEPUPReaderActivity = (EPUPReader) mContext;
            EpubBookManager manager = EpubBookManager.getInstance();
            String bookId = manager.getFileName();
            String entryId = manager.getBookEntry().getBookId();
            newEPUPReaderActivity.markBookmarks(bookId, entryId, Float.parseFloat(lastPageWidth), Float.parseFloat(scrollWidth));
        }
    }

    @JavascriptInterface
    public void setCurrentpage(String currentPage) {
        if (currentPage != null) {
            System.out.println("Number of Page::" + currentPage);
            int curePageNo = Integer.parseInt(currentPage);
            EpubBookManager manager = EpubBookManager.getInstance();
            manager.setHighlightCount(curePageNo);
        }

    }

    @JavascriptInterface
    public void showHTML(String html) {
        if (html.contains("some keyword")) {
        }
    }

    /**
     * This and the following callbacks, through onClickofNextOrPrev, only print their argument or
     * a label to standard output.
     */
    @JavascriptInterface
    public void submitTopic(String topicName) {
        System.out.println("submittResponse: " + topicName);
    }

    @JavascriptInterface
    public void submitExamination() {
        System.out.println("submittResponse Examination: ");
    }

    @JavascriptInterface
    public void onloadofQuestions(String topicName) {
        System.out.println("onloadofQuestions: " + topicName);
    }

    @JavascriptInterface
    public void submitAnswer(String answerID) {
        System.out.println("submitAnswer: " + answerID);
    }

    @JavascriptInterface
    public void submitSurvey(String surveyID) {
        System.out.println("submitAnswer: " + surveyID);
    }

    @JavascriptInterface
    public void hideLoader() {
        System.out.println("hideLoader: ");
    }

    @JavascriptInterface
    public void skipStatusUpdate() {
        System.out.println("skipStatusUpdate");
    }

    @JavascriptInterface
    public void onClickofNextOrPrev(String topicName) {
        System.out.println("onClickofNextOrPrev: " + topicName);
    }

    @JavascriptInterface
    public void jsError(String message) {
        // Messages are dropped unless AppLog is enabled, and they are logged under the EPUPReader
        // class rather than this one.
        if (AppLog.isEnabled()) {
            AppLog.log(EPUPReader.class, " Java Script Message :- " + message);
        }
    }

    @JavascriptInterface
    public void updateUIForthemeChange(String selectedClass) {
        // Receives the theme value from addJavascript or addTheme and runs a PageIndexTask with it
        // on the activity's UI thread.
        PageIndexTask task = new PageIndexTask(this, selectedClass);
        ((EPUPReader) mContext).runOnUiThread(task);
    }

    /**
     * Both branches post a task to the WebView's queue, so the script runs on the UI thread in
     * posting order even when this is called from a bridge thread. Tablets get a ScriptEvalTask,
     * and other devices a JavaScriptLoader. Only the tablet branch catches exceptions from post.
     */
    public static final void loadJavascript(String javascript, WebView webView) {
        if (DeviceCheck.isTablet()) {
            try {
                webView.post(new ScriptEvalTask(webView, javascript));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.post(new JavaScriptLoader(webView, javascript));
        }
    }

    @JavascriptInterface
    public void injectJavascript() {
        // Each javascript: URL runs in the currently loaded document and only declares global
        // functions, so nothing here runs any of them. The declarations belong to that document,
        // so they are gone once a new one loads. They must be injected before the page or native
        // code calls any of them.
        reader.loadUrl(add);
        reader.loadUrl(scrollwidth);
        reader.loadUrl(search);
        reader.loadUrl(highlightSearchTerms);
        reader.loadUrl(dohighlight);
        reader.loadUrl(gotolink);
        reader.loadUrl(gotolast);
        reader.loadUrl(gotoanchor);
        reader.loadUrl(scroolto);
        reader.loadUrl(pagination);
        reader.loadUrl(bookmark);
        reader.loadUrl(anchorpoint);
        reader.loadUrl(gotoHighlightLink);

        // Declares addtableEvents(). It first gives the first img in each imp_table element the
        // class generic_img so the image-listener fallback skips it. It then makes each table open
        // showTables with the className of the element whose id is tableId + '_path'. Every
        // imp_table is expected to contain an img and to have a matching _path element.
        reader.loadUrl("javascript:function addtableEvents()" + "{" + "TextSelection.showLog('Table CLICKKKKKKK');"
                + "var tableEle = document.getElementsByClassName('imp_table');" + "var tableid='';"
                + "TextSelection.showLog('Table CLICKKKKKKK inside for'+tableEle.length);" +

                // mark table images as generic so the image listener skips them
                "for(var k = 0, m = tableEle.length; k < m; k++)" + "{" + "var add_class = tableEle[k].getElementsByTagName('img')[0];  add_class.className = 'generic_img';}"
                +

                "for(var i = 0, l = tableEle.length; i <  l; i++)" + "  {" + "tableid = tableEle[i].id;"
                + "TextSelection.showLog('Table CLICKKKKKKK inside for');"
                + "document.querySelector('#' + tableid).addEventListener('click', detailsTable);}}"

                + "var detailsTable = function getInfo()" + "{" + "TextSelection.showLog('Table CLICKKKKKKK details');"
                + "var tablesrc = document.getElementById(this.id + '_path').className;" +

                "TextSelection.showTables(tablesrc);" + "TextSelection.showLog('Table CLICKKKKKKK'+tablesrc);" + "}");

        reader.loadUrl(addTheme);
        reader.loadUrl(removetheme);
        // This addImageListener declaration is replaced by the one loaded near the end of this
        // method, because the later global declaration wins.
        reader.loadUrl(addImageclickEvent);
        reader.loadUrl(addRuleToCss);
        reader.loadUrl(onOrentationChange);

        // Declares addbuttonListener(). It uses the same pattern as the tables: the first img in
        // each imp_generic element is marked generic_img, and a click sends the element's id +
        // '_path' className to showQuiz.
        reader.loadUrl("javascript:function addbuttonListener(){TextSelection.showLog(' button clicked to check');var genericEle = document.getElementsByClassName('imp_generic');var genericid='';if(genericEle.length != 0){for(var k = 0, m = genericEle.length; k < m; k++){var remove_src = genericEle[k].getElementsByTagName('img')[0];  remove_src.className = 'generic_img';}for(var i = 0, l = genericEle.length; i < l; i++){genericid = genericEle[i].id;document.querySelector('#' + genericid).addEventListener('click', function(){var buttonsrc = document.getElementById(this.id + '_path').className;TextSelection.showLog(' button clicked '+ buttonsrc);TextSelection.showQuiz(buttonsrc);});}}}");

        // Declares show_video_1(). Each imp_video element, when clicked, sends the className of
        // its id + '_path' element to showvdolink.
        reader.loadUrl("javascript:function show_video_1(){"
                + "var vdoEle = document.getElementsByClassName('imp_video');"
                + "videoid='';" + "for(var i = 0, l = vdoEle.length; i < l; i++){"
                + "videoid = vdoEle[i].id;"
                + "document.querySelector('#' + videoid).addEventListener('click', function(){"
                + "var vdosrc = document.getElementById(this.id + '_path').className;"
                + "TextSelection.showvdolink(vdosrc);" + "});" + "}" + "}");

        // Declares the addImageListener that takes effect. If imp_img elements exist, a click
        // sends their _path className to the three-argument showImages when a _caption element
        // exists, and to showImagesNormal otherwise. If there are none, every img not classed
        // generic_img sends its src to showImagesNormal.
        reader.loadUrl("javascript:function addImageListener()" + "{"
                + "TextSelection.showLog('Inside--- addImageListener()');"
                + "var imageEle = document.getElementsByClassName('imp_img');"
                + "imageid='';"
                + "if(imageEle.length != 0){"
                + "for(var i = 0, l = imageEle.length; i < l; i++){"
                + "TextSelection.showLog('Inside--- addImageListener() -- for loop');"
                + "imageid = imageEle[i].id;"
                + "document.querySelector('#' + imageid).addEventListener('click', function(){"
                + "var imgsrc = document.getElementById(this.id + '_path').className;"
                + "if( document.getElementById(this.id + '_caption') != null){"
                + "var captionsrc = document.getElementById(this.id + '_caption').textContent;"
                + "var figLabel = this.getElementsByClassName('figlabel')[0].textContent;"

                + "TextSelection.showLog('Inside--- imp_img '+ imgsrc);"
                + "TextSelection.showImages(imgsrc, captionsrc, figLabel);"
                + "}else{"
                + "TextSelection.showLog('Inside--- imp_img else '+ imgsrc);"
                + "TextSelection.showImagesNormal(imgsrc);"
                + "}"
                + "});"
                + "}"
                + "}else{"
                + "var image=document.getElementsByTagName('img');"
                + "TextSelection.showLog('Inside--- imp_img else else '+ image);"
                + "for(var i=0; i<image.length ; i++)"
                + "{"
                + "var image_class = image[i].className;"
                + "if(image_class != 'generic_img'){"
                + "image[i].addEventListener('click',function()"
                + "{"
                + "var imsSrc=this.getAttribute('src'); "
                + "var image_class = this.className;"
                + "if(image_class != 'generic_img'){"
                + "TextSelection.showImagesNormal(imsSrc);"
                + "}});}}}};");
    }

    @JavascriptInterface
    public void showImages(String imageurl) {
        EpubBookManager manager = EpubBookManager.getInstance();

        if (imageurl != null) {
            String currentChapterPath = manager.getItemUrlForSpine(((EPUPReader) mContext).currentChapter);
            String basePath = currentChapterPath.substring(0, currentChapterPath.lastIndexOf("/"));
            String absolute = null;
            File f = new File(basePath + File.separatorChar + imageurl);
            try {
                absolute = f.getCanonicalPath();
                System.out.println("absolute path is " + absolute);
            } catch (Exception e) {
                System.out.println("Exception while calling canonical path  " + absolute);
            }

            Intent intent = new Intent();
            intent.setClass(((EPUPReader) mContext), EpubReaderImageNormal.class);
            intent.putExtra("ImagePath", "file:///" + absolute);
            ((EPUPReader) mContext).startAnimatedActivity(intent);
        }
    }

    @JavascriptInterface
    public void showImages(String imageurl, String caption, String imageLabel) {

        EpubBookManager manager = EpubBookManager.getInstance();

        Log.d("PubOne_ebooks_1", "IMAGE CLICKKKKKKK resource path :" + imageurl);
        int index = 0;
        String temp = null;
        if (imageurl.split("/")[0].equals("images")) {
            index = imageurl.indexOf("images/");
            Log.d("PubOne_ebooks_1", "inside  imagesssss");
        } else {
            index = imageurl.indexOf("image/");
            Log.d("PubOne_ebooks_1", "inside  imageeeee");
        }
        temp = imageurl.substring(Math.max(index, 0));

        Log.d("PubOne_ebooks_1", "temp :" + temp);

        if (imageurl != null) {

            String htmlpath = manager.getTocFilePath(manager.getCurrentTocEntry());
            Log.d("PubOne_ebooks_1", "htmpath :" + htmlpath);
            // The chapter path must contain "OEBPS/". Without it, indexOf returns -1 and substring
            // throws. Everything before that folder is kept as the root under which the cropped
            // path is resolved.
            String baseurl = htmlpath.substring(0, htmlpath.indexOf("OEBPS/"));
            Log.d("PubOne_ebooks_1", "baseurl :" + baseurl);

            String base_URL = baseurl + "OEBPS/";
            Log.d("PubOne_ebooks_1", "base_URL_new :" + base_URL);

            String absolute = null;
            File f = new File(base_URL + temp);
            try {
                absolute = f.getCanonicalPath();
                Log.d("PubOne_ebooks_1", " Under try block == absolute :" + absolute);
            } catch (Exception e) {
            }

            if (f.exists()) {
                Intent i = new Intent();
                i.setClass(((EPUPReader) mContext), EpubReaderImageEnhanced.class);
                i.putExtra("ImagePath", absolute);
                i.putExtra("ImageCaption", caption);
                i.putExtra("ImageLabel", imageLabel);
                ReaderIntentTask task = new ReaderIntentTask(this, i);
                ((EPUPReader) mContext).runOnUiThread(task);
            }
        }
    }

    @JavascriptInterface
    public void showImagesNormal(String imageurl) {
        EpubBookManager manager = EpubBookManager.getInstance();

        if (imageurl != null) {

            String htmlpath = manager.getTocFilePath(manager.getCurrentTocEntry());
            // The base is cut after a doubled "OEBPS//". If that text is absent, indexOf is -1 and
            // the base becomes the first six characters of the path.
            int OEBPSpath_index = htmlpath.indexOf("OEBPS//");
            String baseurl = htmlpath.substring(0, OEBPSpath_index + "OEBPS//".length());

            File f = new File(baseurl + imageurl);

            String absolute = null;
            try {
                absolute = f.getCanonicalPath();
            } catch (Exception e) {
            }

            if (f.exists()) {
                Intent i = new Intent();
                i.setClass(((EPUPReader) mContext), EpubReaderImageNormal.class);
                i.putExtra("ImagePath", "file:///" + absolute);
                LaunchIntentRunnable launchIntentRunnable = new LaunchIntentRunnable(this, i);
                ((EPUPReader) mContext).runOnUiThread(launchIntentRunnable);
            }
        }
    }

    @JavascriptInterface
    public void showonOrentationChange() {
    }

    @JavascriptInterface
    public void showQuiz(String imageurl) {

        Log.d("PubTwo_display", "Table CLICKKKKKKK resource path 1 : " + imageurl);
        EpubBookManager manager = EpubBookManager.getInstance();

        if (imageurl != null) {

            // Resolves the quiz path under the chapter's OEBPS/ folder in the same way as the
            // three-argument showImages. That requires "OEBPS/" in the chapter path.
            String htmlpath = manager.getTocFilePath(manager.getCurrentTocEntry());
            Log.d("PubTwo_display", "htmpath :" + htmlpath);
            String baseurl = htmlpath.substring(0, htmlpath.indexOf("OEBPS/"));
            Log.d("PubTwo_display", "baseurl :" + baseurl);

            String base_URL = baseurl + "OEBPS/";
            Log.d("PubTwo_display", "base_URL_new :" + base_URL);

            File f = new File(base_URL + imageurl);

            String absolute = null;
            try {
                absolute = f.getCanonicalPath();
                Log.d("PubTwo_display", "absolute :" + absolute);
            } catch (Exception e) {
            }

            // Both activity fields are set before QuizFragmentTask is queued on the UI thread. If
            // the file is missing, none of this happens.
            if (f.exists()) {
                EPUPReader epubReaderForTest = (EPUPReader) mContext;

                epubReaderForTest.setSeekbarChanged(true);
                epubReaderForTest.setChapterId(absolute);
                epubReaderForTest.runOnUiThread(new QuizFragmentTask(epubReaderForTest));

            }
        }
    }

    @JavascriptInterface
    public void showTables(String imageurl) {
        EpubBookManager manager = EpubBookManager.getInstance();

        Log.d("PubTwo_check", "string path is " + imageurl);

        if (imageurl != null) {

            // Resolves the table page under OEBPS/ in the same way as the image and quiz handlers.
            String htmlpath = manager.getTocFilePath(manager.getCurrentTocEntry());
            Log.d("PubTwo_check", "htmpath is path is " + htmlpath);
            String baseurl = htmlpath.substring(0, htmlpath.indexOf("OEBPS/"));
            Log.d("PubTwo_check", "base url path is " + htmlpath);
            String base_URL = baseurl + "OEBPS/";
            Log.d("PubTwo_check", " base_URL_new path is " + base_URL);

            File table_path = new File(base_URL + imageurl);

            String absolute = null;
            try {
                absolute = table_path.getCanonicalPath();
                Log.d("PubTwo_check", " absolute path is " + absolute);
            } catch (Exception e) {
            }

            if (table_path.exists()) {
                Intent intent = new Intent();
                intent.setClass(((EPUPReader) mContext), EpubreaderTable.class);
                intent.putExtra("TablePath", "file:///" + absolute);
                System.out.println("pub_three path = file:///" + absolute);
                mContext.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void showvdolink(String vdourl) {
        Log.i(JavaScriptInterface.class.getSimpleName(), "showvdolink----- : " + vdourl);

        // Unlike the image and table handlers, the video path is not resolved against the chapter.
        // It is passed to the player exactly as the page sent it.
        String videourl = vdourl;
        Intent video = new Intent(mContext, VideoPlayerActivity.class);
        video.putExtra("VIDEOPATHSTREAM", videourl);
        mContext.startActivity(video);

    }
}
