/*
 * Builds one slide of the image carousel: inflates the library's text slide layout, puts the
 * description into its caption view, and hands the view and its image view to the base class to
 * finish binding.
 */
package com.elsarex.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * 发现页轮播的一页：图片加底部标题 (description)，用轮播库自带的 render_type_text 布局。
 */
public class TextSliderView1 extends BaseSliderView {

    public TextSliderView1(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(R.id.description);
        description.setText(getDescription());
        bindEventAndShow(v, target);
        return v;
    }
}
