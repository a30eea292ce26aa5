// Stand-in for the hss01248 image loader's ImageLoader (not served here): hands every call to the
// ILoader given to init.
package com.hss01248.image;

import android.content.Context;

import com.hss01248.image.interfaces.ILoader;

public class ImageLoader {
    private static ILoader loader;

    public static void init(Context context, int cacheSizeInM, ILoader iLoader) {
        loader = iLoader;
        loader.init(context, cacheSizeInM);
    }

    public static void clearAllMemoryCaches() {
        loader.clearAllMemoryCaches();
    }

    public static void trimMemory(int level) {
        loader.trimMemory(level);
    }
}
