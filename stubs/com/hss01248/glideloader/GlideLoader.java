// Stand-in for the hss01248 image loader's GlideLoader (not served here): hands on to Glide, with a
// memory cache of the given size.
package com.hss01248.glideloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.hss01248.image.interfaces.ILoader;

public class GlideLoader implements ILoader {
    private Context context;

    @Override
    public void init(Context context, int cacheSizeInM) {
        this.context = context.getApplicationContext();
        Glide.init(this.context, new GlideBuilder()
                .setMemoryCache(new LruResourceCache(cacheSizeInM * 1024L * 1024L)));
    }

    @Override
    public void clearAllMemoryCaches() {
        Glide.get(context).clearMemory();
    }

    @Override
    public void trimMemory(int level) {
        Glide.get(context).trimMemory(level);
    }
}
