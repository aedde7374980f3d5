/*
 * Fetches the banner configuration from the banners URL, fills templates in its texts, stores it
 * and schedules the next fetch. start() builds the form data and hands it to BannersRequester. A
 * non-empty response is kept in mResponse and a location lookup is asked of GeoInfo, whose
 * onGetGeo callback runs BannersParser and saves the rewritten JSON. The outer fields are shared
 * state: the requester creates the info objects and the default rate, the parser overwrites the
 * rate and the statistics flag, and onGetGeo reads them back to save them and to set the next
 * timer. Failures go through the base class's retry(), and exhausted retries also schedule a new
 * start().
 */
package com.am.adlib;

import android.content.Context;

import com.am.adlib.ads.banner.ITAdBanner;
import com.am.adlib.helper.GeoListener;
import com.am.adlib.helper.ITGeneral;
import com.am.adlib.helper.ITHttpRequest;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;
import com.am.adlib.helper.JSONParser;
import com.am.adlib.info.AppInfo;
import com.am.adlib.info.DeviceInfo;
import com.am.adlib.info.GeoInfo;
import com.am.adlib.info.Replacer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class responsible for getting banners.
 * Requests the list of available banners and stores it.
 */
public class BService {

    /**
     * Default delay between banner fetches in seconds: 15*60 = 900, multiplied by 1000 where it is
     * used, giving 900000 ms.
     */
    public static final int DEFAULT_BANNERS_UPDATE_RATE_IN_SECONDS = 15*60;
    /**
     * Separates the save timestamp from the banner JSON in the stored bn value, e.g.
     * "123456._-:-_.{...}".
     */
    public static final String BANNERS_DIVISOR = "._-:-_.";

    /**
     * Holds the raw response between onSuccess and onGetGeo, then the parsed and template-filled
     * JSON that gets saved.
     */
    private String mResponse;

    /**
     * Created anew by each BannersRequester and read by BannersParser when it fills text
     * templates.
     */
    private DeviceInfo mDeviceInfo;
    private GeoInfo mGeoInfo;
    private AppInfo mAppInfo;

    /**
     * Delay in milliseconds before the next start(); each new requester resets it to the default,
     * and a successful parse replaces it with the server value.
     */
    private int mBannersUpdateRate;

    private int mAppId;
    private boolean mTestMode;
    /**
     * Set from the response's statistics flag, true when absent, and saved under se.
     */
    private boolean mStatistics;

    /**
     * Also called again from the timer thread; every call builds a new BannersRequester, so the
     * info objects and the rate are rebuilt each cycle. Any exception is logged rather than
     * thrown.
     */
    public void start(Context context, int appId, boolean testMode) {
        try {
            ITLog.e("BService start!!! appID: " + appId + ", testMode: " + testMode);
            mAppId = appId;
            mTestMode = testMode;
            // An app id of 0 means none was passed, so the value cached or read from the manifest
            // by ITAdMob.getAppId is used.
            if (mAppId == 0) {
                mAppId = ITAdMob.getAppId(context);
            }

            List<NameValuePair> data = new ArrayList<NameValuePair>(2);
            data.add(new BasicNameValuePair("app_id", "" + mAppId));
            data.add(new BasicNameValuePair("b_version", "3.2.6"));
            // Reads the value stored under adlib_dt with key cn, which SystemHttpRequest.onSuccess
            // writes as a two-letter country code.
            data.add(new BasicNameValuePair("cntr", ITStorage.loadString(context, "adlib_dt", "cn")));

            ITLog.i("Banners request string: " + data.toString());

            BannersRequester bannersRequester = new BannersRequester(context, data);
            bannersRequester.request();

        } catch (Exception e) {
            ITLog.e("Exception occurred while send banners request.", e);
        }
    }

    /**
     * Sends the banner request and, as the GeoListener handed to GeoInfo, receives the callback
     * that triggers parsing.
     */
    private class BannersRequester extends ITHttpRequest implements GeoListener {

        private StringEntity mEntity;

        /**
         * If anything here throws, mEntity stays null and request() sends nothing.
         */
        public BannersRequester(Context context, List<NameValuePair> data) {
            super(context);
            try {
                mDeviceInfo = new DeviceInfo(context);
                mGeoInfo = new GeoInfo(context, this);
                mAppInfo = new AppInfo(context);

                mBannersUpdateRate = 1000*DEFAULT_BANNERS_UPDATE_RATE_IN_SECONDS;

                mEntity = new UrlEncodedFormEntity(data);

                // ir is true while a fetch is under way; onGetGeo and onRetryAttemptsFinished set
                // it back to false.
                ITStorage.saveBoolean(context, "adlib_dt", "ir", true);
            } catch (Exception e) {
                ITLog.e("Exception occurred while encode Banner Request data.", e);
            }
        }

        @Override
        public void request() {
            ITLog.d("Send request for banners.");
            if (mEntity != null) {
                // The URL returned by ITGeneral depends on testMode.
                sendPost(ITGeneral.getBannersUrl(mTestMode), mEntity);
            }
        }

        @Override
        protected void onSuccess(String response) {
            ITLog.d(" ********** NEW BANNERS RECEIVED ********** \n"+response);

            // An empty body is treated as a failure and retried the same way as a network error.
            if (response.length() == 0) {
                retry();
            } else {
                mResponse = response;
                // Parsing is deferred to onGetGeo, which follows this lookup, so templates are
                // filled with whatever mGeoInfo then holds.
                mGeoInfo.getLastLocation();
            }
        }

        @Override
        protected void onError(Exception e) {
            ITLog.e("Couldn't fetch banners.", e);
            retry();
        }

        @Override
        protected void onRetryAttemptsFinished() {
            try {
                ITLog.w("Max attempts for Banners request are finished.");
                // Clears ir and schedules the next start() even though this cycle stored nothing,
                // so fetching resumes after mBannersUpdateRate.
                ITStorage.saveBoolean(context, "adlib_dt", "ir", false);
                setBannersRequestAlarm();
            } catch (Exception e) {
                ITLog.e("Exception.", e);
            }
        }

        /**
         * mResponse is replaced by getData() only after parse finishes; a missing required key
         * throws out of parse, skips the save and retries the request.
         */
        @Override
        public void onGetGeo() {
            try {
                BannersParser bannersParser = new BannersParser();
                bannersParser.parse(mResponse);
                mResponse = bannersParser.getData();
                ITLog.i("mResponse: "+mResponse);
                HashMap<String, Object> data = new HashMap<String, Object>();
                // The stored bn value is the current time in ms, then BANNERS_DIVISOR, then the
                // JSON.
                data.put("bn", System.currentTimeMillis() + BANNERS_DIVISOR + mResponse);
                data.put("ir", false);
                data.put("se", mStatistics);
                // All three values are saved in one call; the timer set next then uses the rate
                // that parse just assigned.
                ITStorage.save(context, "adlib_dt", data);
                setBannersRequestAlarm();
            } catch (Exception e) {
                ITLog.e("Exception occurred while parsing received banners.", e);
                retry();
            }
        }

        /**
         * Each success or exhausted retry schedules one new start() on a new Timer thread, which
         * keeps the refresh cycle going indefinitely. The Timer is cancelled once its start() runs,
         * so its thread ends.
         */
        private void setBannersRequestAlarm() {
            final Timer timer = new Timer();
            // The delay is the server's banners_update_rate times 1000, e.g. 600 gives 600000 ms,
            // or 900000 ms when the key is absent.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    BService.this.start(context, mAppId, mTestMode);
                }
            }, mBannersUpdateRate);
        }
    }

    /**
     * Reads the configuration, fills text templates of the backfill entry and of every banner in
     * place, and keeps the result as a JSON string.
     */
    private class BannersParser extends JSONParser {

        private String mData = "";

        @Override
        protected void parse(String data) throws Exception{
            JSONObject banners = new JSONObject(data);

            // Writes the shared outer fields; a missing banners_update_rate gives 1000*900 =
            // 900000 ms.
            mStatistics = getBoolean(banners, "statistics", true);
            mBannersUpdateRate = 1000*getInt(banners,
                    "banners_update_rate", DEFAULT_BANNERS_UPDATE_RATE_IN_SECONDS);

            final StringBuilder sbGeneral = new StringBuilder();
            // These reads use the org.json getters directly, which throw when banner_active, cbs,
            // cbm or stat_prob is missing, so such a response is rejected although the values are
            // only logged.
            sbGeneral.append("Active: ").append(banners.getBoolean("banner_active"));
            sbGeneral.append("\nStatistics: ").append(mStatistics);
            sbGeneral.append("\nBannersUpdateRate: ").append(mBannersUpdateRate);
            sbGeneral.append("\nCBS: ").append(banners.getInt("cbs"));
            sbGeneral.append("\nCBM: ").append(banners.getInt("cbm"));
            sbGeneral.append("\nSTAT PROB: ").append(banners.getInt("stat_prob"));

            ITLog.i(sbGeneral.toString());

            // The backfill object is edited in place, so its filled texts end up in mData.
            JSONObject backfill = getJSONObject(banners, "backfill");

            int backfillTextType = getInt(backfill, "text_type");
            String backfillCompany = getString(backfill, "company");
            String backfillText = getString(backfill, "text");

            // The last argument is true only when text_type equals the id of TextType.Url; the
            // same rule is applied to api_text and to each banner.
            backfillText = Replacer.replaceTemplates(backfillText, mDeviceInfo, mGeoInfo, mAppInfo,
                    backfillTextType == ITAdBanner.TextType.Url.getTextTypeId());

            backfill.put("text", backfillText);

            // Unlike in the banner loop, api_text is read here with the org.json getter, so a
            // backfill without it fails the whole parse.
            String backfillApiText = backfill.getString("api_text");
            backfillApiText = Replacer.replaceTemplates(backfillApiText, mDeviceInfo, mGeoInfo, mAppInfo,
                    backfillTextType == ITAdBanner.TextType.Url.getTextTypeId());
            backfill.put("api_text", backfillApiText);

            final StringBuilder sbBackfill = new StringBuilder();
            sbBackfill.append("Backfill. ");
            sbBackfill.append(" refresh_rate: ").append(getInt(backfill,"refresh_rate"));
            sbBackfill.append(", name: ").append(getString(backfill, "name"));
            sbBackfill.append(", company: ").append(backfillCompany);
            sbBackfill.append(", base_url: ").append(getString(backfill, "base_url"));
            sbBackfill.append(", text_type: ").append(backfillTextType);
            sbBackfill.append(", id: ").append(getInt(backfill, "id"));
            sbBackfill.append(", weight: ").append(getDouble(backfill, "weight"));
            sbBackfill.append(", use_vp: ").append(getBoolean(backfill, "use_vp"));
            sbBackfill.append(", api_text: ").append(backfillApiText);
            sbBackfill.append(", c_load_type: ").append(getInt(backfill, "c_load_type"));

            ITLog.i(sbBackfill.toString());

            JSONArray banArray = getJSONArray(banners, "banners");
            // Each banner's text and api_text are replaced in place by their filled versions.
            for (int i = 0; i < banArray.length(); i++) {
                JSONObject ban = banArray.getJSONObject(i);

                int textType = getInt(ban, "text_type");
                String bannerText = getString(ban, "text");

                bannerText = Replacer.replaceTemplates(bannerText, mDeviceInfo, mGeoInfo, mAppInfo,
                        textType == ITAdBanner.TextType.Url.getTextTypeId());

                ban.put("text", bannerText);

                String apiText = getString(ban, "api_text");
                apiText = Replacer.replaceTemplates(apiText, mDeviceInfo, mGeoInfo, mAppInfo,
                        textType == ITAdBanner.TextType.Url.getTextTypeId());
                ban.put("api_text", apiText);

                final StringBuilder sbBanner = new StringBuilder();
                sbBanner.append(i).append(" Banner. ");
                sbBanner.append(", refresh_rate: ").append(getInt(ban,"refresh_rate"));
                sbBanner.append(", name: ").append(getString(ban, "name"));
                sbBanner.append(", company: ").append(getString(ban, "company"));
                sbBanner.append(", base_url: ").append(getString(ban, "base_url"));
                sbBanner.append(", text_type: ").append(textType);
                sbBanner.append(", id: ").append(getInt(ban, "id"));
                sbBanner.append(", weight: ").append(getDouble(ban, "weight"));
                sbBanner.append(", use_vp: ").append(getBoolean(ban, "use_vp"));
                sbBanner.append(", api_text: ").append(apiText);
                sbBanner.append(", c_load_type: ").append(getInt(ban, "c_load_type"));

                ITLog.i(sbBanner.toString());
                ITLog.i("bannerText: " + bannerText);
            }

            // Serialised after all edits, so the saved JSON holds filled texts rather than the
            // templates received.
            mData = banners.toString();
        }

        /**
         * Returns an empty string if parse was not called or threw before finishing.
         */
        public String getData() {
            return mData;
        }
    }
}
