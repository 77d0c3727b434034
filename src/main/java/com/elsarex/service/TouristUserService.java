/*
 * Registers a tourist account once and keeps its details in the "userFile" preferences. Each start
 * command rebuilds the preference helper and checks for a stored userIdOne. If none is stored, it
 * sends an HTTP GET and parses the JSON reply with Gson. It saves the first returned user's
 * fields, updates the database's user identifier, broadcasts "FourRecevier" with type 1 and stops.
 * Empty replies retry at once, and request errors retry after ten seconds.
 */
package com.elsarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsarex.bean.TouristUserBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述：自动创建游客用户
 */
public class TouristUserService extends Service{
    /**
     * Created in onStartCommand; getTouristUser and saveUserInfo both read and write through it,
     * so it must be set before either runs.
     */
    SharedPrefUtil sharedPrefUtil=null;
    //缓存游客用户Id
    int userIdOne=0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPrefUtil=new SharedPrefUtil(this,"userFile");
        getTouristUser();
        // If the process dies before stopSelf, the intent is redelivered, so the stored-id check
        // runs again.
        return START_REDELIVER_INTENT;
    }


    /**
     * 加入一个的游客
     */
    private void getTouristUser() {
        //检查是否已经有游客用户有的话就是不再添加游客了
        userIdOne=sharedPrefUtil.getInt(TouristUserService.this,"userFile","userIdOne",0);
        if(userIdOne==0){
            RequestParams params=new RequestParams("http://203.0.113.10/timetable/user_addTouristUser.do");
            x.http().get(params,new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // An empty body sends a new request immediately with no delay, repeating until
                    // a non-empty reply arrives.
                    if (TextUtils.isEmpty(result)){
                        getTouristUser();
                    }else{
                        Gson gson=new Gson();
                        TouristUserBean touristUserBean=gson.fromJson(result,TouristUserBean.class);
                        // Only status 0 saves, broadcasts and stops; any other status leaves the
                        // service running with no retry.
                        if(touristUserBean.status==0){
                            List<TouristUserBean.ListBean> listBeanList=touristUserBean.list;
                            // With an empty list nothing is saved, but the broadcast and stop
                            // still happen, so userIdOne stays 0 and the next start requests
                            // again.
                            if(listBeanList.size()>0){
                                TouristUserBean.ListBean listBean=listBeanList.get(0);
                                saveUserInfo("uId",listBean.uId);
                                saveUserInfo("uNickName",listBean.uNickName);
                                saveUserInfo("uEmail",listBean.uEmail);
                                saveUserInfo("uMobile",listBean.uMobile);
                                saveUserInfo("uPwd",listBean.uPwd);
                                saveUserInfo("uPortrait",listBean.uPortrait);
                                saveUserInfo("uPersontag",listBean.uPersontag);
                                saveUserInfo("uIsActive",listBean.uIsActive);
                                saveUserInfo("userIdTwo",listBean.userIdTwo);
                                // This is the value read back on later starts to skip the request.
                                saveUserInfo("userIdOne",listBean.userIdOne);
                                //更新数据库共享数据个人标识
                                DBUtil.getDBcApplication(getApplicationContext()).updateNoteSate(listBean.userIdOne);
                                saveUserInfo("uBackgroundImage",listBean.uBackgroundImage);
                                saveUserInfo("oldUid",listBean.oldUid);
                            }
                            // Sent after the fields are stored, so receivers can read them from
                            // the preferences.
                            Intent intent=new Intent();
                            intent.setAction("FourRecevier");
                            intent.putExtra("type",1);
                            getApplication().sendBroadcast(intent);
                            stopSelf();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //重新加入游客，直至保存到本地：10秒后再试，不立即连发
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTouristUser();
                        }
                    }, 10000);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            stopSelf();
        }
    }

    /**
     * 把数据保存的本地偏好文件中
     * @param key 对应文件中的key
     * @param value 需要存入的值
     */
    private void saveUserInfo(String key,Object value) {
        // Only String and Integer values are written; null or any other type is silently skipped.
        if (value instanceof String){
            sharedPrefUtil.putString(TouristUserService.this,"userFile",key,String.valueOf(value));
        }
        if (value instanceof Integer){
            sharedPrefUtil.putInt(TouristUserService.this,"userFile",key,(Integer) value);
        }
    }
}
