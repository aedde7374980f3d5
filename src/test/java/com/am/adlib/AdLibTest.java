/*
 * Exercises the ad library against the local server that the AdTestSupport rule starts and points
 * the library at, then checks what the server received and what landed in the "adlib_dt"
 * preferences. Requests finish on background threads and report back through the main looper, so
 * each check polls with await(), which also runs that looper. Covers the startup checks, the
 * country and IP fetch, banner storage with filled templates, retries after bad answers, and the
 * statistics posts.
 */
package com.am.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.am.adlib.helper.ITStorage;
import com.am.adlib.info.ScreenInfo;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLibTest {

    /**
     * A new rule per test gives a fresh server and a cleared ITAdMob singleton and appId.
     */
    @Rule
    public final AdTestSupport ads = new AdTestSupport();

    private final Application app = RuntimeEnvironment.getApplication();

    private String stored(String key) {
        return ITStorage.loadString(app, "adlib_dt", key);
    }

    private boolean flag(String key) {
        return ITStorage.loadBoolean(app, "adlib_dt", key);
    }

    /**
     * Duration.ZERO runs posted work without moving the clock; a longer step lets delayed posts
     * such as retries come due.
     */
    private void await(Duration step, BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", AdTestSupport.await(step, done));
    }

    @Test
    public void startMarksRequestMeasuresScreenAndSendsBothRequests() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(ITAdMob.start(activity));
        // The "ir" flag is already set when start() returns, before any answer arrives.
        assertTrue(flag("ir"));
        assertTrue(ScreenInfo.getWidth() > 0 && ScreenInfo.getHeight() > 0);
        await(Duration.ZERO, () -> ads.server.received("/params.php").size() == 1
                && ads.server.received("/banners.php").size() == 1);
        assertTrue(ads.server.received("/banners.php").get(0).startsWith("app_id=" + ITAdMob.appId + "&"));
    }

    @Test
    public void startRefusesWithoutPermissionsOrAppId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Denies INTERNET and ACCESS_COARSE_LOCATION, and expects both listed, in that order, at
        // the end of the message.
        shadowOf(app).denyPermissions(AdTestSupport.PERMISSIONS[0], AdTestSupport.PERMISSIONS[2]);
        NullPointerException e = assertThrows(NullPointerException.class, () -> ITAdMob.start(activity));
        assertTrue(e.getMessage().endsWith("[" + AdTestSupport.PERMISSIONS[0] + ", " + AdTestSupport.PERMISSIONS[2] + "]"));

        // With the field reset and the manifest meta-data removed, no app id is left to find.
        ITAdMob.appId = 0;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        e = assertThrows(NullPointerException.class, () -> ITAdMob.start(activity));
        assertTrue(e.getMessage().contains("com.am.adlib.appId"));
    }

    @Test
    public void systemRequestStoresCountryAndIp() throws Exception {
        new SystemHttpRequest(app).request();
        await(Duration.ZERO, () -> !stored("ip").isEmpty());
        // The fetch stores the country code and the IP that the server reports.
        assertEquals("ZZ", stored("cn"));
        assertEquals("127.0.0.1", stored("ip"));
    }

    @Test
    public void bannerFetchStoresBannersWithTemplatesReplaced() throws Exception {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(-33.5);
        location.setLongitude(151.25);
        // A simulated network fix supplies the values for {lat} and {lon}.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        new BService().start(app, 7, false);
        await(Duration.ZERO, () -> !stored("bn").isEmpty());
        // cntr is empty because no country was stored in this test.
        assertEquals(List.of("app_id=7&b_version=3.2.6&cntr="), ads.server.received("/banners.php"));
        String[] bn = stored("bn").split(Pattern.quote(BService.BANNERS_DIVISOR));
        assertTrue(bn[0].matches("\\d+"));
        JSONArray banners = new JSONObject(bn[1]).getJSONArray("banners");
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("<p>App 7 on " + app.getPackageName() + " " + version + "</p>",
                banners.getJSONObject(0).getString("text"));
        // Layer 0 keeps the device's ANDROID_ID as it is, and the coordinates appear unencoded.
        assertEquals(ads.server.url() + "/banner?app=7&aid=9774d56d682e549c&lat=-33.5&lon=151.25",
                banners.getJSONObject(1).getString("text"));
        assertFalse(flag("ir"));
        // After a successful fetch "ir" is cleared and "se" switched on.
        assertTrue(flag("se"));
    }

    @Test
    public void emptyOrMalformedBannersAnswerRetriesThenClearsInProgress() throws Exception {
        // Both an empty body and truncated JSON count as failures.
        for (String body : new String[] {"", "{\"banner_active\":"}) {
            ads.server.setBannersBody(body);
            int sent = ads.server.received("/banners.php").size();
            new BService().start(app, 7, false);
            assertTrue(flag("ir"));
            // Steps of 5 s match RETRY_DELAY_MS, so each round lets one retry come due.
            await(Duration.ofSeconds(5), () -> !flag("ir"));
            // One first try plus MAX_RETRIES retries.
            assertEquals(sent + 4, ads.server.received("/banners.php").size());
            assertEquals("", stored("bn"));
        }
    }

    @Test
    public void statSenderPostsRequestImpressionAndClick() throws Exception {
        BannersStatSender sender = new BannersStatSender(app, 7, "ZZ");
        sender.sendRequest("Acme", "html-7", 0);
        sender.sendImpression("Acme", "html-7", 0);
        // The click uses layer 1, so its derived id differs from the id on the layer 0 request.
        sender.sendClick("Acme", "html-7", 1);
        await(Duration.ZERO, () -> ads.server.received("/req").size() == 1
                && ads.server.received("/imp").size() == 1 && ads.server.received("/click").size() == 1);
        JSONObject request = new JSONObject(ads.server.received("/req").get(0));
        JSONObject click = new JSONObject(ads.server.received("/click").get(0));
        assertEquals("html-7", new JSONObject(ads.server.received("/imp").get(0)).getString("name"));
        assertEquals("9774d56d682e549c", request.getString("android_id"));
        // Only the click carries click_type, with the value 3.
        assertFalse(request.has("click_type"));
        assertEquals(3, click.getInt("click_type"));
        assertNotEquals(request.getString("android_id"), click.getString("android_id"));
    }
}
