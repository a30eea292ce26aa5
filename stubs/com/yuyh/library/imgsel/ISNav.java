// Stand-in for the yuyh image selector's ISNav (not served here): keeps the loader given to init
// and shows images through it, as the selector's own screens do.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import com.yuyh.library.imgsel.common.ImageLoader;

public class ISNav {
    private static final ISNav instance = new ISNav();
    private ImageLoader loader;

    public static ISNav getInstance() {
        return instance;
    }

    public void init(ImageLoader loader) {
        this.loader = loader;
    }

    public void displayImage(Context context, String path, ImageView imageView) {
        loader.displayImage(context, path, imageView);
    }
}
