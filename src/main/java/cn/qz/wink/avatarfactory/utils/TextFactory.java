package cn.qz.wink.avatarfactory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.File;

/**
 * Renders one text layer into a bitmap, with a font from assets "font/", a colour and a curve.
 * The curve value 360 gives a straight baseline; below 360 the text bends into an arc that opens
 * upwards, above 360 into one that opens downwards, up to a half circle at 0 and 720. Every
 * setter renders a new bitmap.
 */
public class TextFactory {
    private static final float TEXT_SIZE = 80f;

    private final Context context;
    private String text;
    private int process;
    private String fontName;
    private int color = Color.BLACK;
    private Bitmap bitmap;

    public TextFactory(Context context, String text, int process, String fontName) {
        this.context = context;
        this.text = text;
        this.process = process;
        this.fontName = fontName;
        draw();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setDrawTxt(String text) {
        this.text = text;
        draw();
    }

    public void setTextStyle(String fontName) {
        this.fontName = fontName;
        draw();
    }

    public void setProcess(int process) {
        this.process = process;
        draw();
    }

    public void setColor(int color) {
        this.color = color;
        draw();
    }

    private void draw() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(color);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "font" + File.separator + fontName));
        String s = text == null ? "" : text;
        float width = Math.max(paint.measureText(s), 1f);
        float height = paint.getFontSpacing();

        // The baseline's length stays the text's width whatever the curve.
        float sweep = (process - 360) / 2f;
        Path path = new Path();
        if (sweep == 0) {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
        } else {
            float radius = (float) (width / Math.toRadians(Math.abs(sweep)));
            RectF circle = new RectF(-radius, -radius, radius, radius);
            if (sweep > 0) {
                path.addArc(circle, 270 - sweep / 2, sweep);
            } else {
                path.addArc(circle, 90 - sweep / 2, sweep);
            }
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        bounds.inset(-height, -height);

        bitmap = Bitmap.createBitmap((int) Math.ceil(bounds.width()),
                (int) Math.ceil(bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bounds.left, -bounds.top);
        canvas.drawTextOnPath(s, path, 0, 0, paint);
    }
}
