/*
 * Tests the two menu screens under Robolectric. The start screen keeps one service bound while
 * running and none after stop, places both buttons above the banner placeholder at a fifth of the
 * display width, and opens the game and how-to screens on click. The how-to screen's button goes
 * back to the start screen with the clear-top flag.
 */
package com.galdaren.SpiderVsStickman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.am.adlib.AdTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Rule
	public final AdTestSupport ads = new AdTestSupport();

	@Test
	public void mainMenuPlacesButtonsAboveBannerAndOpensScreens() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity menu = controller.get();
		// setup() runs create through resume, so exactly one connection must be bound by now.
		assertEquals(1, shadowOf(menu.getApplication()).getBoundServiceConnections().size());
		for (int id : new int[]{R.id.btn_start, R.id.btn_howto}) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.findViewById(id).getLayoutParams();
			// getRules() is indexed by rule verb and holds the anchor view id.
			assertEquals(R.id.bannerPlaceholder, params.getRules()[RelativeLayout.ABOVE]);
			// Integer division: a 1080-pixel-wide display expects 216.
			assertEquals(menu.getResources().getDisplayMetrics().widthPixels / 5, params.width);
		}

		menu.findViewById(R.id.btn_start).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own intent.
		assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btn_howto).performClick();
		assertEquals(HowToActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		controller.pause().stop();
		assertTrue(shadowOf(menu.getApplication()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void howToBackReturnsToMenuWithClearTop() {
		Activity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		howTo.findViewById(R.id.to_main_btn).performClick();
		Intent back = shadowOf(howTo).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
		// Masking ignores any other flags on the intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
