/*
 * Drives SplashScreen under Robolectric from the manifest's launcher intent, with the answer it
 * fetches taken from a JSON file that serve() rewrites before each launch. The server is started
 * once for the whole class, and the static list SplashScreen.xnsvideo_data is emptied before each
 * test and per launch, so counts refer to one launch only. waitFor advances the main looper in
 * small steps while also sleeping in real time, so the HTTP exchange with the server has real time
 * to finish while posted callbacks and delayed work on the main looper come due. Each launched
 * SplashScreen is remembered so its private timer, read by reflection, can be cancelled after the
 * test.
 */
package veldeza.maxplay.allformat.hdvideoplayer;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each step of SplashScreen, launched from the manifest against the ad-configuration server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The string fields of one configuration record; record() sets every one of them, and removing
     * one, as the missing-key test does with moreapps, yields an element the app is expected to
     * stop at.
     */
    private static final String[] KEYS = {"admob_interid", "admob_appid", "admob_bannerid", "admob_nativeid",
            "fb_nativead", "fb_startbanner", "fb_starttwobanner", "fb_homefvbanner", "fb_exitbanner", "fb_splash_inter",
            "fb_taptostartinter", "fb_starttwoshowinginter", "fb_taptostarttwointer", "fb_homwshowinginter",
            "fb_videoshowinginter", "fb_videointer", "moreapps", "privacypolicy"};
    /**
     * Overwritten by serve() before a launch; the server picks the new content up on the next
     * request, so tests change the answer without restarting it.
     */
    private static Path data;
    /**
     * Static and shared by every test; the failure test stops it and assigns a fresh one, so it is
     * not final.
     */
    private static AdConfigServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every SplashScreen started during the current test, kept so cancelTimers can reach their
     * timers; a timer left running could fire during a later test.
     */
    private final List<SplashScreen> launched = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempFile("ad_configs", ".json");
        server = new AdConfigServer(data).start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        Files.deleteIfExists(data);
    }

    @Before
    public void clearRecords() {
        // The list is static, so records appended by an earlier test would otherwise still be
        // there.
        SplashScreen.xnsvideo_data.clear();
    }

    @After
    public void cancelTimers() throws Exception {
        for (SplashScreen splash : launched) {
            // The timer is still null for a launch whose permissions were denied.
            if (timer(splash) != null) {
                // Timer.cancel has no effect on a timer that is already cancelled, so timers the
                // app cancelled itself are fine here.
                timer(splash).cancel();
            }
        }
    }

    /** A record with every key, each id made from its key and the given suffix. */
    private static JSONObject record(String checkAd, String suffix) throws Exception {
        // Example: record("admob", "1") sets check_ad to "admob" and admob_interid to
        // "admob_interid1"; check_ad selects the path a test expects (local, admob or fb).
        JSONObject record = new JSONObject().put("check_localad", false).put("check_ad", checkAd);
        for (String key : KEYS) {
            record.put(key, key + suffix);
        }
        return record;
    }

    private void serve(JSONObject... records) throws Exception {
        // Shape {package name: [records]}, keyed by this app's package, which is the name the
        // server looks up from the posted form.
        JSONObject configs = new JSONObject().put(app.getPackageName(), new JSONArray(java.util.Arrays.asList(records)));
        Files.write(data, configs.toString().getBytes("UTF-8"));
    }

    private SplashScreen launch(boolean granted) {
        if (granted) {
            // Grants READ_EXTERNAL_STORAGE only; the tests that pass true expect the fetch to
            // start without any permission prompt being answered.
            shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher entry is SplashScreen, so every test starts the app the
        // way the launcher would.
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the request, permission
        // check and timer set up on launch have already happened on return.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        launched.add(splash);
        return splash;
    }

    /** Runs the main looper, its clock kept with real time, until the condition holds or the time is up. */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Bounded by wall-clock time; each pass advances the looper 20 ms and then sleeps 20 ms,
        // so a 5000 ms limit allows at most about 125 passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private Intent awaitNextScreen(long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept in the
        // one-element array, which the lambda may assign unlike a local.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        assertNotNull("no screen was started", next[0]);
        assertEquals(Start_Activity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static boolean responded() {
        // The tests treat any log under this tag as the sign that the server's answer reached the
        // app.
        return !ShadowLog.getLogsForTag("Response : ").isEmpty();
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private static boolean dialogShows(String text) {
        // Only the most recently created dialog is checked; null means no dialog was created in
        // this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares with the CharSequence the view holds, which need not be a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search; for a view that is not a ViewGroup the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Timer timer(SplashScreen splash) throws Exception {
        // Depends on the private field being named tm; it is null until the app creates its timer.
        Field tm = SplashScreen.class.getDeclaredField("tm");
        tm.setAccessible(true);
        return (Timer) tm.get(splash);
    }

    private static void assertCancelled(Timer timer) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so the throw
        // proves the cancel; on a live timer the empty task just runs after 1 ms.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void launcherOpensFullScreenSplashWithoutTitle() {
        SplashScreen splash = launch(false);
        Window window = splash.getWindow();
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // The exact message the test expects from registering the test device.
        assertTrue(logged("AdSettings", "test device 329986a5-ff37"));
    }

    @Test
    public void fetchAndTimerStartWhenBothPermissionsAreGrantedOrAtOnceOnApi21() throws Exception {
        serve(record("local", "1"));
        SplashScreen splash = launch(false);
        // The request is expected to ask for both permissions, write first.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertNull(timer(splash));

        // Request code 1 is the code these tests answer with.
        splash.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(waitFor(() -> SplashScreen.xnsvideo_data.size() == 1, 5000));
        assertNotNull(timer(splash));

        int sdk = Build.VERSION.SDK_INT;
        // Forced to 21, where storage permissions are not asked at run time; the launch is
        // expected to skip the request and start the timer and fetch at once. The finally block
        // restores the real value for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            splash = launch(false);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNotNull(timer(splash));
        assertTrue(waitFor(() -> SplashScreen.xnsvideo_data.size() == 1, 5000));
    }

    @Test
    public void anyDenialOrEmptyAnswerFinishesWithoutFetching() throws Exception {
        serve(record("local", "1"));
        // Denial of either permission, and the empty array Android gives when the request is
        // interrupted.
        int[][] answers = {{PERMISSION_DENIED, PERMISSION_GRANTED}, {PERMISSION_GRANTED, PERMISSION_DENIED}, {}};
        for (int[] answer : answers) {
            SplashScreen splash = launch(false);
            splash.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, answer);
            assertTrue(splash.isFinishing());
            assertNull(timer(splash));
        }
        // A full second without a response log shows none of the three launches sent a request.
        assertFalse(waitFor(SplashScreenTest::responded, 1000));
        assertTrue(SplashScreen.xnsvideo_data.isEmpty());
    }

    @Test
    public void fetchAppendsEveryRecordAndOnlyTheFirstFillsConstants() throws Exception {
        // Two records with suffixes 1 and 2: both are expected in the list, but the constants only
        // from the first.
        serve(record("local", "1"), record("local", "2"));
        launch(true);
        assertTrue(waitFor(() -> SplashScreen.xnsvideo_data.size() == 2, 5000));
        myXomiModel first = SplashScreen.xnsvideo_data.get(0);
        assertEquals("local", first.check_ad);
        assertFalse(first.check_localad);
        assertEquals("fb_splash_inter1", first.fb_splash_inter);
        assertEquals("privacypolicy2", SplashScreen.xnsvideo_data.get(1).privacypolicy);
        assertEquals("admob_interid1", Xomi_Const.ADMOB_INTER_AD);
        assertEquals("admob_appid1", Xomi_Const.ADMOB_APP_ID);
        assertEquals("moreapps1", Xomi_Const.MOREAPPS);
        assertEquals("privacypolicy1", Xomi_Const.PRIVACY_POLICY);
        // Checked right after the fetch, well before the timer delay of at least 6.5 s seen in
        // timerOpensStartActivityWhenNoAdTakesOver.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void admobInterstitialShowsAfterHudThenStartActivity() throws Exception {
        serve(record("admob", "1"));
        SplashScreen splash = launch(true);
        assertTrue(waitFor(() -> dialogShows("Showing Ad"), 5000));
        assertTrue(logged("MobileAds", "initialize admob_appid1"));
        // Once the ad takes over, the timer must be cancelled or it would open a second
        // Start_Activity.
        assertCancelled(timer(splash));
        awaitNextScreen(4000);
        assertTrue(logged("InterstitialAd", "show admob_interid1"));
        // The HUD is expected to be gone by the time the next screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void facebookInterstitialShowsAfterProgressDialogThenStartActivity() throws Exception {
        serve(record("fb", "1"));
        SplashScreen splash = launch(true);
        assertTrue(waitFor(() -> dialogShows("Ad Loading..."), 5000));
        assertCancelled(timer(splash));
        awaitNextScreen(4000);
        assertTrue(logged("InterstitialAd", "show fb_splash_inter1"));
        // This dialog may be dismissed slightly after the next screen starts, so up to one second
        // is allowed.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 1000));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adThatFailsToLoadOpensStartActivityWithoutDialog() throws Exception {
        for (String[] ad : new String[][]{{"admob", "admob_interid"}, {"fb", "fb_splash_inter"}}) {
            SplashScreen.xnsvideo_data.clear();
            // An empty ad id makes the ad classes used in these tests report a load failure.
            serve(record(ad[0], "1").put(ad[1], ""));
            SplashScreen splash = launch(true);
            awaitNextScreen(5000);
            // Null means no dialog was created at all on the failure path.
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void timerOpensStartActivityWhenNoAdTakesOver() throws Exception {
        // Three answers: null writes {} so the package is absent and no data is returned, then an
        // empty record array, then one local record.
        JSONObject[][] answers = {null, {}, {record("local", "1")}};
        for (JSONObject[] records : answers) {
            if (records == null) {
                Files.write(data, "{}".getBytes("UTF-8"));
            } else {
                serve(records);
            }
            SplashScreen.xnsvideo_data.clear();
            ShadowLog.clear();
            long start = System.currentTimeMillis();
            launch(true);
            assertTrue(waitFor(SplashScreenTest::responded, 5000));
            // Expected counts for the three answers: 0, 0 and 1.
            assertEquals(records == null ? 0 : records.length, SplashScreen.xnsvideo_data.size());
            awaitNextScreen(9000);
            // The next screen may not come before 6.5 s have passed since launch, the lower bound
            // the timer is expected to keep; awaitNextScreen allows up to 9 s.
            assertTrue(System.currentTimeMillis() - start >= 6500);
        }
    }

    @Test
    public void elementMissingAKeyStopsTheLoopAndStartsNoAd() throws Exception {
        // The second of three elements lacks moreapps: only the first is expected in the list, the
        // third is never read, and no admob setup or next screen follows.
        JSONObject broken = record("admob", "2");
        broken.remove("moreapps");
        serve(record("admob", "1"), broken, record("admob", "3"));
        launch(true);
        assertTrue(waitFor(SplashScreenTest::responded, 5000));
        assertFalse(waitFor(() -> ShadowDialog.getLatestDialog() != null, 500));
        assertEquals(1, SplashScreen.xnsvideo_data.size());
        assertEquals("admob_interid1", SplashScreen.xnsvideo_data.get(0).admob_interid);
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedOrUnreachableRequestAddsPlaceholderAndOpensStartActivityAtOnce() throws Exception {
        // With the file gone the server answers 500; in the second pass it is stopped, so the
        // connection fails. Both are expected to add one placeholder record and open
        // Start_Activity within 3 s.
        Files.deleteIfExists(data);
        Intent next = null;
        try {
            for (int failure = 0; failure < 2; failure++) {
                if (failure == 1) {
                    server.stop();
                }
                SplashScreen.xnsvideo_data.clear();
                SplashScreen splash = launch(true);
                next = awaitNextScreen(3000);
                assertTrue(splash.isFinishing());
                assertCancelled(timer(splash));
                assertEquals(1, SplashScreen.xnsvideo_data.size());
                myXomiModel placeholder = SplashScreen.xnsvideo_data.get(0);
                assertTrue(placeholder.check_localad);
                assertEquals("", placeholder.check_ad);
                assertEquals("", placeholder.admob_appid);
                assertEquals("", placeholder.fb_splash_inter);
            }
        } finally {
            // A fresh server on the same path is started for later tests; serve() recreates the
            // deleted file, since Files.write creates it when missing.
            server.stop();
            server = new AdConfigServer(data).start();
        }

        // Builds the screen from the last started intent to check that it opens and stays open.
        Start_Activity screen = Robolectric.buildActivity(Start_Activity.class, next).setup().get();
        assertFalse(screen.isFinishing());
    }
}
