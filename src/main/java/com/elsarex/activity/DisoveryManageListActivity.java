/*
 * Shows a server-side list of carousel entries and lets the user open, promote or delete each one.
 * getData runs from initView and on pull-to-refresh; it replaces the contents of listBeanList and
 * builds a fresh adapter, so initReClick is run again to hook item and "more" taps onto that
 * adapter. A "more" tap opens a bottom dialog whose buttons call updateQDFX or deleteQDFX with the
 * entry's num and uid. Their success handlers edit the backing list in place and notify the
 * adapter of that single change instead of reloading everything.
 */
package com.elsarex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.adapter.DiscoveryListAdapter;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.fragment.ThirdFragment;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.discover_list)
public class DisoveryManageListActivity extends BaseActivity{


    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;

    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;

    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;

    SharedPrefUtil sharedPrefUtil;
    String userID;

    Context context;

    /**
     * flag comes from the launching intent's "flag" extra, and style is derived from it in
     * initView; both are handed to every adapter built here.
     */
    int flag = 0;
    int style = 0;

    /**
     * listBeanList backs item and "more" taps; in the shown code pubicByUidList is only passed to
     * the adapter and modified when a delete succeeds while listBeanList is empty.
     */
    List<ThirdFragment.PubicBytitle.ListBean> listBeanList = new ArrayList<>();
    List<ThirdFragment.PublicByUid.PageBean.ItemsBean> pubicByUidList = new ArrayList<>();

    DiscoveryListAdapter discoveryListAdapter;

    int numpage = 1;
    /**
     * The default "0" is overwritten in initView by the stored "isadmin" preference, which itself
     * falls back to "0".
     */
    String admin = "0";
    ProgressUtil progressUtil = new ProgressUtil();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initView, because initView uses customTopNa, smartre and
        // recyclerView, which stay null until injection fills them.
        x.view().inject(this);
        context = this;
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        userID = sharedPrefUtil.getString(this, "userFile", "userId", "");
        admin = sharedPrefUtil.getString(this, "userFile", "isadmin", "0");
        flag = getIntent().getIntExtra("flag", 0);
        // Any nonzero flag collapses to style 1, so flag 2 gives style 1 and only flag 0 gives
        // style 0.
        if (flag == 0) {
            style = 0;
        } else {
            style = 1;
        }

        customTopNa.setRightVisibility(View.GONE);
        customTopNa.setTitleText("轮播清单");
        // This first adapter only lets the list show right away; getData replaces it after each
        // successful load.
        discoveryListAdapter = new DiscoveryListAdapter(context, listBeanList, pubicByUidList, style, admin, flag);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(discoveryListAdapter);

        smartre.setRefreshHeader(header);
        // The first load goes through the same path as pull-to-refresh, so the header spinner is
        // stopped by the same finishRefresh calls.
        getData(true, true);
    }

    @Override
    protected void initListener() {
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                onBackPressed();
            }

            @Override
            public void RightOnClick() {
            }

            @Override
            public void TitleOnClick() {
            }
        });
        smartre.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(true, true);
            }
        });
        initReClick();
    }

    private void initReClick() {

        discoveryListAdapter.setOnItemClickLitener(new DiscoveryListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes listBeanList directly, so the adapter's rows must
                // stay in the same order as that list.
                ThirdFragment.PubicBytitle.ListBean listBean = listBeanList.get(position);
                Intent intent = new Intent(context, DiscoveryDetailActivity.class);
                intent.putExtra("title", listBean.titles);
                intent.putExtra("titleId", listBean.titleId);
                intent.putExtra("path", listBean.imgPath);
                // Numeric fields are turned into strings with + "", so the detail screen has to
                // read them as strings; the style goes under the key "stylee".
                intent.putExtra("goodNum", listBean.goodNum + "");
                intent.putExtra("redNum", listBean.redNum + "");
                intent.putExtra("name", listBean.uname);
                intent.putExtra("time", listBean.createTime);
                intent.putExtra("num", listBean.num + "");
                intent.putExtra("uid", listBean.uid + "");
                intent.putExtra("stylee", listBean.style);
                startActivity(intent);
            }

            @Override
            public void onMoreClick(int position) {
                // The position is carried along so that the response handlers can move or remove
                // the same row once the server answers.
                alterNewDialog(listBeanList.get(position).num, listBeanList.get(position).uid + "", position);
            }
        });
    }

    private void getData(boolean isF, boolean isup) {

        // Every call asks for page 1 with 20 entries, so a refresh always reloads the head of the
        // list.
        RequestParams requestParams = new RequestParams("http://203.0.113.1/timetable/userDetail_findDetailPubicBytitle.do");
        requestParams.addBodyParameter("nowPage", 1 + "");
        requestParams.addBodyParameter("pageNum", 20 + "");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    ThirdFragment.PubicBytitle pubicBytitle = gson.fromJson(result, ThirdFragment.PubicBytitle.class);
                    // Only status 0 replaces the data; any other status leaves the current rows on
                    // screen and still stops the refresh animation.
                    if (pubicBytitle.status == 0) {
                        listBeanList.clear();
                        listBeanList.addAll(pubicBytitle.list);
                        // The new adapter carries no click listener, so initReClick must follow,
                        // or taps on the reloaded rows would not reach the handlers.
                        discoveryListAdapter = new DiscoveryListAdapter(context, listBeanList, pubicByUidList, style, admin, flag);
                        recyclerView.setAdapter(discoveryListAdapter);
                        initReClick();
                    }

                }
                // This runs for empty responses too, and onError stops the spinner as well, so a
                // failed load does not leave the header spinning.
                smartre.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                normal("网络异常");
                smartre.finishRefresh();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 更新轮播清单post
    private void updateQDFX(int type, String num, int position, String userid) {
        // The progress dialog opened here is closed in onFinished, which xUtils calls after
        // success and after error alike.
        progressUtil.ShowProgress(this, true, true, "修改中...");
        RequestParams requestParams = new RequestParams("http://203.0.113.1/timetable/userDetail_updateDetailPublicOption.do");
        // type is 4 when the dialog's "add" button is used and 1 for its "top" button.
        requestParams.addBodyParameter("type", type + "");
        requestParams.addBodyParameter("num", num);
        requestParams.addBodyParameter("uId", userid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    updateQDFXBean updateQDFXBean = gson.fromJson(result, updateQDFXBean.class);
                    if (updateQDFXBean.status == 0) {
                        normal("修改成功");
                        // On success the entry is moved to the front for either type. For position
                        // 3, remove(3) takes the entry out, add(0, …) puts it at index 0, and the
                        // old rows 0 to 2 shift to 1 to 3, which matches notifyItemMoved(3, 0).
                        listBeanList.add(0, listBeanList.remove(position));
                        discoveryListAdapter.notifyItemMoved(position, 0);
                    } else {
                        normal("修改失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                normal("网络异常");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressUtil.dismiss();
            }
        });

    }

    // 删除轮播清单post
    private void deleteQDFX(String num, int position, String userid) {
        // Shown here and closed in onFinished, after success and after error alike.
        progressUtil.ShowProgress(this, true, true, "删除中...");

        RequestParams requestParams = new RequestParams("http://203.0.113.1/timetable/userDetail_deleteDetailPublicOption.do");
        requestParams.addBodyParameter("num", num);
        requestParams.addBodyParameter("uId", userid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    updateQDFXBean updateQDFXBean = gson.fromJson(result, updateQDFXBean.class);
                    if (updateQDFXBean.status == 0) {
                        normal("删除成功");
                        // When listBeanList is empty, the row is assumed to come from
                        // pubicByUidList, and the same index is removed from that list instead.
                        if (listBeanList.isEmpty()) {
                            pubicByUidList.remove(position);
                        } else {
                            listBeanList.remove(position);
                        }
                        // The adapter is told about the same index, so its rows stay in line with
                        // the list just shortened.
                        discoveryListAdapter.deletePosition(position);
                    } else {
                        normal("删除失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                normal("网络异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressUtil.dismiss();
            }
        });

    }


    /**
     * A bottom-anchored dialog whose buttons each dismiss it before any request starts; num,
     * userid and position are captured by the listeners for the request handlers.
     */
    private void alterNewDialog(String num, String userid, int position) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_qdfx_push_gl, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        more_pop_menu.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                updateQDFX(4, num, position, userid);
            }
        });
        more_pop_menu.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                updateQDFX(1, num, position, userid);
            }
        });

        more_pop_menu.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteQDFX(num, position, userid);
            }
        });

        more_pop_menu.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, and the top bar's left button also
        // ends up here.
        finish();
    }

}
