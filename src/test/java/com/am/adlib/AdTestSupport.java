package com.am.adlib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in ad server on loopback, points the ad library at it, grants the manifest's
 * permissions as the installer would and clears ITAdMob's singleton between tests.
 */
public class AdTestSupport {

    public final AdServer server;

    private AdTestSupport(AdServer server) {
        this.server = server;
    }

    public static AdTestSupport begin() throws Exception {
        AdServer server = AdServer.start();
        System.setProperty("com.am.adlib.server", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_COARSE_LOCATION");
        for (String name : new String[] {"instance", "activity"}) {
            java.lang.reflect.Field field = ITAdMob.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ITAdMob.appId = 0;
        return new AdTestSupport(server);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    public void end() {
        System.clearProperty("com.am.adlib.server");
        server.stop();
    }
}
