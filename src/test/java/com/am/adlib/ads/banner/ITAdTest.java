/*
 * Checks banner display end to end in StartActivity, and the refresh bookkeeping of ITAd on its
 * own. The first test waits for banners to be stored, resumes the menu so one shows, then checks
 * the request, impression and click posts and the link that opens; the second counts banner views
 * added as start(), the refresh timer and stop() interact.
 */
package com.am.adlib.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.am.adlib.AdTestSupport;
import com.am.adlib.BService;
import com.am.adlib.helper.ITStorage;
import com.galdaren.SpiderVsStickman.StartActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ITAdTest {

    @Rule
    public final AdTestSupport ads = new AdTestSupport();

    @Test
    public void mainMenuShowsStoredBannerAndReportsRequestImpressionClick() throws Exception {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity menu = controller.get();
        // The menu's ad ViewGroup is private, so the test reads it by reflection.
        Field field = StartActivity.class.getDeclaredField("amAdViewGroup");
        field.setAccessible(true);
        ViewGroup group = (ViewGroup) field.get(menu);
        // Nothing was stored when the menu started, so no banner yet.
        assertEquals(0, group.getChildCount());
        assertTrue(AdTestSupport.await(() -> !ITStorage.loadString(menu, "adlib_dt", "bn").isEmpty()));

        // Pause and resume are expected to show the banner that is now stored.
        controller.pause().resume();
        // The group's first child is ITAd's frame, and the frame's first child is the banner.
        View banner = ((ViewGroup) group.getChildAt(0)).getChildAt(0);
        assertTrue(banner instanceof WebView);
        assertTrue(AdTestSupport.await(() -> ads.server.received("/imp").size() == 1));
        assertEquals(1, ads.server.received("/req").size());

        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP counts as a click; the DOWN just starts the gesture.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(AdTestSupport.await(() -> ads.server.received("/click").size() == 1));
        assertTrue(ads.server.received("/click").get(0).contains("\"click_type\":3"));
        // The click also opens the banner's base_url as an ACTION_VIEW intent.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith(ads.server.url() + "/banner?app="));
    }

    @Test
    public void secondStartStacksNoRefreshAndStopEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty list makes pick() return the backfill, which refreshes every 30 s and has HTML
        // text.
        ITStorage.save(activity, "adlib_dt", Map.of("bn", "1" + BService.BANNERS_DIVISOR
                + "{\"banner_active\":true,\"banners\":[],\"backfill\":{\"refresh_rate\":30,\"text\":\"x\"}}"));
        FrameLayout group = new FrameLayout(activity);
        ITAd ad = new ITAd(activity, 0, group, 1, false, ITAd.HPosition.CENTER, ITAd.VPosition.BOTTOM);
        ad.start();
        // The listener is attached after the first show, so it counts only later additions.
        int[] shown = {0};
        ((ViewGroup) group.getChildAt(0)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                shown[0]++;
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // mRunning is already true, so this call does nothing.
        ad.start();
        // 30 s lets the one pending refresh fire, adding exactly one new WebView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, shown[0]);
        ad.stop();
        // After stop() no refresh is pending, so 60 more seconds add nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, shown[0]);
    }
}
