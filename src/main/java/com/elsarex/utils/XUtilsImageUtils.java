/*
 * Loads an image from a URL into an ImageView through the xUtils image loader, each helper
 * building a fresh ImageOptions and binding it to the view. All three stretch the image to fill
 * the view and enable the memory cache. They differ only in placeholder and shape: a caller-chosen
 * placeholder, rounded corners sized in dp, or an optional circle.
 */
package com.elsarex.utils;

import android.widget.ImageView;

import com.elsarex.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片的加载工具类
 */

public class XUtilsImageUtils {
    /**
     * 加载图片
     */
    public static void display(ImageView iv,
                               String url, int LoadingDrawable) {
        // The one drawable id serves as both loading and failure placeholder, so a failed load
        // looks the same as one still in progress.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)//显示gif动画效果
                .setImageScaleType(ImageView.ScaleType.FIT_XY)//图片拉伸填满
                .setUseMemCache(true)//使用缓存
                .setFailureDrawableId(LoadingDrawable)//加载失败显示的图片
                .setLoadingDrawableId(LoadingDrawable)//加载过程中显示的图片
                .build();
        x.image().bind(iv, url, imageOptions);
    }

    /**
     * 圆角头像显示
     */
    public static void displayCir(ImageView iv,
                                  String url, int radius) {
        // The radius is taken in dp and converted to pixels, so 8 dp on a density-2 screen gives
        // 16 px corners.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)//图片拉伸填满
                .setRadius(DensityUtil.dip2px(radius))//圆角
                .setIgnoreGif(false)//显示gif动画效果
                .setUseMemCache(true)//使用缓存
                .setFailureDrawableId(R.mipmap.default_person)//加载失败显示的图片
                .setLoadingDrawableId(R.mipmap.default_person)//加载过程中显示的图片
                .build();
        x.image().bind(iv, url, imageOptions);
    }

    /**
     * 圆形显示
     */
    public static void displaycir(ImageView iv,
                                  String url, boolean isCircluar) {
        // With isCircluar false, the options set no shape, leaving a plain stretched image with
        // the default person placeholder.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)//图片拉伸填满
                .setCircular(isCircluar) //圆形显示
                .setLoadingDrawableId(R.mipmap.default_person)//加载中默认显示图片
                .setFailureDrawableId(R.mipmap.default_person)//加载失败后默认显示图片
                .setUseMemCache(true)//使用缓存
                .build();
        x.image().bind(iv, url, imageOptions);
    }
}
