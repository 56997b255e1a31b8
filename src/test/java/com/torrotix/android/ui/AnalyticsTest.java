/*
 * Checks that analytics events reach both a recording provider and the SDK databases of Google
 * Analytics and Amplitude. Setup injects a fresh presenter to reach the app's analytics manager
 * and user account, then adds the recorder as an extra provider. Helpers open the SDKs' SQLite
 * files read-only and pick the stored hit or event for a name. They return an empty string when it
 * is not stored yet, so settle can poll until it arrives.
 */
package com.torrotix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrotix.android.App;
import com.torrotix.android.AppHost;
import com.torrotix.android.RecordingProvider;
import com.torrotix.android.data.UserAccount;
import com.torrotix.android.data.storage.PreferencesStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Events reach Google Analytics and Amplitude, whose SDKs keep them in their own
 * databases until they send them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public final AppHost host = new AppHost();
    private final RecordingProvider analytics = new RecordingProvider();
    private DownloadListPresenterImpl data;

    @Before
    public void setUp() {
        data = new DownloadListPresenterImpl();
        App.getAppComponent().inject(data);
        data.analyticsManager.addProvider(analytics);
    }

    /**
     * Returns an empty list while the SDK has not created its database file, so polling before the
     * first write does not fail.
     */
    private static List<String> rows(String database, String query) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(database);
        List<String> rows = new ArrayList<>();
        if (file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor cursor = db.rawQuery(query, null)) {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0));
                }
            } finally {
                db.close();
            }
        }
        return rows;
    }

    private static String hit(String name) {
        // The event-action parameter is matched with & on both sides, so "app_launch" cannot match
        // a longer action that begins with it.
        return rows("google_analytics_v4.db", "select hit_string from hits2").stream()
                .filter(hit -> hit.contains("&ea=" + name + "&")).findFirst().orElse("");
    }

    private static String amplitude(String name) {
        // Matching the quoted event_type value in the stored JSON avoids partial name matches in
        // the same way.
        return rows("com.amplitude.api", "select event from events").stream()
                .filter(event -> event.contains("\"event_type\":\"" + name + "\"")).findFirst().orElse("");
    }

    @Test
    public void eventsReachGoogleAnalyticsAndAmplitudeWithTheUserId() {
        host.launch(null);
        data.analyticsManager.trackPurchaseSuccess();
        String userId = data.userAccount.getUserId();
        // Waits until the purchase hit and Amplitude's separate revenue event are both stored
        // before reading any rows.
        host.settle(() -> !hit("purchase_success").isEmpty() && !amplitude("revenue_amount").isEmpty());

        // The hit is split on & so category, label and the first custom dimension are compared as
        // whole parameters, and cd1 must carry the install's user id.
        assertTrue(Arrays.asList(hit("app_launch").split("&")).containsAll(
                Arrays.asList("ec=behavior", "el=true", "cd1=" + userId)));
        assertTrue(amplitude("app_launch").contains("\"user_id\":\"" + userId + "\""));
        // Revenue reaches Amplitude as its own event carrying the product id and a 0.99 price.
        assertTrue(amplitude("revenue_amount").contains("\"$productId\":\"torrotix.purchase.1\""));
        assertTrue(amplitude("revenue_amount").contains("\"$price\":0.99"));
    }

    @Test
    public void firstEventsFireOnceAndOneUserIdIsKeptForTheInstall() {
        host.launch(null);
        host.launch(null);
        data.analyticsManager.trackDownloadStarted();
        data.analyticsManager.trackDownloadStarted();
        // firstrun comes before the first app_launch and firstdownload before the first
        // download_started. Neither first event repeats on the second launch or the second
        // download.
        assertEquals(Arrays.asList("firstrun", "app_launch", "app_launch", "firstdownload",
                "download_started", "download_started"), analytics.events);

        // A provider added at this point is expected to get nothing from trackDownloadFinished.
        RecordingProvider second = new RecordingProvider();
        data.analyticsManager.addProvider(second);
        data.analyticsManager.trackDownloadFinished();
        assertTrue(second.events.isEmpty());

        // A UserAccount built fresh over the same preferences reads back the same id. So the id is
        // stored once per install, and it is the one given to the provider.
        String userId = new UserAccount(new PreferencesStorage(RuntimeEnvironment.getApplication())).getUserId();
        assertEquals(userId, analytics.userId);
        assertEquals(userId, data.userAccount.getUserId());
    }
}
