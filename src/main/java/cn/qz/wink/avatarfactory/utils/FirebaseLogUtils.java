package cn.qz.wink.avatarfactory.utils;

import cn.qz.wink.avatarfactory.app.BaseApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogUtils {
    /**
     * Records which ad types the remote config turned off, as the user property "AdsType".
     */
    public static void LogSetUserAdsTypeProperty(String value) {
        FirebaseAnalytics.getInstance(BaseApplication.getAppContext())
                .setUserProperty("AdsType", value);
    }
}
