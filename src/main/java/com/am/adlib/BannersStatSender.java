/*
 * Posts ad statistics events (request, impression, click) as JSON to a fixed URL per event type.
 * Each send method fills the shared fields statType, mUrl, mCompany, mData and mStatEntity, then
 * creates a Sender, which copies those fields when it is built and posts them through
 * ITHttpRequest.sendPost. The body comes from getStatJSONObject, which joins the app id and
 * country given to the constructor and the device id with the per-call company, name and layer.
 */
package com.am.adlib;

import android.content.Context;

import com.am.adlib.helper.ITHttpRequest;
import com.am.adlib.helper.ITLog;
import com.am.adlib.info.DeviceInfo;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class BannersStatSender {

    /**
     * Set once by the constructor and used in every event body.
     */
    private Context mContext;
    private int mAppId;
    /**
     * Staging fields written by each send method and copied by the Sender it creates; they hold
     * the values of the most recent send.
     */
    private String mCountry,
            statType,
            mUrl,
            mData,
            mCompany;

    private StringEntity mStatEntity;

    public BannersStatSender(Context context, int appId, String country) {
        mContext = context;
        mAppId = appId;
        mCountry = country;
    }

    /**
     * Each send overwrites the shared fields; its Sender copies them when it is made, so a later
     * send does not change what an earlier one posts or logs.
     */
    public void sendRequest(String company, String name, int layer) {
        statType = "REQUEST";
        mCompany = company;
        mUrl = "https://adstats.example/req";
        try {
            // If building the JSON or the entity throws, no Sender is created and only the error
            // is logged.
            JSONObject jsonObject = getStatJSONObject(company, name, layer);
            mData = jsonObject.toString();
            mStatEntity = new StringEntity(mData);
            new Sender(mContext).request();
        } catch (Exception e) {
            ITLog.e("Exception occurred while build "+statType+" json object.", e);
        }
    }

    public void sendImpression(String company, String name, int layer) {
        statType = "IMPRESSION";
        mCompany = company;
        mUrl = "https://adstats.example/imp";
        try {
            JSONObject jsonObject = getStatJSONObject(company, name, layer);
            mData = jsonObject.toString();
            mStatEntity = new StringEntity(mData);
            new Sender(mContext).request();
        } catch (Exception e) {
            ITLog.e("Exception occurred while build "+statType+" json object.", e);
        }
    }

    public void sendClick(String company, String name, int layer) {
        statType = "CLICK";
        mCompany = company;
        mUrl = "https://adstats.example/click";
        try {
            JSONObject jsonObject = getStatJSONObject(company, name, layer);
            // Only click events carry click_type; the other two send the common body unchanged.
            jsonObject.put("click_type", 3);
            mData = jsonObject.toString();
            mStatEntity = new StringEntity(mData);
            new Sender(mContext).request();
        } catch (Exception e) {
            ITLog.e("Exception occurred while build "+statType+" json object.", e);
        }
    }

    /**
     * Builds the fields shared by all three event types; sdk is the same version string BService
     * sends as b_version.
     */
    private JSONObject getStatJSONObject(String company, String name, int layer) throws Exception{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_id", mAppId);
        // The layer is passed to DeviceInfo.getAndroidId as well as stored in the body.
        jsonObject.put("android_id", DeviceInfo.getAndroidId(mContext, layer));
        jsonObject.put("country", mCountry);
        jsonObject.put("company", company);
        jsonObject.put("name", name);
        jsonObject.put("sdk", "3.2.6");
        jsonObject.put("layer", layer);
        return jsonObject;
    }

    private class Sender extends ITHttpRequest {

        /**
         * Field initialisers run during construction right after super(context), so each Sender
         * keeps the outer values as they were when new Sender was called.
         */
        private final String statType = BannersStatSender.this.statType, mUrl = BannersStatSender.this.mUrl,
                mData = BannersStatSender.this.mData, mCompany = BannersStatSender.this.mCompany;
        private final StringEntity mStatEntity = BannersStatSender.this.mStatEntity;

        public Sender(Context context) {
            super(context);
        }

        @Override
        public void request() {
            if (mStatEntity != null) {
                ITLog.i("SEND " + statType + ". " + mCompany + ". " + mData);
                sendPost(mUrl, mStatEntity);
            }
        }

        @Override
        protected void onSuccess(String response) {
            ITLog.i(" *** SUCCESSFULLY SEND "+statType+" *** " + mCompany);
        }

        @Override
        protected void onError(Exception e) {
            // Errors are only logged; unlike the banner and system requests, this class never
            // calls retry().
            ITLog.e(" *** COULDN'T SEND "+statType+" *** " + mCompany, e);
        }

        @Override
        protected void onRetryAttemptsFinished() {
            ITLog.w("Max attempts for Stat "+statType+" are finished." + mCompany);
        }
    }
}
