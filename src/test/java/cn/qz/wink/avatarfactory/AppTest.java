/*
 * Robolectric tests of what BaseApplication sets up at start: the crash handler, the 720 dp
 * density, stored settings, the ad-config request, memory callbacks, the file provider and
 * app-open ads. Robolectric runs the application's onCreate before each test, and several tests
 * call onCreate again to see how stored values change the outcome. Static flags on BaseApplication
 * and GoogleAdMobleAdsUtils outlive a test, so they are reset before use.
 */
package cn.qz.wink.avatarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;
import androidx.lifecycle.*;

import cn.qz.wink.avatarfactory.app.*;
import cn.qz.wink.avatarfactory.ui.activity.MengActivity;
import cn.qz.wink.avatarfactory.utils.*;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private BaseApplication app;

    @Before
    public void setUp() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // mDisabledAds is static and a test can turn it on, so each test starts with ads on.
        BaseApplication.mDisabledAds = false;
    }

    @Test
    public void startRunsThroughToTheEnd() {
        assertSame(app, BaseApplication.getAppContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        assertEquals(m.widthPixels / 720f, m.density, 1e-6);
        assertNotNull(app.getILoader());
    }

    @Test
    public void lockSettingMigratesOnce() {
        assertTrue(BaseApplication.isOpenLock);
        assertTrue(SPUtils.getBoolean(app, "FirstSettingLock", false));
        // FirstInstalledTime goes into the file opened with a null name, not into SPUtils's
        // "config" file.
        app.getSharedPreferences((String) null, Context.MODE_PRIVATE).edit()
                .putLong("FirstInstalledTime", 1).commit();
        app.onCreate();
        assertTrue(BaseApplication.isOpenLock);
        // The lock turns off on the next onCreate only after FirstSettingLock is cleared.
        SPUtils.putBoolean(app, "FirstSettingLock", false);
        app.onCreate();
        assertFalse(BaseApplication.isOpenLock);
    }

    @Test
    public void invalidClicksDisableAdsFromSix() {
        // -1 is expected before any status is stored; 5 keeps ads on and 6 turns them off.
        assertEquals(-1, app.getAdsInvaildClickedStatus());
        app.setAdsInvaildClickedStatus(5);
        app.onCreate();
        assertFalse(BaseApplication.mDisabledAds);
        app.setAdsInvaildClickedStatus(6);
        app.onCreate();
        assertTrue(BaseApplication.mDisabledAds);
    }

    @Test
    public void adsDialogFlagPersists() {
        assertEquals(1, app.getNeedShowAdsDiaStatus());
        app.setNeedShowAdsDiaStatus(0);
        assertEquals(0, app.getNeedShowAdsDiaStatus());
    }

    /**
     * Runs the main looper and checks the FirebaseAnalytics log up to 300 times, 10 ms apart. It
     * returns the last logged value without its "AdsType=" prefix, or null when nothing is logged
     * within about three seconds. The log is cleared on each round, so a later call sees only
     * newer entries.
     */
    private static String awaitAdsType() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
            ShadowLog.clear();
            if (!logs.isEmpty()) return logs.get(logs.size() - 1).msg.replace("AdsType=", "");
            Thread.sleep(10);
        }
        return null;
    }

    /** Answers the config request with reply; gives the property set and the form sent. */
    private String config(MockWebServer server, MockResponse reply) throws Exception {
        // All four flags go back to true before each request, so the flags afterwards show only
        // this reply's effect.
        GoogleAdMobleAdsUtils.mNeedShowNative = GoogleAdMobleAdsUtils.mNeedShowReward = true;
        GoogleAdMobleAdsUtils.mNeedShowInterstitial = GoogleAdMobleAdsUtils.mNeedShowBanner = true;
        server.enqueue(reply);
        app.getAdsConfigInfo();
        // Waits up to five seconds for the app's request; a timeout gives null and the next line
        // fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/config/AppAdsConfig.php", request.getPath());
        return awaitAdsType() + " " + request.getBody().readUtf8();
    }

    private static String flags() {
        // The leading empty string makes + join the four booleans as text, in the order native,
        // reward, interstitial, banner.
        return "" + GoogleAdMobleAdsUtils.mNeedShowNative + GoogleAdMobleAdsUtils.mNeedShowReward
                + GoogleAdMobleAdsUtils.mNeedShowInterstitial + GoogleAdMobleAdsUtils.mNeedShowBanner;
    }

    @Test
    public void remoteAdsConfigTurnsAdTypesOff() throws Exception {
        // The request made at start goes out and fails: there is no network here.
        assertEquals("0", awaitAdsType());
        MockWebServer server = new MockWebServer();
        // Every request keeps its path but is sent over http to the mock server, so the app's
        // config call reaches it.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                        .host(server.getHostName()).port(server.getPort()).build()).build())).build());

        GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId = "ad-id";
        String sent = config(server, new MockResponse().setBody("ok AdsStatus:5"));
        assertTrue(sent, sent.startsWith("5 ") && sent.contains("DEVICE_ID=ad-id")
                && sent.contains("OS_NAME=Android") && sent.contains("PG_NAME=cn.qz.wink.avatarfactory"));
        // As expected here, status 5 turns off reward and banner ads.
        assertEquals("truefalsetruefalse", flags());
        // With no advertising ID, the form carries the Android ID held in mDEVICE_ID_AndroidId1.
        GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId = null;
        sent = config(server, new MockResponse().setBody("AdsStatus:10"));
        assertTrue(sent, sent.startsWith("10 ")
                && sent.contains("DEVICE_ID=" + GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId1));
        assertEquals("falsetruefalsetrue", flags());

        // A blank value is logged as 0, an empty one leads to "null", and a 500 reply gives 0
        // whatever its body.
        assertTrue(config(server, new MockResponse().setBody("AdsStatus: ")).startsWith("0 "));
        assertTrue(config(server, new MockResponse().setBody("AdsStatus:")).startsWith("null "));
        assertTrue(config(server, new MockResponse().setResponseCode(500).setBody("AdsStatus:15"))
                .startsWith("0 "));
        // None of the last three replies turned any ad type off.
        assertEquals("truetruetruetrue", flags());
        server.shutdown();
    }

    @Test
    public void memoryCallbacksEmptyGlideCaches() {
        LruBitmapPool pool = (LruBitmapPool) Glide.get(app).getBitmapPool();
        pool.put(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        assertTrue(pool.getCurrentSize() > 0);
        // Both onLowMemory and onTrimMemory at TRIM_MEMORY_UI_HIDDEN are expected to empty Glide's
        // bitmap pool.
        app.onLowMemory();
        assertEquals(0, pool.getCurrentSize());
        pool.put(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        app.onTrimMemory(BaseApplication.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(0, pool.getCurrentSize());
    }

    @Test
    public void crashHandlerLogsAndHandsOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // Installed first so that CrashHandler.init keeps it as the handler to pass exceptions on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        CrashHandler.getInstance().init(app);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        assertEquals("boom", handedOn.get().getMessage());
        assertTrue(ShadowLog.getLogsForTag("CrashHandler").get(0).msg.contains("boom"));
    }

    @Test
    public void densityAppliesToNewActivities() {
        // Set before the activity is built, so the check below sees a font scale of 1.5 kept
        // through the density change.
        RuntimeEnvironment.setFontScale(1.5f);
        DisplayMetrics m = Robolectric.buildActivity(MengActivity.class).setup().get()
                .getResources().getDisplayMetrics();
        assertEquals(m.widthPixels / 720f, m.density, 1e-6);
        assertEquals(m.density * 1.5f, m.scaledDensity, 1e-5);
        assertEquals((int) (160 * m.density), m.densityDpi);
    }

    @Test
    public void fileProviderSharesAppFiles() throws Exception {
        String authority = "cn.qz.wink.avatarfactory.fileprovider";
        File file = new File(app.getFilesDir(), "avatar.txt");
        Files.write(file.toPath(), "avatar".getBytes());
        Uri uri = FileProvider.getUriForFile(app, authority, file);
        assertEquals("content", uri.getScheme());
        assertEquals("avatar", new Scanner(app.getContentResolver().openInputStream(uri)).next());
        // A file outside the provider's configured paths, here in the cache directory, is refused
        // with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () ->
                FileProvider.getUriForFile(app, authority, new File(app.getCacheDir(), "x")));
    }

    @Test
    public void appOpenAdLoadsOnStartThenShows() {
        // Without this content provider, ProcessLifecycleOwner is not set up and its lifecycle
        // does not move in this test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MengActivity> activity = Robolectric.buildActivity(MengActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // The first start only loads the ad; onAdLoaded logs under the AppOpenManager tag.
        assertFalse(ShadowLog.getLogsForTag("AppOpenManager").isEmpty());
        ShadowLog.clear();
        activity.pause().stop();
        // ProcessLifecycleOwner sends its stop event after a short delay, so the clock is moved
        // past it before the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.start();
        // The second start shows the loaded ad on the tracked activity.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAd").get(0).msg.endsWith(MengActivity.class.getName()));

        // With ads disabled, onStart returns before loading, so nothing is logged under the
        // AppOpenManager tag.
        BaseApplication.mDisabledAds = true;
        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLog.clear();
        activity.start();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").isEmpty());
    }

    @Test
    public void lifecycleAdapterForwardsOnlyApprovedStarts() {
        AppOpenManager_LifecycleAdapter adapter = new AppOpenManager_LifecycleAdapter(new AppOpenManager(app));
        ShadowLog.clear();
        // With onAny true only ON_ANY methods run, and no method handles ON_STOP, so neither call
        // reaches onStart.
        adapter.callMethods(null, Lifecycle.Event.ON_START, true, null);
        adapter.callMethods(null, Lifecycle.Event.ON_STOP, false, null);
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").isEmpty());
        MethodCallsLogger logger = new MethodCallsLogger();
        adapter.callMethods(null, Lifecycle.Event.ON_START, false, logger);
        adapter.callMethods(null, Lifecycle.Event.ON_START, false, logger);
        // MethodCallsLogger approves a method only once, so the second ON_START is skipped and
        // only one load is logged.
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenManager").size());
    }
}
