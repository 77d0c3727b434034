/*
 * Keeps the local new-friend table in step with the server, in one direction per start. A loadType
 * of 0, or a missing loadType, downloads the user's entries into the database; any other value
 * uploads every local entry and applies the results the server returns for each item. onStart
 * reads the user id from the "userFile" preferences before dispatching, and a start without extras
 * does nothing. The upload response is parsed with NoteService's sync bean, its codes are mapped
 * onto local state values, and the returned download time is saved under updatenoteSetTime.
 */
package com.elsarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsarex.bean.newFriendBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**添加到通讯录加到好友数据
 */
public class NewFriendService extends Service {
    /**
     * Created in onStart; the upload callback also writes the new sync time through it.
     */
    SharedPrefUtil sharedPrefUtil;
    /**
     * Sent as uId when downloading and, as a string, used to scope each local state update; 0 when
     * not stored.
     */
    int  UserId=0;
    String  downtime="2016-01-01";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    /**
     * The default onStartCommand calls this for every startService call, so preferences are
     * re-read on each start.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        UserId= sharedPrefUtil.getInt(getApplicationContext(),"userFile","uId",0);
        downtime= sharedPrefUtil.getString(getApplication(),"userFile","updatenoteSetTime","2016-01-01%2B00:00:00");
        // A null intent, or one with no extras, triggers neither direction.
        if(intent!=null&&intent.getExtras()!=null) {
            if(intent.getExtras().getInt("loadType",0)==0){
                downNewFriend();
            }else {
                sysNewFriend();
            }
        }
    }

    /**
     * 下载新好友
     */
    public void downNewFriend() {
        // Posts only the user id. A non-empty response with status 0 has each page item saved
        // through saveNewFriendData with a second argument of 0. A null item list, an empty body,
        // errors and cancellation all leave the database untouched.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_downTbuserSays.do");
        params.addBodyParameter("uId", "" + UserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    final newFriendBean  bean = gson.fromJson(s, newFriendBean.class);
                    if (bean.status == 0) {
                        List<newFriendBean.PageBean.ItemsBean> list =bean.page.items;
                        if(list!=null){
                            for (newFriendBean.PageBean.ItemsBean listBean : list) {
                                //插入好友数据
                                DBUtil.getDBcApplication(getApplicationContext()).saveNewFriendData(listBean,0);
                            }
                        }
                    }
                }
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
     * 同步上传本地新朋友数据
     */
    public void sysNewFriend(){
       // Reads every local entry through getAllNewFriendData(true). An empty list sends nothing
       // and keeps the stored sync time.
       List<newFriendBean.PageBean.ItemsBean> listBeanList= DBUtil.getDBcApplication(getApplicationContext()).getAllNewFriendData(true);
        if(listBeanList.size()>0){
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (newFriendBean.PageBean.ItemsBean bean : listBeanList) {
                    JSONObject object = new JSONObject();
                    // Each entry is serialized field by field into one object of the "says" array.
                    object.put("id", bean.id);
                    object.put("puid", bean.puid);
                    object.put("remark",bean.remark);
                    object.put("remark1", bean.remark1);
                    object.put("changeTime",bean.changeTime);
                    object.put("createTime", bean.createTime);
                    object.put("pname", bean.pname);
                    object.put("pimgs", bean.pimgs);
                    object.put("type", bean.type);
                    // updateState is looked up per puid from the database instead of being taken
                    // from the bean.
                    object.put("updateState", DBUtil.getDBcApplication(getApplicationContext()).getNewFriendUpdateState(bean.puid));
                    object.put("uid", bean.uid);
                    jsonArray.put(object);
                }
                // The whole batch goes in one request, as a single JSON string in the "data"
                // field.
                jsonObject.put("says", jsonArray);
                RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_synTbUserSays.do");
                params.addBodyParameter("data", jsonObject.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            final NoteService.noteSynBean bean = gson.fromJson(s, NoteService.noteSynBean.class);
                            if(bean.status==0){
                                List<NoteService.noteSynBean.List1Bean> listBeans= bean.list1;
                                // Each returned item names a local id; dataState gives the kind of
                                // change and state the server's result. Codes that are not listed
                                // leave the row as it is.
                                if (listBeans != null) { // 更新
                                    for (NoteService.noteSynBean.List1Bean listBean : listBeans) {
                                        // For dataState 1 with state 0, the row's id is first
                                        // replaced by newId, and the state update that follows
                                        // must therefore use newId. State 1 sets local state 1,
                                        // and state 2 sets -1.
                                        if (listBean.dataState == 1) {//新加数据更新
                                            if (listBean.state == 0) {
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendId(listBean.id,listBean.newId,""+UserId);
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.newId,""+UserId,0);
                                            } else if (listBean.state == 1) {
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.id,""+UserId,1);
                                            }else if(listBean.state==2){
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.id,""+UserId,-1);
                                            }
                                        }else if(listBean.dataState==2){//编辑数据更新
                                            if(listBean.state==0){
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.id,""+UserId,0);
                                            }else if(listBean.state==1){
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.id,""+UserId,2);
                                            }else if(listBean.state==2) {
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.id,""+UserId,-1);
                                            }
                                        }else if(listBean.dataState==3){ //删除数据更新
                                            if(listBean.state==0){
                                                DBUtil.getDBcApplication(getApplicationContext()).deleteNewFriendData(listBean.id,true);
                                            }else if(listBean.state==1){
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.id,""+UserId,3);
                                            }else if(listBean.state==2){
                                                DBUtil.getDBcApplication(getApplicationContext()).updateNewFriendState(listBean.id,""+UserId,-1);
                                            }
                                        }
                                    }
                                }
                                // Saved whenever the status is 0, even when list1 is null. The "T"
                                // between the date and the time is replaced with a space before
                                // storing.
                                sharedPrefUtil.putString(getApplication(),"userFile","updatenoteSetTime",bean.downTime.replace("T"," "));
                            }
                        }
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
            } catch (Exception e) {
                // An exception while building the batch is printed, and no request is sent.
                e.printStackTrace();
            }
        }
    }
}
