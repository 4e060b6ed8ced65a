/*
 * Starts Login on a fresh install, takes the intro intent it launches, and opens MainActivity from
 * that intent. It then moves the circle indicator to the last slide and checks that the pager and
 * the slide image follow. Skip must store the skip flag, finish the intro and start Login. Later
 * Login starts, whether from that intent or plain, must then show the form and stay open.
 */
package com.eldalor.intro;

import static com.galrano.grs.SignedIn.prefs;
import static com.zendanor.client.android.bookstore.BookstoreTestSupport.freshStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.galrano.grs.Login;
import com.galrano.grs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The intro a first start shows: its slides in the ViewPager with the circle indicator, and Skip.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// With state cleared by freshStart, the first Login setup below is expected to hand off to
		// the intro instead of showing the form.
		freshStart();
	}

	@Test
	public void theSlidesPageThroughAndSkipLeadsToTheFormForGood() {
		Robolectric.buildActivity(Login.class).setup();
		// The intro is built from the very intent Login started, so any extras Login puts on it
		// reach MainActivity.
		Intent intro = shadowOf(app).getNextStartedActivity();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intro).setup().get();

		assertEquals(3, activity.pager.getAdapter().getCount());
		assertSame(activity.indicator, activity.findViewById(R.id.indicator));
		activity.indicator.setCurrentItem(2);
		// Idling the main looper lets the page change and the creation of the slide fragment run
		// before the pager and the slide are read.
		ShadowLooper.idleMainLooper();
		assertEquals(2, activity.pager.getCurrentItem());
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so
		// position 2 is the third slide.
		ImageView slide = (ImageView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView().findViewById(R.id.iv_slide);
		assertEquals(R.drawable.intro_slide3, shadowOf(slide.getDrawable()).getCreatedFromResId());

		activity.skipText.performClick();
		assertTrue(prefs().getBoolean("skip", false));
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		// A Login from Skip's intent and a plain Login both stay open, so the flag holds for every
		// later start, not just this intent.
		assertFalse(Robolectric.buildActivity(Login.class, next).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(Login.class).setup().get().isFinishing());
	}
}
