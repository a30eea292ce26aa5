/*
 * Edits one text layer of a picture. The user types text, picks one of a row of font samples,
 * drags a seek bar to set the curve, and picks a colour from a dialog. Each change is drawn into a
 * bitmap by a TextFactory and pushed to MengActivity's static methods, keyed by Layer and Tips.
 * The text, font index, curve value, colour and shown flag live in fields with public getters and
 * setters, so they outlive the view and can be set before it is built. The seek bar, font and
 * colour callbacks use the factory without a null check, so onCreateView must have run first.
 * initShow replays the saved state to the activity without needing the view.
 */
package cn.qz.wink.avatarfactory.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.qz.wink.avatarfactory.R;
import cn.qz.wink.avatarfactory.base.BaseFragment;
import cn.qz.wink.avatarfactory.gson.DataNode;
import cn.qz.wink.avatarfactory.interfaces.OnSelectColorChange;
import cn.qz.wink.avatarfactory.ui.activity.MengActivity;
import cn.qz.wink.avatarfactory.ui.dialog.Dia_col;
import cn.qz.wink.avatarfactory.utils.L;
import cn.qz.wink.avatarfactory.utils.TextFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageViewTxtFragment extends BaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextWatcher, OnSelectColorChange {
    private Context context;
    /**
     * Layer and Tips are passed unchanged with every MengActivity call, so together they select
     * which layer entry this fragment's bitmap goes to.
     */
    private int Layer = 0;

    private LinearLayout textStyleLayout;
    private EditText textView;
    private ImageView textDel, textColor, textAdd;
    private TextView curved;
    private SeekBar seekBar;
    /**
     * One font sample per typeList entry, at the same index; each sample's view id is that index.
     */
    private TextView[] tvs;
    /**
     * Background that marks the selected font sample; onClick keeps it on exactly one sample at a
     * time.
     */
    private Drawable drawable;
    /**
     * Starting seek bar value. onCreateView sets the bar's maximum to twice seekPath, so with 360
     * the bar runs from 0 to 720 and starts at its midpoint.
     */
    public static final int defaultSeekPath = 360;

    private int Tips = 0;


    public int getNumbers() {
        return nameList.size();
    }

    /**
     * Returns the index of the first entry whose icon equals name, or -1 when none matches or the
     * list is empty.
     */
    public int getPos(String name){

        for (int i = 0; i <nameList.size() ; i++) {
            if(name.equals(nameList.get(i).getIcon())){
                return i;
            }
        }
        return -1;
    }

    private ArrayList<DataNode> nameList = new ArrayList<>();
    /**
     * Font file names under the assets font folder; their order fixes each font's index, which is
     * also the sample view id and the typePos value.
     */
    private ArrayList<String> typeList = new ArrayList<>();

    /**
     * Appends all sixteen names, so a second call would duplicate them; outside the constructor it
     * is only called when the list is empty or nearly so.
     */
    private void addTextType() {
        typeList.add("Alegreya-BlackItalic.ttf");
        typeList.add("AlegreyaSans-Italic.ttf");
        typeList.add("AnonymousPro-BoldItalic.ttf");
        typeList.add("ArchivoNarrow-Medium.ttf");
        typeList.add("BioRhyme-Light.ttf");
        typeList.add("Cardo-Italic.ttf");
        typeList.add("Lato-ExtraLight.ttf");
        typeList.add("Roboto-Light.ttf");
        typeList.add("TMC-Ong Do.TTF");
        typeList.add("Vbutlong.ttf");
        typeList.add("Vndisney.TTF");
        typeList.add("VNI-Baybuom.ttf");
        typeList.add("VNI-HL Thu fap.ttf");
        typeList.add("VNI-Matisse.ttf");
        typeList.add("VNI-Yahoo.ttf");
        typeList.add("Vnwhimsy.ttf");
    }

    /**
     * Keeps the given list object itself rather than a copy, so later changes by the caller show
     * up in getNumbers and getPos.
     */
    public void setLoadImageList(ArrayList<DataNode> objects) {
        nameList = objects;
    }

    /**
     * Deletes the file at the node's icon path, then removes the node from the list even if the
     * delete returned false; the result is only logged.
     */
    public void delBgData(DataNode node) {
        String s = node.getIcon();
        File file = new File(s);
        boolean del = file.delete();
        Log.e("delBgData", "del: " + del);
        nameList.remove(node);

    }


    public ImageViewTxtFragment() {
    }

    public ImageViewTxtFragment(Context context, int Layer, int Tips) {
        this.context = context;
        this.Layer = Layer;
        this.Tips = Tips;
        addTextType();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e(getClass().toString(), "onCreate:" + Layer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(getClass().toString(), "onDestroy:" + Layer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e(getClass().toString(), "onDestroyView:" + Layer);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e(getClass().toString(), "onPause:" + Layer);
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e(getClass().toString(), "onResume:" + Layer);
    }

    @Override
    public void onStart() {
        super.onStart();
        L.e(getClass().toString(), "onStart:" + Layer);
    }

    @Override
    public void onStop() {
        super.onStop();
        L.e(getClass().toString(), "onStop:" + Layer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        L.e(getClass().toString(), "onCreateView:" + Layer);
        View view = inflater.inflate(R.layout.fragment_txt, container, false);
        $(view);

        textStyleLayout = (LinearLayout) $(R.id.textStyleLayout);
        textView = (EditText) $(R.id.text);
        textDel = (ImageView) $(R.id.textDel, true);
        curved = (TextView) $(R.id.curved);
        seekBar = (SeekBar) $(R.id.seekBar);
        textColor = (ImageView) $(R.id.textColor, true);
        textAdd = (ImageView) $(R.id.textAdd, true);

        // The watcher is added before the setText call below, so restoring text fires
        // onTextChanged, which returns early while textFactory is still null.
        textView.addTextChangedListener(this);
        seekBar.setMax(seekPath * 2);
        seekBar.setProgress(seekPath);
        // The listener is attached after setProgress, so the initial progress does not reach
        // onProgressChanged before textFactory exists.
        seekBar.setOnSeekBarChangeListener(this);
        drawable = getResources().getDrawable(R.drawable.text_type_bg);

        // The no-arg constructor, which the system uses to recreate the fragment, sets neither the
        // context nor the font list, so both are filled here when missing.
        if (context == null) {
            context = getContext();
        }
        if (typeList.size() <= 0) {
            addTextType();
        }
        tvs = new TextView[typeList.size()];

        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = initTextView("Aa", i);
            setTextStyle(tvs[i], typeList.get(i));
            textStyleLayout.addView(tvs[i]);
        }
        //获取布局中的当前值
        if (TextUtils.isEmpty(textContent)) {
            textContent = textView.getText().toString();
        } else {
            // Restores text kept from an earlier view, since the fragment object and its fields
            // survive a rebuilt view.
            textView.setText(textContent);
        }

        // Resets a font index from setTypePos that falls outside the sample row, such as -1 or 16
        // with sixteen fonts, to the first font.
        if (typePos < 0 || typePos >= tvs.length) {
            typePos = 0;
        }

        tvs[typePos].setBackgroundDrawable(drawable);


        // The factory is created only once per fragment object, so a rebuilt view keeps the
        // existing one with its curve, font and colour.
        if (textFactory == null) {
            //初始化字体
            textFactory = new TextFactory(getContext(), textContent, seekPath, typeList.get(typePos));
        }

        return view;
    }

    /**
     * 设置字体样式
     */
    private void setTextStyle(TextView tv, String typePath) {
        // For example "Roboto-Light.ttf" becomes "font/Roboto-Light.ttf", read from the app's
        // assets.
        typePath = "font" + File.separator + typePath;
        tv.setTypeface(Typeface.createFromAsset(context.getAssets(), typePath));
    }

    /**
     * Each sample takes an equal share of the row through layout weight 1; its id is set to its
     * font index, which onClick's default branch reads back.
     */
    private TextView initTextView(String s, int pos) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.CENTER_VERTICAL;

        TextView tv = new TextView(context);
        tv.setLayoutParams(lp);
        tv.setLineSpacing(1.2f, 1.2f);

        tv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setId(pos);
        tv.setOnClickListener(this);
        return tv;
    }


    @Override
    public void onClick(View v) {
        // The three button ids are handled by name; any other id comes from a font sample and is
        // used directly as a typeList index.
        switch (v.getId()) {
            case R.id.textDel:
                // Clears the shown flag so that getShow and initShow treat the layer as removed.
                isShow = false;
                MengActivity.delTextContent(Layer, Tips);
                break;
            case R.id.textColor:
                Dia_col dia_col = new Dia_col(context, 0);
                // Registers this fragment for the colour choice, which then arrives in
                // setColorChange.
                dia_col.setOnSelectColorChange(this);
                dia_col.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                dia_col.show();
                break;
            case R.id.textAdd:
                isShow = true;
                // A missing or recycled bitmap cannot be handed to the activity, so the factory is
                // rebuilt first, with the current curve and colour.
                if (textFactory == null || textFactory.getBitmap() == null || textFactory.getBitmap().isRecycled()) {
                    textFactory = new TextFactory(getContext(), textView.getText().toString(), seekPath, typeList.get(typePos));
                    if (colorTo != null) {
                        // colorTo holds red, green and blue in its first three entries, e.g. [255,
                        // 128, 0] gives Color.rgb(255, 128, 0), an orange.
                        textFactory.setColor(Color.rgb(colorTo.get(0), colorTo.get(1), colorTo.get(2)));
                    }
                }

                MengActivity.addTextContent(Layer, Tips, textFactory.getBitmap());
                break;
            default:
                typePos = v.getId();
                // The chosen font is also applied to the EditText, so the typed text previews in
                // it.
                setTextStyle(textView, typeList.get(v.getId()));
                // Moves the highlight to the chosen sample and clears it from every other one.
                for (int i = 0; i < tvs.length; i++) {
                    if (typePos == i) {
                        tvs[i].setBackgroundDrawable(drawable);
                    } else {
                        tvs[i].setBackgroundDrawable(null);
                    }
                }

                // Re-renders with the new font and replaces the layer's bitmap in the activity;
                // this relies on the factory created in onCreateView.
                textFactory.setTextStyle(typeList.get(v.getId()));
                MengActivity.setTextContent(Layer, Tips, textFactory.getBitmap());

        }

    }

    /**
     * Current curve value, shared by the seek bar, the factory and initShow; a value given to
     * setSeekPath also sets the bar's range the next time the view is built.
     */
    private int seekPath = defaultSeekPath;


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for programmatic progress changes alike, each time re-rendering
        // and pushing a new bitmap.
        seekPath = progress;
        textFactory.setProcess(seekPath);

        MengActivity.setTextContent(Layer, Tips, textFactory.getBitmap());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("TAG", "afterTextChanged--------------->");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("TAG", "beforeTextChanged--------------->");
    }


    private TextFactory textFactory;
    private Boolean isShow = false;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("TAG", "onTextChanged--------------->");

        if (textView == null) {
            return;
        }

        // textContent is updated before the factory check, so text typed while no factory exists
        // is still kept for later rendering.
        textContent = textView.getText().toString();
        if (textFactory == null) {
            return;
        }
        textFactory.setDrawTxt(textContent);
        MengActivity.setTextContent(Layer, Tips, textFactory.getBitmap());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        L.e(getClass().toString(), "onActivityCreated:" + Layer);
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public List<Integer> getSenceValue() {
        return null;
    }

    @Override
    public List<Integer> getColorValue() {
        return null;
    }

    /**
     * Last chosen colour as red, green and blue values; null means the factory keeps whatever
     * colour it already has.
     */
    public List<Integer> colorTo = null;

    @Override
    public void setColorChange(List<Integer> colorTo, List<Integer> colorFrom) {
        this.colorTo = colorTo;
        if (colorTo == null) {
            return;
        }

        textFactory.setColor(Color.rgb(colorTo.get(0), colorTo.get(1), colorTo.get(2)));
        MengActivity.setTextContent(Layer, Tips, textFactory.getBitmap());
    }

    /**
     * Also resets the flag to false when there is no bitmap or it has been recycled, so true means
     * a bitmap is available.
     */
    public Boolean getShow() {
        if (textFactory == null || textFactory.getBitmap() == null) {
            isShow = false;
        }
        if (textFactory != null && textFactory.getBitmap() != null && textFactory.getBitmap().isRecycled()) {
            isShow = false;
        }
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    private String textContent = "";    //文本数据
    private int typePos = 0;            //字体索引

    public int getTypePos() {
        return typePos;
    }

    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    public int getSeekPath() {
        return seekPath;
    }

    public void setSeekPath(int seekPath) {
        this.seekPath = seekPath;
    }

    public List<Integer> getColorTo() {
        return colorTo;
    }

    public void setColorTo(List<Integer> colorTo) {
        this.colorTo = colorTo;
    }

    /**
     * Replays the saved state to the activity without the view, using the passed context because
     * this fragment's own may be unset. When isShow is true, it rebuilds a missing or recycled
     * factory, then reapplies font, curve and colour before adding and setting the bitmap;
     * otherwise it deletes the layer's content.
     */
    public void initShow(Context context) {
        L.e("saveBtn", "initShow:" + isShow);
        if (isShow) {
            if (textFactory == null || textFactory.getBitmap() == null || textFactory.getBitmap().isRecycled()) {
                L.e("saveBtn", "if:");
                // Fills the font list for a fragment made with the no-arg constructor whose view
                // was never built, so typeList.get(typePos) has entries to read.
                if (typeList.size() < 2) {
                    addTextType();
                }

                textFactory = new TextFactory(context, textContent, seekPath, typeList.get(typePos));
            }
            L.e("saveBtn", "TextStyle:" + typeList.get(typePos));
            textFactory.setTextStyle(typeList.get(typePos));
            textFactory.setProcess(seekPath);
            if (colorTo != null) {
                textFactory.setColor(Color.rgb(colorTo.get(0), colorTo.get(1), colorTo.get(2)));
            }
            MengActivity.addTextContent(Layer, Tips, textFactory.getBitmap());
            MengActivity.setTextContent(Layer, Tips, textFactory.getBitmap());
        } else {
            MengActivity.delTextContent(Layer, Tips);
        }
    }
}
