package com.galrano.grs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CmeHome extends Activity {

	WebView webView =null;
	
	
	/**
	 * Reads the cover page asset line by line and returns it as one string. Line breaks are
	 * dropped because readLine strips them. Returns null when opening or reading the asset throws.
	 */
	private String readCoverHtml(){

		StringBuilder buf=new StringBuilder();

		InputStream html=null;
		try {
			html=getAssets().open("OEBPS/html/cover/cover.html");
			if (html != null) {
				BufferedReader in = 
						new BufferedReader(new InputStreamReader(html));
				String str;
				while ((str = in.readLine()) != null) {
					buf.append(str);
				}
				return buf.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (html != null) {
				try {
					html.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	static JavaScriptInterface jsBridge;

	/**
	 * Delegates to JavaScriptInterface.loadJavascript with the given view; the static jsBridge field
	 * plays no part here.
	 */
	static void loadHtml(String html, WebView webView)
	{
		JavaScriptInterface.loadJavascript(html, webView);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cme_home);

		webView=(WebView)findViewById(R.id.webView1);
		WebSettings ws=webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setAllowFileAccessFromFileURLs(false);
		ws.setAllowUniversalAccessFromFileURLs(false);
		ws.setDomStorageEnabled(true);
		// Page scripts see this bridge under the name "app". It is a separate instance from the
		// static jsBridge created on the next line.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "app");
		jsBridge = new JavaScriptInterface(this);
		webView.loadUrl("file:///android_asset/FEN/ags/index.html");
		readCoverHtml();
		webView.setWebChromeClient(new JsAlertChromeClient(this));
		webView.setWebViewClient(new CmeWebViewClient(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cme_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
