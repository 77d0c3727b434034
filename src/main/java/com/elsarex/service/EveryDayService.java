/*
 * Runs a daily sync each time the service is started: it loads the stored user ids from the
 * "userFile" preferences and asks the server for the member record. Once per calendar day it also
 * posts a statistics record and a device address report. The day gate is the "everyday_one_gp"
 * preference, which is compared with today's formatted date and rewritten right after both posts
 * are queued, so later starts on the same day only repeat the member lookup. Every HTTP call is an
 * asynchronous xUtils post, so onStartCommand returns before any response arrives.
 */
package com.elsarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.elsarex.bean.TouristMacBean;
import com.elsarex.bean.TouristUserInfoBean;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;
import com.elsarex.utils.Utils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 每天后台服务，同步会员时间并上报统计数据
 */

public class EveryDayService extends Service {
    /**
     * Created in onStartCommand; saveUserInfo and the response handlers rely on it having been set
     * there first.
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Sent as "uid" by the statistics and device reports; 0 when the preference is missing.
     */
    int userIdOne = 0;
    /**
     * Used for the member and MAC lookups and matched against the returned record; 0 when not
     * stored.
     */
    int uId = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      // Both ids are reloaded on every start, so values stored elsewhere between starts are picked
      // up.
      sharedPrefUtil =new SharedPrefUtil(this,"userFile");
        uId=sharedPrefUtil.getInt(this,"userFile","uId",0);
        userIdOne =sharedPrefUtil.getInt(this,"userFile","userIdOne",0);

        // The member lookup runs on every start, outside the daily gate below.
        getDetailMembe();
        String everyday_one_gp=sharedPrefUtil.getString(this,"userFile","everyday_one_gp","");
        // On first run the default "" never equals today's date, so the reports are sent. The
        // stored day is written as soon as the posts are queued, not when they succeed, so a
        // failed report is not retried that day.
        if(!everyday_one_gp.equals(DateUtil.formatDate(new Date()))) {
            addStatisticalRecord();//添加统计记录
            updateMacDetail();
            saveUserInfo("everyday_one_gp",DateUtil.formatDate(new Date()));
        }
        // Asks the system to restart the service and redeliver the last intent if it is killed;
        // the intent itself is never read.
        return START_REDELIVER_INTENT;
    }


    /**
     * 获取会员信息
     */
    private void getDetailMembe(){
        // The response stores the member date, notifies listeners through a broadcast, and may
        // chain into findTbUserMacDetail.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_findDetailMember.do");
        params.addBodyParameter("uId",""+uId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson =new Gson();
                final TouristUserInfoBean touristUserInfoBean=gson.fromJson(s,TouristUserInfoBean.class);
                // Only status 0 is handled; any other status, and all errors and cancellations,
                // are ignored without a message.
                if(touristUserInfoBean.status==0){
                    List<TouristUserInfoBean.ListBean> beanList=touristUserInfoBean.list;
                    // 只检查第一条记录
                    Iterator<TouristUserInfoBean.ListBean> iterator=beanList.iterator();
                    // An empty list leaves the stored member date unchanged and sends no
                    // broadcast.
                    if (iterator.hasNext()){
                        TouristUserInfoBean.ListBean bean=iterator.next();
                        // A first record whose uid differs from the stored uId is skipped
                        // entirely.
                        if(bean.uid==uId){
                            // The date is saved before the broadcast, so a receiver that reads the
                            // preferences sees the new value.
                            saveUserInfo("tourisrt_mender_date",bean.memberDate);
                            Intent intent =new Intent();
                             intent.setAction("TouristRecevier");
                            getApplication().sendBroadcast(intent);
                            // An empty member date skips the expiry check, although the empty
                            // value has already been stored and broadcast.
                            if(!bean.memberDate.isEmpty()) {
                                // Today is formatted and then parsed again, so both sides use the
                                // same DateUtil format. The MAC lookup runs only when the member
                                // date is strictly before today; a member date equal to today does
                                // not trigger it.
                                if(DateUtil.parseDate(bean.memberDate).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                                    findTbUserMacDetail();
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) { }
            @Override
            public void onCancelled(CancelledException e) { }
            @Override
            public void onFinished() { }
        });
    }

    /**
     * 获取用户mac信息
     */
    private void findTbUserMacDetail(){
        // Called only from the member lookup, once the member date has passed; sends the same uId,
        // under the key "uid".
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_findTbUserMacDetail.do");
        params.addBodyParameter("uid",""+uId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson =new Gson();
                final TouristMacBean touristMacBean =gson.fromJson(s,TouristMacBean.class);
                if(touristMacBean.status==0){
                    final List<TouristMacBean.ListBean> list=touristMacBean.list;
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) { }
            @Override
            public void onCancelled(CancelledException e) { }
            @Override
            public void onFinished() { }
        });
    }

    /**
     *
     * 统计表增加数据
     */
    private void addStatisticalRecord(){
        // type is fixed at "2" and userOpenId at "1"; the response is ignored.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_addStatisticalRecord.do");
        params.addBodyParameter("uid",""+userIdOne);
        params.addBodyParameter("type","2");
        params.addBodyParameter("version",""+ UiUtils.getAppVersionName(getApplicationContext()));
        params.addBodyParameter("phoneType", Build.MODEL);
        params.addBodyParameter("userOpenId","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) { }
            @Override
            public void onCancelled(CancelledException e) { }
            @Override
            public void onFinished() { }
        });
    }

    /**
     * 上报设备地址信息
     */
    private void updateMacDetail(){
        // Sends the local IP address from Utils under uClintAddr, with a fixed "android" tag and a
        // pushMac of "2"; every callback is empty.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_updateMacDetail.do");
        params.addBodyParameter("uid",""+userIdOne);
        params.addBodyParameter("uTocode","android");
        params.addBodyParameter("uClintAddr", Utils.getLocalIpAddress());
        params.addBodyParameter("pushMac","2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 存储参数
     */
    private void saveUserInfo(String key,Object value) {
        // Only String and Integer values are written; null or any other type is silently dropped.
        // A value can match at most one of the two checks.
        if (value instanceof String) {//保存字符串
            sharedPrefUtil.putString(this,"userFile",key, String.valueOf(value));
        }
        if (value instanceof Integer) {//保存整数
            sharedPrefUtil.putInt(this,"userFile",key, (Integer) value);
        }
    }
}
