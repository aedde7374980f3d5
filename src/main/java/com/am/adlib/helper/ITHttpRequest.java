/*
 * Runs one POST per sendPost() call on a new thread and posts the body or the exception back to
 * the main looper, where subclasses handle it in onSuccess() or onError(). retry() runs the
 * subclass's request() again after RETRY_DELAY_MS, and mRetries, kept per instance, limits how
 * many times that happens.
 */
package com.am.adlib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

/**
 * A POST sent on a background thread whose answer comes back on the main thread.
 */
public abstract class ITHttpRequest {

    /**
     * Three retries after the first try make four POSTs in all before onRetryAttemptsFinished().
     */
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 5000;

    protected Context context;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRetries;

    public ITHttpRequest(Context context) {
        this.context = context;
    }

    public abstract void request();

    protected abstract void onSuccess(String response);

    protected abstract void onError(Exception e);

    protected abstract void onRetryAttemptsFinished();

    protected void sendPost(final String url, final HttpEntity entity) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    entity.writeTo(out);
                }
                int status = connection.getResponseCode();
                // Only 2xx passes: 204 gives 2, while 304 or 500 throw and reach onError().
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status + " from " + url);
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                final String response = body.toString("UTF-8");
                mHandler.post(() -> onSuccess(response));
            } catch (final Exception e) {
                // Any failure, including a malformed URL or an error in entity.writeTo, arrives
                // here and is reported on the main thread.
                mHandler.post(() -> onError(e));
            }
        }).start();
    }

    /**
     * Sends request() again after a delay, up to MAX_RETRIES times; the failure after that calls
     * onRetryAttemptsFinished().
     */
    protected void retry() {
        // Post-increment: calls that see counts 0, 1 and 2 retry, and the fourth sees 3 and gives
        // up; nothing in this class resets the count.
        if (mRetries++ < MAX_RETRIES) {
            mHandler.postDelayed(this::request, RETRY_DELAY_MS);
        } else {
            onRetryAttemptsFinished();
        }
    }

    /** The system property com.am.adlib.server replaces the url's scheme, host and port. */
    private static String redirect(String url) {
        String server = System.getProperty("com.am.adlib.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The path starts at the first "/" after "://"; a url with no path keeps only the server
        // part. Trailing slashes are stripped from the property so the joined url has a single
        // slash.
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
