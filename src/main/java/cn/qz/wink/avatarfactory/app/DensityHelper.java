/*
 * activate rewrites the application's DisplayMetrics at once and registers a callback that
 * rewrites each new activity's metrics in onActivityCreated. The scaling sets density to
 * widthPixels / designWidth. For example, a screen 1080 px wide with designWidth 360 gives density
 * 3.0 and densityDpi 480, and with font scale 1.1 a scaledDensity of 3.3.
 */
package cn.qz.wink.avatarfactory.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Scales the app's and each activity's DisplayMetrics so that the screen is designWidth dp wide.
 */
public class DensityHelper {
    private final Application application;
    /**
     * Width of the screen in dp after scaling; zero would make density infinite.
     */
    private final float designWidth;

    public DensityHelper(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    /**
     * Each call registers one more callback.
     */
    public void activate() {
        apply(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
            }
        });
    }

    private void apply(DisplayMetrics metrics) {
        // Keeps the user's font scale: scaledDensity stays in the same ratio to density.
        float fontScale = metrics.scaledDensity / metrics.density;
        metrics.density = metrics.widthPixels / designWidth;
        metrics.scaledDensity = metrics.density * fontScale;
        // DENSITY_DEFAULT is 160, so density 3.0 gives 480; the cast truncates a fractional
        // result.
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * metrics.density);
    }
}
