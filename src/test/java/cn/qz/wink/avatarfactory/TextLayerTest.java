/*
 * Drives the text-layer editor through its real views. setUp builds a fresh MengActivity and takes
 * the ImageViewTxtFragment added to R.id.container, along with the preview it draws onto. Tests
 * act on the fragment's buttons, seek bar, font row and colour dialog, then inspect the bitmap of
 * the single layer on the preview.
 */
package cn.qz.wink.avatarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import cn.qz.wink.avatarfactory.gson.DataNode;
import cn.qz.wink.avatarfactory.ui.activity.MengActivity;
import cn.qz.wink.avatarfactory.ui.dialog.Dia_col;
import cn.qz.wink.avatarfactory.ui.fragment.ImageViewTxtFragment;

import com.yuyh.library.imgsel.ISNav;

import java.io.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextLayerTest {
    private ImageViewTxtFragment fragment;
    private View view;
    private ViewGroup preview;

    @Before
    public void setUp() {
        MengActivity activity = Robolectric.buildActivity(MengActivity.class).setup().get();
        fragment = (ImageViewTxtFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        view = fragment.getView();
        preview = activity.findViewById(R.id.preview);
    }

    /**
     * Fails unless exactly one layer is on the preview, then returns that layer's bitmap.
     */
    private Bitmap shown() {
        assertEquals(1, preview.getChildCount());
        return ((BitmapDrawable) ((ImageView) preview.getChildAt(0)).getDrawable()).getBitmap();
    }

    /**
     * Scans every pixel for an exact ARGB match; anti-aliased edges blend colours, but solid glyph
     * pixels match.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) return true;
        return false;
    }

    @Test
    public void textLayerIsEditedOnThePreview() {
        EditText text = view.findViewById(R.id.text);
        text.setText("Hi");
        view.findViewById(R.id.textAdd).performClick();
        Bitmap hi = shown();
        assertTrue(has(hi, Color.BLACK));
        text.setText("Hello");
        // Editing the text re-renders the shown layer without another add, and "Hello" measures
        // wider than "Hi".
        assertTrue(shown().getWidth() > hi.getWidth());

        // As TextFactory's curve value, 700 gives a sweep of (700 - 360) / 2 = 170 degrees, so the
        // bitmap is expected to grow by more than 20 px in height.
        Bitmap straight = shown();
        ((SeekBar) view.findViewById(R.id.seekBar)).setProgress(700);
        assertTrue(shown().getHeight() > straight.getHeight() + 20);

        Bitmap curved = shown();
        ViewGroup fonts = view.findViewById(R.id.textStyleLayout);
        assertEquals(16, fonts.getChildCount());
        Typeface before = text.getTypeface();
        // Picking font 3 moves the highlight background from the first button to it and changes
        // the EditText's typeface.
        fonts.getChildAt(3).performClick();
        assertNull(fonts.getChildAt(0).getBackground());
        assertNotNull(fonts.getChildAt(3).getBackground());
        assertNotSame(before, text.getTypeface());
        assertFalse(shown().sameAs(curved));
        // The curve survives the font change.
        assertTrue(shown().getHeight() > straight.getHeight() + 20);

        view.findViewById(R.id.textColor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Dia_col);
        // The first child of the content frame is the swatch row that Dia_col set as its content;
        // index 2 is red.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(255, 0, 0), fragment.getColorTo());
        Bitmap red = shown();
        // Red must replace black entirely, not be added to it.
        assertTrue(has(red, Color.RED) && !has(red, Color.BLACK));
        int height = red.getHeight();

        view.findViewById(R.id.textDel).performClick();
        assertEquals(0, preview.getChildCount());
        // Deleting also recycles the layer's bitmap.
        assertTrue(red.isRecycled());
        // initShow adds nothing while show is off; once it is on, initShow restores the layer with
        // its red colour and curved height.
        fragment.initShow(fragment.getContext());
        assertEquals(0, preview.getChildCount());
        fragment.setShow(true);
        fragment.initShow(fragment.getContext());
        assertTrue(has(shown(), Color.RED));
        assertEquals(height, shown().getHeight());
    }

    @Test
    public void emptyTextAndRecycledBitmapStillAdd() {
        // An empty text still gives a bitmap, since TextFactory keeps the width at least 1.
        view.findViewById(R.id.textAdd).performClick();
        assertNotNull(shown());
        view.findViewById(R.id.textDel).performClick();
        view.findViewById(R.id.textAdd).performClick();
        // The re-added layer gets a new bitmap, not the one recycled by the delete.
        assertFalse(shown().isRecycled());
    }

    @Test
    public void editorSurvivesRecreation() {
        // recreate passes a saved state, so MengActivity does not add a second fragment, and the
        // restored one must rebuild its 16 font buttons.
        MengActivity activity = Robolectric.buildActivity(MengActivity.class).setup().recreate().get();
        assertEquals(16, ((ViewGroup) activity.findViewById(R.id.textStyleLayout)).getChildCount());
    }

    @Test
    public void imageListFindsAndDeletes() throws Exception {
        File file = new File(fragment.getContext().getFilesDir(), "bg.png");
        assertTrue(file.createNewFile());
        DataNode kept = new DataNode(), gone = new DataNode();
        kept.setIcon(file.getPath());
        gone.setIcon("/no/such/file.png");
        fragment.setLoadImageList(new ArrayList<>(Arrays.asList(kept, gone)));
        assertEquals(2, fragment.getNumbers());
        // getPos returns an entry's index by its icon path, or -1 when none matches.
        assertEquals(1, fragment.getPos("/no/such/file.png"));
        assertEquals(-1, fragment.getPos("other"));
        fragment.delBgData(kept);
        assertFalse(file.exists());
        // Deleting an entry whose file is missing still removes it from the list.
        fragment.delBgData(gone);
        assertEquals(0, fragment.getNumbers());
    }

    @Test
    public void imagePickerShowsFilesThroughGlide() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        image.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
        ISNav.getInstance().displayImage(image.getContext(), file.getPath(), image);
        // Glide loads off the main thread, so the loop waits up to about five seconds, running the
        // main looper so that the result is delivered.
        for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(4, 4));
    }
}
