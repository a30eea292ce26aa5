/*
 * Tracks the foreground activity through activity callbacks and reacts to the process-wide start
 * event from ProcessLifecycleOwner; the constructor registers both. On a start with no ad held, it
 * only begins an asynchronous load. The ad is shown on a later start and then dropped, so the
 * start after that loads again. A load that never reaches onAdLoaded leaves appOpenAd null, so the
 * next start tries again. BaseApplication.mDisabledAds is read on every start, so turning it on
 * stops both loading and showing.
 */
package cn.qz.wink.avatarfactory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import cn.qz.wink.avatarfactory.app.BaseApplication;
import cn.qz.wink.avatarfactory.utils.L;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad and shows it on the current activity whenever the app comes to the
 * foreground. ON_START reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";

    private final BaseApplication myApplication;
    private AppOpenAd appOpenAd;
    /**
     * The activity last started or resumed; it is set to null only when that same activity is
     * destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(BaseApplication myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        // ON_START from this owner fires once when the app comes back to the foreground, not for
        // every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (BaseApplication.mDisabledAds) {
            return;
        }
        if (appOpenAd == null) {
            fetchAd();
        } else if (currentActivity != null) {
            // An ad is shown once; the next start loads a new one.
            appOpenAd.show(currentActivity);
            appOpenAd = null;
        }
    }

    private void fetchAd() {
        // The result arrives later in onAdLoaded; a start before then finds appOpenAd null and
        // begins another load.
        AppOpenAd.load(myApplication, AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        L.e(TAG, "onAdLoaded");
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares with the tracked activity so that destroying an older activity does not clear a
        // newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
