package cn.qz.wink.avatarfactory.utils;

import android.content.Context;
import android.provider.Settings;

import cn.qz.wink.avatarfactory.BuildConfig;
import cn.qz.wink.avatarfactory.app.BaseApplication;

/**
 * Device values sent to the ads config server, and the ad types it leaves on.
 */
public class GoogleAdMobleAdsUtils {
    /** The advertising ID, set once the lookup has run. */
    public static String mDEVICE_ID_AndroidId;
    /** The fallback when there is no advertising ID: the device's Android ID. */
    public static String mDEVICE_ID_AndroidId1 = Settings.Secure.getString(
            BaseApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    public static String mOS_NAME = "Android";
    public static String mPG_NAME_PackgeName = BuildConfig.APPLICATION_ID;

    public static boolean mNeedShowNative = true;
    public static boolean mNeedShowReward = true;
    public static boolean mNeedShowInterstitial = true;
    public static boolean mNeedShowBanner = true;

    public static String processServerString(Context context, String strDst) {
        return strDst == null ? "" : strDst;
    }
}
