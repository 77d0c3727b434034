package com.elsarex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.irozon.sneaker.Sneaker;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.elsarex.utils.SharedPrefUtil;

/**
 * Base for the app's fragments: it builds the shared refresh header and footer, preferences and
 * status bar height before initView runs.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 此方法用于初始化View控件
     */
    protected abstract void initView(View v);

    /**
     * 此方法是让子类实现加载数据逻辑
     */
    protected abstract void lazyFetchData();

    /**
     * 返回resId以获取布局文件
     */
    protected abstract int getLayoutId();

    public ClassicsFooter footer;
    public ClassicsHeader header;
    public ClassicsHeader header1;
    public SharedPrefUtil sharedPre = null;
    /**
     * The same dark tint at three alpha levels: 255 is opaque, 100 about 39% and 64 about 25%.
     */
    public int color = Color.argb(255, 14, 25, 42);
    public int color1 = Color.argb(100, 14, 25, 42);
    public int color2 = Color.argb(64, 14, 25, 42);
    /**
     * Stays 0 until onCreateView has run, so setStatusView called earlier gives a zero-height bar.
     */
    int statusBarHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the root of the layout file are not
        // applied.
        View view = inflater.inflate(getLayoutId(), null);

        header = new ClassicsHeader(getActivity());
        header.setPrimaryColors(0, 0xffffffff);// 设置主题颜色

        header1 = new ClassicsHeader(getActivity()); //传入两个颜色
        header1.setPrimaryColors(getResources().getColor(R.color.bg_color), 0xff000000);// 设置主题颜色
        this.footer = new ClassicsFooter(getActivity());

        this.footer.setPrimaryColor(0xffffffff);// 设置主题颜色

        sharedPre = new SharedPrefUtil(getActivity(), "userFile");
        //获取状态栏高度
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);

        // initView runs after header, footer, sharedPre and statusBarHeight exist, so subclasses
        // can use them there, setStatusView included.
        initView(view);

        return view;
    }


    public void normal(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    //设置状态栏背景电量等
    public void setStatusView(View statusView) {
        String MODEL = Build.MODEL;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(params);
        // Models of four characters or fewer get only the height and keep their current
        // background.
        if (MODEL.length() > 4) {
            if (MODEL.substring(0, 4).equals("OPPO") || MODEL.substring(0, 4).equals("VIVO")) {
                statusView.setBackgroundColor(Color.BLACK);
            } else if (Build.BRAND.equals("Meizu")) {
                statusView.setBackgroundColor(Color.BLACK);
            } else {
                statusView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Only String and Integer values are stored; anything else, including null, is silently
     * dropped.
     */
    public void saveUserInfo(String key, Object data) {

        if (data instanceof String) {
            sharedPre.putString(getActivity(), "userFile", key, String.valueOf(data));
        }

        if (data instanceof Integer) {
            sharedPre.putInt(getActivity(), "userFile", key, (Integer) data);
        }

    }


    //感叹号弹出框
    public void showSneakerWarning(String msg) {
        Sneaker.with(getActivity()) // Activity, Fragment or ViewGroup
                .setTitle("提示", R.color.white) // Title of Sneaker with optional color resource parameter
                .setMessage(msg, R.color.white) // Message of Sneaker with optional color resource parameter
                .setDuration(1500)// Time duration to show
                .setIcon(R.mipmap.warn) // Icon resource with optional tint
                .sneak(R.color.discovery_org); // Sneak with background
    }

    public void showSneakeError(String msg) {
        Sneaker.with(getActivity()) // Activity, Fragment or ViewGroup
                .setTitle("提示", R.color.white) // Title of Sneaker with optional color resource parameter
                .setMessage(msg, R.color.white) // Message of Sneaker with optional color resource parameter
                .setDuration(1500)// Time duration to show
                .sneakError(); // Sneak with background
    }

    //勾号弹出框
    public void showSneakerSuccess(String msg) {
        Sneaker.with(getActivity()) // Activity, Fragment or ViewGroup
                .setTitle("提示", R.color.white) // Title of Sneaker with optional color resource parameter
                .setMessage(msg, R.color.white) // Message of Sneaker with optional color resource parameter
                .setDuration(1500)// Time duration to show
                .sneakSuccess(); // Sneak with background
    }


    private View EmptyView(Context mContext, int h) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        // The height is one and a half times h, e.g. h=200 gives 300 px, truncated toward zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (h * 1.5));
        view.setLayoutParams(params);
        return view;
    }

    public void Intent(Class cls) {
        getActivity().startActivity(new Intent(getActivity(), cls));
        // Must run right after startActivity so the slide animation applies to this transition.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
