/*
 * onCreate builds the content as a horizontal row of square views, one per entry of COLORS and in
 * the same order, each 40 dp on a side. A click passes the swatch's channels as colorTo and the
 * listener's own getColorValue as colorFrom, so the listener gets the new and the current colour
 * together. The dialog closes on a click even when no listener was set.
 */
package cn.qz.wink.avatarfactory.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.qz.wink.avatarfactory.interfaces.OnSelectColorChange;

import java.util.Arrays;

/**
 * A row of colour swatches. Picking one tells the listener its red, green and blue, then closes.
 */
public class Dia_col extends Dialog {
    /**
     * A colour's position in this array is its swatch's position in the row.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.rgb(255, 152, 0),
            Color.YELLOW, Color.GREEN, Color.BLUE, Color.rgb(156, 39, 176)};

    private OnSelectColorChange onSelectColorChange;

    public Dia_col(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSelectColorChange(OnSelectColorChange onSelectColorChange) {
        this.onSelectColorChange = onSelectColorChange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout row = new LinearLayout(getContext());
        // 40 dp in pixels: at density 3.0 this is 120 px.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectColorChange != null) {
                        onSelectColorChange.setColorChange(
                                Arrays.asList(Color.red(color), Color.green(color), Color.blue(color)),
                                onSelectColorChange.getColorValue());
                    }
                    dismiss();
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(row);
    }
}
