/*
 * Labelled row widget that reads up to five XML attributes (caption, icon, label color, note and
 * whether to hide the underline), inflates custom_linear_map into itself and applies them. Each
 * constructor calls getConfig, which stores the attributes in fields and only then calls initView,
 * so the child views exist before any setter runs. The title color resolved in initView is kept
 * for setTitleText to restore later.
 */
package com.elsarex.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.R;

public class CustomLinearMap extends LinearLayout {
    private TextView hit_title,title;
    private String hit_str,title_str;
    private ImageView image;
    private View line;
    /**
     * True hides the bottom line; false, the default, leaves it visible.
     */
    private boolean LineButtonIsV=false;
    private Drawable dimage;
    /**
     * 0 means no color was configured, and initView replaces it with the layout's title color.
     */
    private int title_color=0;
    public CustomLinearMap(Context context) {
        super(context);
        getConfig(context, null);
    }

    public CustomLinearMap(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getConfig(context, attrs);
    }

    public CustomLinearMap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getConfig(context, attrs);
    }
    private void getConfig(Context context, @Nullable AttributeSet attrs) {
        // getIndexCount counts only the attributes that carry a value, so unset ones leave their
        // fields at the defaults above.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Custom_Linear_Map);
        int indexCount = t.getIndexCount();
        for (int i=0;i<indexCount;i++){
            int index = t.getIndex(i);
            switch (index){
                case R.styleable.Custom_Linear_Map_clmCaption:
                    title_str=t.getString(index);
                    break;
                case R.styleable.Custom_Linear_Map_clmIcon:
                    dimage=t.getDrawable(index);
                    break;
                case R.styleable.Custom_Linear_Map_clmLabelColor:
                    // A color of 0 is treated as "unset" in initView, which then keeps the layout's
                    // color, so a fully transparent black from XML is ignored.
                    title_color=t.getColor(index, 0);
                    break;
                case R.styleable.Custom_Linear_Map_clmNote:
                    hit_str=t.getString(index);
                    break;
                case R.styleable.Custom_Linear_Map_clmUnderlineGone:
                    LineButtonIsV=t.getBoolean(index,false);
                    break;
                default:
                    break;
            }
        }
        // The array is recycled before initView, which uses only the values already copied into
        // fields.
        t.recycle();
        initView(context);
    }

    public void setTitleText(String s,int sColor){
        // sColor 0 means plain text in the configured (else the layout's) title color. Otherwise the first four
        // characters keep the default color and the rest gets sColor; e.g. "Name: Bob" colors ":
        // Bob". Strings of four characters or fewer show no sColor.
        if (sColor==0){
            title.setText(s);
            title.setTextColor(title_color);
        }else {
            title.setText("");
            SpannableString mss = new SpannableString(s);
            ForegroundColorSpan mfcs = new ForegroundColorSpan(sColor);
            mss.setSpan(mfcs, Math.min(4, s.length()), s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.append(mss);
        }
    }

    /**
     * This changes only the displayed color; setTitleText(s, 0) still resets to the stored
     * title_color.
     */
    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setHitText(String s){
        hit_title.setText(s);
    }
    /**
     * Takes a View visibility constant such as VISIBLE or GONE and overrides the clmUnderlineGone
     * setting.
     */
    public void setBottomLineVisibility(int i){
        line.setVisibility(i);
    }
    private void initView(Context context) {
        // With attachToRoot true, the layout's children are added to this LinearLayout and the
        // returned v is this view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_linear_map, CustomLinearMap.this, true);
        image = (ImageView) v.findViewById(R.id.image);
        title = (TextView) v.findViewById(R.id.title);
        hit_title = (TextView) v.findViewById(R.id.hit_title);
        line = v.findViewById(R.id.line);
        // A null icon clears the image's background.
        image.setBackground(dimage);
        title.setText(title_str);
        hit_title.setText(hit_str);
        // This either applies the configured color or records the layout's current one, so
        // title_color is nonzero afterwards unless the layout's own color is 0.
        if (title_color!=0){
            title.setTextColor(title_color);
        }else {
            title_color=title.getCurrentTextColor();
        }
        line.setVisibility(LineButtonIsV?GONE:VISIBLE);
    }
}
