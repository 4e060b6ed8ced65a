/*
 * Resolves CmeHome through the package manager and starts it with that explicit intent. It then
 * reads its WebView through Robolectric's shadow: the asset URL loaded, the bridge registered as
 * "app", the two file-URL access settings and the WebViewClient. Last, it opens that same URL as
 * an asset, which proves it names a real bundled page with a body.
 */
package com.galrano.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.zendanor.client.android.bookstore.reader.commons.view.web.JavaScriptInterface;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CmeHome, the CME web home: registered in the manifest, it opens its page in its WebView with the
 * app's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CmeHomeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void itsPageOpensInItsWebViewWithTheBridge() throws Exception {
		Intent open = new Intent().setComponent(new ComponentName(app, CmeHome.class));
		// resolveActivity returns null for an activity the manifest does not declare, so this line
		// then fails with a NullPointerException.
		assertEquals(CmeHome.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
		CmeHome home = Robolectric.buildActivity(CmeHome.class, open).setup().get();

		WebView web = (WebView) home.findViewById(R.id.webView1);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/FEN/ags/index.html", page);
		assertTrue(shadowOf(web).getJavascriptInterface("app") instanceof JavaScriptInterface);
		// The check fails if either file-URL access flag is on.
		assertFalse(web.getSettings().getAllowFileAccessFromFileURLs() || web.getSettings().getAllowUniversalAccessFromFileURLs());
		assertTrue(shadowOf(web).getWebViewClient() instanceof CmeWebViewClient);
		InputStream asset = app.getAssets().open(page.substring("file:///android_asset/".length()));
		// The \A delimiter makes Scanner return the whole stream as one token.
		assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("<body>"));
	}
}
