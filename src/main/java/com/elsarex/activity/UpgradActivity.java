/*
 * Shows the upgrade screen. Its only action, the buy button, opens LoginActivity with the title
 * "账号绑定". The top bar's left button goes back, and its other buttons do nothing.
 */
package com.elsarex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.custom.CustomTopNavigation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_upgrad)
public class UpgradActivity extends BaseActivity {

    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.buy_button)
    Button buy_button;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binds customTopNa and buy_button, and wires the @Event handler, before initView and
        // initListener run.
        x.view().inject(this);
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
    }

    @Event(value = R.id.buy_button, type = View.OnClickListener.class)
    private void BuyButton(View v) {
        Intent lintent = new Intent(this, LoginActivity.class);
        // LoginActivity receives the title "账号绑定" as an extra. It is started without waiting for a
        // result, so this screen stays underneath it.
        lintent.putExtra("title","账号绑定");
        startActivity(lintent);
    }

    @Override
    protected void initListener() {
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                onBackPressed();
            }

            @Override
            public void TitleOnClick() {

            }

            @Override
            public void RightOnClick() {

            }
        });
    }
}
