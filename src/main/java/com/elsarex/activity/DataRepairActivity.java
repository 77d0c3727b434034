/*
 * Shows a screen with a running loading indicator and a top bar whose left button closes it; no
 * other work starts here.
 */
package com.elsarex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.custom.CustomTopNavigation;
import com.wang.avi.AVLoadingIndicatorView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 数据修复界面
 */

@ContentView(R.layout.activity_data_repair)
public class DataRepairActivity extends BaseActivity {
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.indicatorview1)
    AVLoadingIndicatorView indicatorview;

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView and initListener, which use the injected views.
        x.view().inject(this);
        setLightStatusBar(true);

        initView();
        initListener();
    }

    @Override
    protected void initView() {
        // The indicator is shown at once and is not hidden anywhere in this class.
        indicatorview.show();

    }

    @Override
    protected void initListener() {
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                // The left button only closes the screen.
                finish();
            }

            @Override
            public void RightOnClick() {

            }

            @Override
            public void TitleOnClick() {

            }
        });
    }
}
