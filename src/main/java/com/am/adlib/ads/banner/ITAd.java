/*
 * Reads the banner set saved in the "adlib_dt" preferences, picks one by weight or takes the
 * backfill, and renders its text in a WebView inside a FrameLayout that is added once to the
 * caller's ViewGroup. show() runs from start() and from the delayed mRefresh, which it reposts
 * itself, so each shown banner's refresh_rate sets when the next one replaces it. start(), stop()
 * and show() share only mRunning, which show() clears first and sets again once a banner is on
 * screen.
 */
package com.am.adlib.ads.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.am.adlib.BService;
import com.am.adlib.BannersStatSender;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;
import com.am.adlib.info.ScreenInfo;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a banner that BService stored in the ad view group and replaces it after its refresh
 * rate, reporting REQUEST, IMPRESSION and CLICK through BannersStatSender when statistics are on.
 */
public class ITAd {

    /**
     * Horizontal half of the banner's gravity; the constructor ORs it with a VPosition, so CENTER
     * and BOTTOM give CENTER_HORIZONTAL | BOTTOM.
     */
    public enum HPosition {
        LEFT(Gravity.LEFT), CENTER(Gravity.CENTER_HORIZONTAL), RIGHT(Gravity.RIGHT);

        final int gravity;

        HPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    public enum VPosition {
        TOP(Gravity.TOP), CENTER(Gravity.CENTER_VERTICAL), BOTTOM(Gravity.BOTTOM);

        final int gravity;

        VPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * Preferences file read for "bn" (the banner set), "se" (statistics on) and "cn" (passed to
     * BannersStatSender).
     */
    private static final String STORAGE = "adlib_dt";

    private final Activity mActivity;
    private final int mLayer;
    private final ViewGroup mViewGroup;
    private final int mAppId;
    private final int mGravity;
    /**
     * Bound to the main looper, so delayed refreshes touch the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so the removeCallbacks in stop() matches exactly what show() posted.
     */
    private final Runnable mRefresh = this::show;
    /**
     * Created on the first successful show and reused; each later banner replaces its child.
     */
    private FrameLayout mFrame;
    private boolean mRunning;

    public ITAd(Activity activity, int layer, ViewGroup viewGroup, int appId, boolean testMode,
                HPosition hPosition, VPosition vPosition) {
        mActivity = activity;
        mLayer = layer;
        mViewGroup = viewGroup;
        mAppId = appId;
        mGravity = hPosition.gravity | vPosition.gravity;
    }

    /**
     * Shows a banner unless one is already up with its refresh pending, so a second call stacks
     * no second refresh. With nothing stored it shows nothing and the next call tries again.
     */
    public void start() {
        if (!mRunning) {
            show();
        }
    }

    /**
     * Cancels the pending refresh and lets the next start() show again; the banner already on
     * screen stays where it is.
     */
    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mRefresh);
    }

    private void show() {
        // Cleared first, so every early return or JSON error leaves start() free to try again.
        mRunning = false;
        // Stored as "<millis>._-:-_.<json>"; "" splits into one part.
        String[] stored = ITStorage.loadString(mActivity, STORAGE, "bn")
                .split(Pattern.quote(BService.BANNERS_DIVISOR), 2);
        if (stored.length < 2) {
            ITLog.d("No banners stored yet.");
            return;
        }
        try {
            JSONObject banners = new JSONObject(stored[1]);
            // A missing "banner_active" throws and lands in the catch below, so nothing is shown.
            if (!banners.getBoolean("banner_active")) {
                return;
            }
            JSONObject banner = pick(banners);
            final String company = banner.optString("company");
            final String name = banner.optString("name");
            final String baseUrl = banner.optString("base_url");
            final BannersStatSender stat = ITStorage.loadBoolean(mActivity, STORAGE, "se")
                    ? new BannersStatSender(mActivity, mAppId, ITStorage.loadString(mActivity, STORAGE, "cn"))
                    : null;
            if (stat != null) {
                stat.sendRequest(company, name, mLayer);
            }

            WebView webView = new WebView(mActivity);
            webView.setWebViewClient(new WebViewClient());
            // A missing or unknown text_type reads as 0 and renders as HTML.
            if (banner.optInt("text_type") == ITAdBanner.TextType.Url.getTextTypeId()) {
                webView.loadUrl(banner.optString("text"));
            } else {
                webView.loadDataWithBaseURL(null, banner.optString("text"), "text/html", "UTF-8", null);
            }
            // The banner takes every touch; a tap (finger up) counts as a click.
            webView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (stat != null) {
                        stat.sendClick(company, name, mLayer);
                    }
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl)));
                }
                return true;
            });

            if (mFrame == null) {
                mFrame = new FrameLayout(mActivity);
                mViewGroup.addView(mFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mFrame.removeAllViews();
            // A 320x50 banner scaled to the screen's short side.
            int width = Math.min(ScreenInfo.getWidth(), ScreenInfo.getHeight());
            // Multiplying by 50 before dividing by 320 keeps integer precision: a 1080 px short
            // side gives 1080 x 168. Before ScreenInfo is measured both sides are 0, so the view
            // is 0 x 0.
            mFrame.addView(webView, new FrameLayout.LayoutParams(width, width * 50 / 320, mGravity));
            ITLog.i("Banner shown: " + company + ", " + name);
            if (stat != null) {
                stat.sendImpression(company, name, mLayer);
            }

            // In seconds: 30 posts the refresh after 30000 ms. Zero or missing schedules nothing,
            // yet mRunning still becomes true, so start() shows nothing new until stop() is
            // called.
            int refreshRate = banner.optInt("refresh_rate");
            if (refreshRate > 0) {
                mHandler.postDelayed(mRefresh, refreshRate * 1000L);
            }
            mRunning = true;
        } catch (JSONException e) {
            ITLog.e("Exception occurred while show banner.", e);
        }
    }

    /**
     * Picks a banner from "banners" with a chance proportional to its weight, or the backfill
     * when the list is empty.
     */
    private static JSONObject pick(JSONObject banners) throws JSONException {
        JSONArray list = banners.optJSONArray("banners");
        if (list == null || list.length() == 0) {
            // An empty list with no "backfill" throws JSONException, which show() catches.
            return banners.getJSONObject("backfill");
        }
        double sum = 0;
        for (int i = 0; i < list.length(); i++) {
            sum += list.getJSONObject(i).optDouble("weight", 0);
        }
        double r = Math.random() * sum;
        JSONObject banner = null;
        // Subtracts each weight from r until r goes negative. With weights 1 and 3 (sum 4), r =
        // 2.5 passes the first (1.5 left) and stops on the second (-1.5), while r = 0.5 stops on
        // the first, giving chances of 1/4 and 3/4. If every weight is 0, r stays 0 and the loop
        // ends on the last banner.
        for (int i = 0; i < list.length() && r >= 0; i++) {
            banner = list.getJSONObject(i);
            r -= banner.optDouble("weight", 0);
        }
        return banner;
    }
}
