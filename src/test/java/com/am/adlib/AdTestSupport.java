package com.am.adlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import adserver.AdServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in ad server on loopback and points the ad library at it, gives the device an
 * Android id and grants the manifest's permissions as the installer would, and clears ITAdMob's
 * singleton between tests.
 */
public class AdTestSupport extends ExternalResource {

    public static final String[] PERMISSIONS = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_COARSE_LOCATION"};

    public AdServer server;

    @Override
    protected void before() throws Exception {
        server = AdServer.start();
        // redirect() sends every ITHttpRequest post to the loopback server instead of the real
        // endpoints.
        System.setProperty("com.am.adlib.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Grants all three permissions. Tests that need a refusal deny some of them again.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A fixed ANDROID_ID lets tests compare the ids that are sent against a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The singleton is private and static, so reflection clears it and each test starts
        // ITAdMob again.
        Field instance = ITAdMob.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ITAdMob.appId = 0;
    }

    @Override
    protected void after() {
        // Clears the property, so no later test is redirected to a stopped server.
        System.clearProperty("com.am.adlib.server");
        server.stop();
    }

    /**
     * The 20 ms step lets short delayed posts run while waiting.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(Duration.ofMillis(20), condition);
    }

    /** Runs the main looper, moving its clock by step, until the condition holds or 500 rounds pass. */
    public static boolean await(Duration step, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // The sleep gives background request threads time to finish before the looper runs
            // their callbacks.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        return condition.getAsBoolean();
    }
}
