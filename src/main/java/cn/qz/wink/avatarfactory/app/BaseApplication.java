/*
 * Sets up the app process at launch: onCreate quits early if required splits are missing, and
 * otherwise initializes mobile ads, an AppOpenManager, lock and ad-disable flags from saved
 * preferences, screen density, the database, image loading and a crash handler. A background
 * thread looks up the advertising ID, then posts device ID, OS name and package name, each passed
 * through processServerString, to a config endpoint. processAdsConfig turns the numeric reply into
 * bit flags that switch off ad types in GoogleAdMobleAdsUtils. Memory callbacks forward to
 * ImageLoader.
 */
package cn.qz.wink.avatarfactory.app;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import cn.qz.wink.avatarfactory.AppOpenManager;
import cn.qz.wink.avatarfactory.utils.AdvertisingIdClient;
import cn.qz.wink.avatarfactory.utils.FirebaseLogUtils;
import cn.qz.wink.avatarfactory.utils.GoogleAdMobleAdsUtils;
import cn.qz.wink.avatarfactory.utils.L;
import cn.qz.wink.avatarfactory.utils.SPUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.hss01248.glideloader.GlideLoader;
import com.hss01248.image.ImageLoader;
import com.hss01248.image.interfaces.ILoader;
import com.yuyh.library.imgsel.ISNav;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.litepal.LitePal;

public class BaseApplication extends MultiDexApplication {
    private final static String TAG = "BaseApplication";
    public final static float designWidth = 720.f;
    /**
     * Set in onCreate, so it stays null before that or when the split check returns early.
     */
    public static BaseApplication context;
    /**
     * Set to true in onCreate once the stored invalid-click count reaches 6; nothing here sets it
     * back to false.
     */
    public static Boolean mDisabledAds = false;
    public final static Boolean isDec = true;
    public final static Boolean isDecInter = isDec;
    /**
     * Starts true through the isDec chain, then onCreate overwrites it from the "StateSettingLock"
     * preference.
     */
    public static Boolean isOpenLock = isDecInter;

    private static AppOpenManager appOpenManager;

    int cacheSizeInM = 16;

    private ILoader iLoader;


    @Override
    public void onCreate() {
        // Returning here also skips super.onCreate, so no static state or library below is set up.
        if (MissingSplitsManagerFactory.create(this)
                .disableAppIfMissingRequiredSplits()) {
            // Skip app initialization.
            return;
        }
        super.onCreate();
        context = this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus p0) {
            }
        });

        appOpenManager = new AppOpenManager(this);

        // "FirstSettingLock" makes this block run once; a recorded FirstInstalledTime above 0
        // means an existing install, whose lock state is turned off.
        if (!SPUtils.getBoolean(this, "FirstSettingLock", false)) {
            SPUtils.putBoolean(this, "FirstSettingLock", true);
            if (this.getSharedPreferences((String) null,
                            Context.MODE_PRIVATE)
                    .getLong("FirstInstalledTime", 0) > 0) {
                SPUtils.putBoolean(this, "StateSettingLock", false);
            }
        }
        // Default true: an install that never stored the key starts with the lock on.
        isOpenLock = SPUtils.getBoolean(this, "StateSettingLock", true);

        // The -1 default keeps a missing count from disabling ads; a stored 6 or more disables
        // them.
        if (getAdsInvaildClickedStatus() >= 6) mDisabledAds = true;

        // Runs on a background thread, and the config request is made only after the ID lookup so
        // it can send that ID. Any exception is printed and the request is skipped. The executor
        // is shut down once the task is queued, so its thread ends after it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId =
                            AdvertisingIdClient.getGoogleAdId(
                                    getApplicationContext());
                    getAdsConfigInfo();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        executor.shutdown();

        DensityHelper densityHelper = new DensityHelper(this, designWidth);
        densityHelper.activate();

        LitePal.initialize(this);
        initImageSelector();
        initCrashHandler();
    }

    public int getAdsInvaildClickedStatus() {

        return SPUtils.getInt(this, "adsInvaildClickedStatus", -1);
    }

    public void setAdsInvaildClickedStatus(int val) {
        SPUtils.putInt(this, "adsInvaildClickedStatus", val);
    }

    public int getNeedShowAdsDiaStatus() {
        return SPUtils.getInt(this, "adsNeedShowDiaStatus", 1);
    }

    public void setNeedShowAdsDiaStatus(int val) {
        SPUtils.putInt(this, "adsNeedShowDiaStatus", val);
    }

    /**
     * System.exit(0) ends the whole process at once, without further lifecycle callbacks.
     */
    public void exitAPP() {
        System.exit(0);
    }

    /**
     * If it is digital
     */
    public boolean isNumeric(String str) {
        // At least one digit: "" is not numeric, so a blank status can't reach parseInt.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public String processServerString(String strDst) {
        return GoogleAdMobleAdsUtils.processServerString(
                getApplicationContext(), strDst);
    }

    private void processAdsConfig(String response) {
        if (!TextUtils.isEmpty(response)) {
            // lastIndexOf makes the final marker win; "AdsStatus:" is 10 characters, and the
            // length check requires at least one character after it. A reply with no marker leaves
            // the flags and the user property unchanged.
            int iPosAdsConfig = response.lastIndexOf("AdsStatus:");

            if (iPosAdsConfig >= 0 &&
                    iPosAdsConfig + 10 < response.length()) {
                String sub = response.substring(iPosAdsConfig + 10).trim();

                if (isNumeric(sub)) {
                    // A digit run too long for an int makes parseInt throw NumberFormatException,
                    // which this method does not catch.
                    int iConfigStatus = Integer.parseInt(sub);
                    // Each bit turns one ad type off, so "6" (0x4|0x2) disables reward and
                    // interstitial ads; nothing here turns a type back on.
                    if ((iConfigStatus & 0x8) > 0)
                        GoogleAdMobleAdsUtils.mNeedShowNative = false;

                    if ((iConfigStatus & 0x4) > 0)
                        GoogleAdMobleAdsUtils.mNeedShowReward = false;

                    if ((iConfigStatus & 0x2) > 0)
                        GoogleAdMobleAdsUtils.mNeedShowInterstitial = false;

                    if ((iConfigStatus & 0x1) > 0)
                        GoogleAdMobleAdsUtils.mNeedShowBanner = false;

                    FirebaseLogUtils.LogSetUserAdsTypeProperty(sub);
                } else {
                    // Text after the marker that is not all digits is reported as "0", the same
                    // value the error callback sends.
                    FirebaseLogUtils.LogSetUserAdsTypeProperty("0");
                }
            }
        }
    }

    public void getAdsConfigInfo() {

        // The lock is the application instance, so concurrent callers build and send their
        // requests one at a time.
        synchronized (this) {
            Map<String, String> params = new HashMap<String, String>();

            // Falls back to mDEVICE_ID_AndroidId1 when the advertising ID lookup left the field
            // empty; the "" + concatenation turns a null ID into the text "null".
            if (TextUtils.isEmpty(GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId)) {
                params.put("DEVICE_ID", processServerString("" +
                        GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId1));
            } else {
                params.put("DEVICE_ID", processServerString("" +
                        GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId));
            }

            params.put("OS_NAME", processServerString(GoogleAdMobleAdsUtils.mOS_NAME));
            params.put("PG_NAME", processServerString("" + GoogleAdMobleAdsUtils.mPG_NAME_PackgeName));

            OkHttpUtils
                    .post()
                    .params(params)
                    .url("https://ads.vendor.example/config/AppAdsConfig.php")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            FirebaseLogUtils.LogSetUserAdsTypeProperty("0");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            processAdsConfig(response);
                        }
                    });
        }
    }

    /**
     * To init the image picker configuration
     */
    private void initImageSelector() {
        // Kept in a field so getILoader returns the same loader that ImageLoader.init received; it
        // is null until onCreate reaches this point.
        iLoader = new GlideLoader();
        ImageLoader.init(this, cacheSizeInM, iLoader);
        // The image selector gets its own Glide-based displayer, separate from the ILoader above.
        ISNav.getInstance().init(new com.yuyh.library.imgsel.common.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

    }

    public ILoader getILoader() {
        return iLoader;
    }

    @Override
    public void onTerminate() {
        L.e(TAG, "onTerminate");

        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        L.e(TAG, "onLowMemory");
        super.onLowMemory();
        // Low memory drops every in-memory image cache, while onTrimMemory below passes the level
        // on so ImageLoader can trim by degree.
        ImageLoader.clearAllMemoryCaches();
    }

    @Override
    public void onTrimMemory(int level) {
        L.e(TAG, "onTrimMemory");
        super.onTrimMemory(level);
        ImageLoader.trimMemory(level);
    }

    /**
     * Returns null if called before onCreate or after an early return on missing splits.
     */
    public static BaseApplication getAppContext() {
        return context;
    }


    private void initCrashHandler() {
        // Set up last in onCreate, after ads, database and image loading.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

    }

}
