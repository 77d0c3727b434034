/*
 * Shows one of three paged lists of shared lists, chosen by the "flag" extra (0 latest, 1
 * recommended, 2 the user's own shares), and lets the user open, modify or delete entries.
 * onCreate injects the views, then initView reads the flag and the admin setting, builds the
 * adapter and loads page 1, and initListener wires the refresh, load-more and item callbacks.
 * getData posts the page number to one of three endpoints, sorts the returned page newest first,
 * and either replaces or appends to listBeanList (flags 0 and 1) or pubicByUidList (flag 2); both
 * lists are shared with the adapter. The more-actions path opens a bottom dialog whose buttons
 * call updateQDFX or deleteQDFX, and a delete removes the row locally only after the server
 * answers with status 0.
 */
package com.elsarex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.adapter.DiscoveryListAdapter;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.fragment.ThirdFragment;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.discover_list)
public class DisoveryListActivity extends BaseActivity {
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;
    Context context;
    DiscoveryListAdapter discoveryListAdapter;
    SharedPrefUtil sharedPrefUtil;
    /**
     * Chooses the endpoint, the title, which of the two lists backs the adapter, and which action
     * the more button opens.
     */
    int flag = 0;//0:最新 1：推荐 2：个人
    /**
     * Passed to the adapter: 0 for the latest list, 1 for the other two flags.
     */
    int style = 0;
    /**
     * Rows for flags 0 and 1; the adapter holds this same instance, so clear/addAll here change
     * what it shows.
     */
    List<ThirdFragment.PubicBytitle.ListBean> listBeanList = new ArrayList<ThirdFragment.PubicBytitle.ListBean>();
    /**
     * Rows for flag 2, handled the same way as listBeanList.
     */
    List<ThirdFragment.PublicByUid.PageBean.ItemsBean> pubicByUidList = new ArrayList<ThirdFragment.PublicByUid.PageBean.ItemsBean>();
    /**
     * Starts at 1; refresh resets it to 1, load-more increments it before the request, and a
     * failed load-more steps it back.
     */
    int numpage=1;//当前页码
    /**
     * Holds the stored "isadmin" string; only the value "1" enables the right button.
     */
    String admin = "0";//是否是管理员
    ProgressUtil progressUtil = new ProgressUtil();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the injected view fields are null until then.
        x.view().inject(this);
        context=this;
        // initView has to come before initListener, since initListener's initReClick needs the
        // adapter created in initView.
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
        sharedPrefUtil=new SharedPrefUtil(this,"userFile");
        // If nothing is stored, "0" is used, so the user is treated as non-admin.
        admin=sharedPrefUtil.getString(this,"userFile","isadmin","0");
        // A missing extra gives 0, the latest list.
        flag = getIntent().getIntExtra("flag",0);
        style=flag==0?0:1;
        // The right button is hidden by default and shown only on the recommended list for an
        // admin; it opens the manage screen.
        customTopNa.setRightVisibility(View.GONE);
        if(flag==1&&admin.equals("1")){
            customTopNa.setRightVisibility(View.VISIBLE);
        }

        if(flag==0)customTopNa.setTitleText("最新清单");
        else if(flag==1)customTopNa.setTitleText("推荐清单");
        else if(flag==2)customTopNa.setTitleText("我分享的清单");

        // The adapter receives both lists, plus style, admin and flag; which list it renders
        // depends on flag.
        discoveryListAdapter =new DiscoveryListAdapter(context,listBeanList,pubicByUidList,style,admin,flag);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(discoveryListAdapter);

        smartre.setRefreshHeader(header);
        smartre.setRefreshFooter(footer);
        // The first load uses numpage 1 and the replace path, so it builds a fresh adapter once
        // data arrives.
        getData(true,true);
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
                Intent(DisoveryManageListActivity.class);
            }

            @Override
            public void TitleOnClick() {

            }
        });
        smartre.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1 and replaces the current rows.
                numpage=1;
                getData(true,true);
            }
        });
        smartre.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page counter moves forward before the request; onError in getData undoes
                // this if the load fails.
                numpage=numpage+1;
                getData(true,false);
            }
        });
        // Attaches item handlers to the adapter that exists now; getData calls this again whenever
        // it swaps in a new adapter.
        initReClick();
    }

    /**
     * Sets the adapter's click callbacks. Each callback reads its row from the list that matches
     * flag, so position indexes listBeanList for flags 0 and 1 and pubicByUidList for flag 2.
     */
    private void initReClick() {
        discoveryListAdapter.setOnItemClickLitener(new DiscoveryListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, DiscoveryDetailActivity.class);
                // Both row types carry the same fields, so the detail screen gets identical extras
                // whichever list the row came from.
                if (flag != 2) {
                    ThirdFragment.PubicBytitle.ListBean titleBean = listBeanList.get(position);
                    intent.putExtra("title", titleBean.titles);
                    intent.putExtra("titleId", titleBean.titleId);
                    intent.putExtra("path", titleBean.imgPath);
                    // Counts and ids are turned into strings with "" +, so the detail screen has
                    // to read them as String extras.
                    intent.putExtra("goodNum", "" + titleBean.goodNum);
                    intent.putExtra("redNum", "" + titleBean.redNum);
                    intent.putExtra("name", titleBean.uname);
                    intent.putExtra("time", titleBean.createTime);
                    intent.putExtra("num", "" + titleBean.num);
                    intent.putExtra("uid", "" + titleBean.uid);
                    intent.putExtra("stylee", titleBean.style);
                } else {
                    ThirdFragment.PublicByUid.PageBean.ItemsBean titleBean = pubicByUidList.get(position);
                    intent.putExtra("title", titleBean.titles);
                    intent.putExtra("titleId", titleBean.titleId);
                    intent.putExtra("path", titleBean.imgPath);
                    intent.putExtra("goodNum", "" + titleBean.goodNum);
                    intent.putExtra("redNum", "" + titleBean.redNum);
                    intent.putExtra("name", titleBean.uname);
                    intent.putExtra("time", titleBean.createTime);
                    intent.putExtra("num", "" + titleBean.num);
                    intent.putExtra("uid", "" + titleBean.uid);
                    intent.putExtra("stylee", titleBean.style);
                }
                startActivity(intent);
            }

            @Override
            public void onMoreClick(int position) {
                // Flags 0 and 1 open a choice dialog first; flag 2 deletes straight away with no
                // confirmation.
                if (flag == 0) {
                    alterNewDialog(listBeanList.get(position).num, listBeanList.get(position).uid + "", position);
                } else if (flag == 1) {
                    alterPushDialog(listBeanList.get(position).num, listBeanList.get(position).uid + "", position);
                }else if(flag==2){
                    deleteQDFX(pubicByUidList.get(position).num,""+pubicByUidList.get(position).uid,position);
                }
            }
        });
    }

    /*
       分页获取清单列表
    * */
    private void getData(boolean isF,final boolean isup) {
        RequestParams params = new RequestParams();
        // nowPage is the current numpage and pageNum fixes the page size at 10, so page 3 asks for
        // items 21 to 30.
        params.addBodyParameter("nowPage", numpage + "");
        params.addBodyParameter("pageNum", "10");//条目
        String path = "";
        if (flag == 0) {
            path = "http://203.0.113.10/timetable/userDetail_findDetailPubicByNew.do";
        } else if (flag == 1) {
            path = "http://203.0.113.10/timetable/userDetail_findDetailPubicByPush.do";
        } else if (flag == 2) {
            path = "http://203.0.113.10/timetable/userDetail_findDetailPubicByUid.do";
            // Only the personal list sends a user id, read from stored prefs with 0 as the
            // default.
            params.addBodyParameter("uId", sharedPre.getInt(context, "userFile", "userIdOne", 0) + "");
        }
        params.setUri(path);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body skips parsing but still ends the refresh or load-more spinner
                // below.
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    if (flag == 2) {
                        ThirdFragment.PublicByUid publicByUid = gson.fromJson(s, ThirdFragment.PublicByUid.class);
                        if (publicByUid.status == 0) {
                            // Sorts only the page just received, newest changeTime first. 'T' is
                            // replaced with a space before parsing, so a value like
                            // 2020-01-02T10:00:00 becomes parseable. If lhs is 10:00 and rhs is
                            // 11:00, lhs is before rhs, compare returns 1, and lhs goes after rhs.
                            Collections.sort(publicByUid.page.items, new Comparator<ThirdFragment.PublicByUid.PageBean.ItemsBean>() {
                                @Override
                                public int compare(ThirdFragment.PublicByUid.PageBean.ItemsBean lhs, ThirdFragment.PublicByUid.PageBean.ItemsBean rhs) {
                                    return DateUtil.parseDateTimeSs(lhs.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(rhs.changeTime.replace('T',' ')))?1:-1;
                                }
                            });
                            // A refresh clears the list and installs a new adapter, so initReClick
                            // must be called again or row taps would stop working.
                            if (isup) {
                                pubicByUidList.clear();
                                pubicByUidList.addAll(publicByUid.page.items);
                                discoveryListAdapter = new DiscoveryListAdapter(context, listBeanList, pubicByUidList, style, admin, flag);
                                recyclerView.setAdapter(discoveryListAdapter);
                                initReClick();
                            } else {
                                // Load-more appends after the existing rows, so the order holds
                                // within each page and not across pages.
                                pubicByUidList.addAll(publicByUid.page.items);
                                discoveryListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {

                        // Flags 0 and 1 share one response type; status 0 is the only status that
                        // changes the list.
                        ThirdFragment.PubicBytitle publiByTitle = gson.fromJson(s, ThirdFragment.PubicBytitle.class);

                        if (publiByTitle.status == 0) {
                            // The latest list is ordered by createTime; the recommended list is
                            // ordered by changeTime, both newest first.
                            if (flag == 0)
                                Collections.sort(publiByTitle.list, new Comparator<ThirdFragment.PubicBytitle.ListBean>() {//最新
                                    @Override
                                    public int compare(ThirdFragment.PubicBytitle.ListBean lhs, ThirdFragment.PubicBytitle.ListBean rhs) {
                                        return DateUtil.parseDateTimeSs(lhs.createTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(rhs.createTime.replace('T',' ')))?1:-1;//降序排序

                                    }
                                });
                            else Collections.sort(publiByTitle.list, new Comparator<ThirdFragment.PubicBytitle.ListBean>() {
                                @Override
                                public int compare(ThirdFragment.PubicBytitle.ListBean lhs, ThirdFragment.PubicBytitle.ListBean rhs) {
                                    return DateUtil.parseDateTimeSs(lhs.changeTime.replace('T',' ')).before(DateUtil.parseDateTimeSs(rhs.changeTime.replace('T',' ')))?1:-1;

                                }
                            });
                            // Same replace-or-append rule as the flag 2 branch, applied to
                            // listBeanList.
                            if (isup) {
                                listBeanList.clear();
                                listBeanList.addAll(publiByTitle.list);
                                discoveryListAdapter = new DiscoveryListAdapter(context, listBeanList, pubicByUidList, style, admin, flag);
                                recyclerView.setAdapter(discoveryListAdapter);
                                initReClick();
                            } else {
                                listBeanList.addAll(publiByTitle.list);
                                discoveryListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // The spinner that started the request is ended whatever the status, so the layout
                // never stays stuck refreshing or loading.
                if (isup) {
                    smartre.finishRefresh();
                } else {
                    smartre.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a failed load-more the page counter is reduced again, so the next attempt
                // asks for the same page; a failed refresh keeps numpage at 1.
                normal("网络异常");
                if (isup) {
                    smartre.finishRefresh();
                } else {
                    numpage=numpage-1;
                    smartre.finishLoadmore();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /*
    * 修改清单
    * */
    private void updateQDFX(int type, String num, String userid) {
        // onFinished dismisses this dialog, and xUtils calls onFinished after success and after
        // error, so it never stays open.
        progressUtil.ShowProgress(this,true,true,"修改中...");
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_updateDetailPublicOption.do");
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("num", num);
        params.addBodyParameter("uId", userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    updateQDFXBean bean = gson.fromJson(s, updateQDFXBean.class);
                    // Any status other than 0 counts as failure; an empty body shows no message at
                    // all.
                    if (bean.status == 0) {
                        normal("修改成功");
                    } else {
                        normal("修改失败");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                normal("网络异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                progressUtil.dismiss();
            }
        });
    }

    /**
     * Deletes one entry on the server and, on status 0, removes the row at position from the list
     * that matches flag. position is the index captured when the dialog opened, so a list refresh
     * in between can shift which row it points to.
     */
    private void deleteQDFX(String num, String userid, final int position) {
        progressUtil.ShowProgress(this,true,true,"删除中...");
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_deleteDetailPublicOption.do");
        params.addBodyParameter("num", num);
        params.addBodyParameter("uId", userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    updateQDFXBean bean = gson.fromJson(s, updateQDFXBean.class);
                    if (bean.status == 0) {
                        normal("删除成功");
                        if (flag == 2) {
                            // The list is changed before the adapter is told, so the adapter's
                            // data already has the row removed when deletePosition runs.
                            pubicByUidList.remove(position);
                        } else {
                            listBeanList.remove(position);
                        }
                        discoveryListAdapter.deletePosition(position);
                    } else {
                        normal("删除失败");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                normal("网络异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                progressUtil.dismiss();
            }
        });
    }

    /*
        添加 删除对话框
     * */
    private void alterNewDialog(final String num, final String userid, final int position) {
        // A translucent dialog pinned to the bottom of the screen and as wide as the display;
        // tapping outside closes it.
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_qdfx_new, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        // height and width are written into the same attributes object that was taken from the
        // window.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        more_pop_menu.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each button closes the dialog first and then starts its request, which shows its
                // own progress dialog.
                updateQDFX(1, num, userid);
            }
        });
        more_pop_menu.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteQDFX(num, userid, position);
            }
        });

        more_pop_menu.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
           推荐清单的操作对话框
        * */
    private void alterPushDialog(final String num, final String userid, final int position) {
        final Dialog dialog = new Dialog(this, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        View more_pop_menu = LayoutInflater.from(this).inflate(R.layout.dialog_qdfx_push, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();
        more_pop_menu.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // add sends type 3 and top sends type 1, the same type the latest-list add button
                // sends.
                updateQDFX(3, num, userid);
            }
        });
        more_pop_menu.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateQDFX(1, num, userid);
            }
        });
        more_pop_menu.findViewById(R.id.cancel_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // cancel_add sends type 2.
                updateQDFX(2, num, userid);
            }
        });
        more_pop_menu.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteQDFX(num, userid, position);
            }
        });
        more_pop_menu.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called after the superclass handling; the left navigation button also routes
        // here.
        super.onBackPressed();
        finish();
    }
}
