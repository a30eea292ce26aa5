package cn.qz.wink.avatarfactory.utils;

import android.content.Context;

/**
 * Reads the advertising ID from Google Play services. Must not run on the main thread.
 */
public class AdvertisingIdClient {
    /**
     * Returns null when the ID can't be had, e.g. on a device without Play services.
     */
    public static String getGoogleAdId(Context context) {
        try {
            return com.google.android.gms.ads.identifier.AdvertisingIdClient
                    .getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            L.e("AdvertisingIdClient", "getGoogleAdId: " + e);
            return null;
        }
    }
}
