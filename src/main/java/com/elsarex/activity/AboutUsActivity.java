/*
 * Shows an about screen whose header displays the app name and installed version. The back button
 * closes the screen. One link opens a chat through a custom URI scheme, but only when a specific
 * messaging package is installed. Another link opens a web page. onCreate injects the annotated
 * views before initView and initListener run, since both of them dereference those fields.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.custom.CustomTopNavigation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity {
    Context context;
    @ViewInject(R.id.customTopNa)
    private CustomTopNavigation customTopNa;
    @ViewInject(R.id.version_name)
    private TextView version_name;
    @ViewInject(R.id.openqq)
    private TextView openqq;
    @ViewInject(R.id.openurl)
    private TextView openurl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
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
        version_name.setText(getVersion());

    }

    @Override
    protected void initListener() {
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                finish();
            }

            @Override
            public void RightOnClick() {

            }

            @Override
            public void TitleOnClick() {

            }
        });

        openqq.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The package check guards the launch. With no app installed to handle the
                  // custom scheme, startActivity would throw ActivityNotFoundException, so a
                  // message is shown through normal instead.
                  if(checkApkExist(AboutUsActivity.this,"com.tencent.mobileqq")){
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
                  }else{
                      normal("本机未安装QQ应用");
                  }


              }
          });

        openurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.app.example");
                intent.setData(content_url);
                startActivity(intent);

            }
        });
    }


    /**
     * Builds "<app name> V <versionName>", so an app name of Note with versionName 1.2 gives "Note
     * V 1.2". If the package lookup throws, the catch falls back to the app name alone, so the
     * result is never null.
     */
    public String getVersion() {
        String packVersion = null;
        try {
            PackageManager packManager = getPackageManager();
            //版本号
            PackageInfo packInfo = packManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            packVersion = getString(R.string.app_name) + " V " + version;

        } catch (Exception e) {
            e.printStackTrace();
            packVersion = getString(R.string.app_name);
        }
        return packVersion;
    }


    /**
     * 检查包是否存在
     */
    public boolean checkApkExist(Context context, String packname) {
        // A null or empty name returns false before the package manager is queried.
        if (packname == null || "".equals(packname))
            return false;
        try {
            // The answer comes from control flow alone. A lookup that returns yields true, and
            // NameNotFoundException yields false; the returned ApplicationInfo itself is never
            // read.
            context.getPackageManager().getApplicationInfo(packname,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
