package cn.qz.wink.avatarfactory.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.qz.wink.avatarfactory.R;
import cn.qz.wink.avatarfactory.ui.fragment.ImageViewTxtFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The avatar editor: a preview that shows the text layers, and the text-layer editor below it.
 * Layers are keyed by layer and tips.
 */
public class MengActivity extends FragmentActivity {
    private static MengActivity instance;

    private final Map<String, ImageView> layers = new HashMap<>();
    private FrameLayout preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_meng);
        preview = findViewById(R.id.preview);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ImageViewTxtFragment(this, 0, 0))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private static String key(int layer, int tips) {
        return layer + "_" + tips;
    }

    /**
     * Shows the layer on the preview, or updates it when it is already shown.
     */
    public static void addTextContent(int layer, int tips, Bitmap bitmap) {
        if (instance == null) {
            return;
        }
        ImageView view = instance.layers.get(key(layer, tips));
        if (view == null) {
            view = new ImageView(instance);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            instance.preview.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            instance.layers.put(key(layer, tips), view);
        }
        view.setImageBitmap(bitmap);
    }

    /**
     * Updates a layer that is shown; does nothing for one that is not.
     */
    public static void setTextContent(int layer, int tips, Bitmap bitmap) {
        ImageView view = instance == null ? null : instance.layers.get(key(layer, tips));
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Takes the layer off the preview and recycles its bitmap.
     */
    public static void delTextContent(int layer, int tips) {
        ImageView view = instance == null ? null : instance.layers.remove(key(layer, tips));
        if (view == null) {
            return;
        }
        instance.preview.removeView(view);
        Drawable drawable = view.getDrawable();
        view.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
