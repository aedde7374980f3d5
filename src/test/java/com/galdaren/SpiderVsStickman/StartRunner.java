package com.galdaren.SpiderVsStickman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.am.adlib.AdTestSupport;
import com.am.adlib.helper.ITStorage;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as a user would (README: mvn test -Dtest=StartRunner): the launcher screen with
 * its ads served by the stand-in ad server on loopback, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Rule
	public final AdTestSupport ads = new AdTestSupport();

	@Test
	public void start() throws Exception {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		// Waits until the ad library has stored non-empty banner data under adlib_dt/bn.
		AdTestSupport.await(() -> !ITStorage.loadString(controller.get(), "adlib_dt", "bn").isEmpty());
		// The banners arrive after the first start() of the ad; the next resume shows one.
		controller.pause().resume();
		AdTestSupport.await(() -> !ads.server.received("/imp").isEmpty());
		// Lets posted main-thread work, such as layout and WebView loads, run before the tree is
		// printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("StartActivity shows:");
		print(controller.get().getWindow().getDecorView(), "  ");
	}

	/**
	 * Prints the view tree depth first, indenting two more spaces per level.
	 */
	private static void print(View view, String indent) {
		// Only ids in the app's own package (top byte 0x7f) are looked up by name; framework and
		// generated ids print without one.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String banner = "";
		if (view instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) view);
			// Robolectric's WebView is not measured: its asked size is shown instead.
			banner = " asked " + view.getLayoutParams().width + "x" + view.getLayoutParams().height + ", banner: " + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : web.getLastLoadDataWithBaseURL().data);
		}
		System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + banner);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
