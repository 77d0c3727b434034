/*
 * Forwards one note title to the server as a single-element shareList and shows the outcome as a
 * short message. onStart copies the forwarding details from the intent extras and the current user
 * from preferences, then picks a builder by the type extra. Type 1, which is also the default,
 * copies an existing local title found by maxTitleId; any other type builds the entry from the
 * extras alone. Both builders end in uploadNoteData, which posts the JSON as dataTitle with an
 * empty data field and stops the service once the request finishes.
 */
package com.elsarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 粘帖板转发数据
 */
public class NoteShareService extends Service {//继承自Service
    SharedPrefUtil sharedPrefUtil;
    int userIdOne = 0;
    String downtime = "2016-01-01";
    /**
     * Id of the local title to look up when type is 1.
     */
    String maxTitleId="";
    /**
     * Written as the entry's uid, while puid comes from preferences; 0 when the extra is absent.
     */
    int uid=0;
    String title="";
    /**
     * Fallback for remark5 and remark6 when the local title has them empty; the other builder
     * sends it directly as remark5.
     */
    String title_userid="";
    String titleimg = "";
    String num = "";
    String noteusername = "";
    int types = 0;
    int dataSource = 1;
    int sourceType = 1;//新用户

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

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A null intent returns before any preference or extra is read and before any request is
        // sent.
        if (intent == null) return;
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        userIdOne = sharedPrefUtil.getInt(getApplicationContext(), "userFile", "userIdOne", 0);
        downtime = sharedPrefUtil.getString(getApplication(), "userFile", "updatenoteSetTime", "2017-01-01%2B00:00:00");
        maxTitleId =intent.getStringExtra("maxTitleId");
        uid =intent.getIntExtra("uid",0);
        title =intent.getStringExtra("title");
        // A missing type extra defaults to 1, so the local-copy path is the default one.
        types = intent.getIntExtra("type", 1);
        title_userid =intent.getStringExtra("title_userid");
        title =intent.getStringExtra("title");
        titleimg =intent.getStringExtra("titleimg");
        num =intent.getStringExtra("num");
        noteusername =intent.getStringExtra("noteusername");
        if(types==1){ //接受的数据
            dataSource=0;
            sourceType=0;
            updateBeanToJson1();
        }else {
            dataSource=1;
            sourceType=1;
            updateBeanToJson();
        }
    }

    /**
     * 转发数据
     */
    private void updateBeanToJson1() {

       // getOneNoteTitlesData(maxTitleId, true) looks up the title. If it is not found, a post
       // with both fields empty is still made, so the user still sees a success or failure
       // message.
       NoteTitleDetailBean.List1Bean noteTitle = DBUtil.getDBcApplication(getApplicationContext()).getOneNoteTitlesData(maxTitleId,true);
        if (noteTitle == null) {
            uploadNoteData("", "");
            return;
        }
        JSONObject tDelListBeanListjsonObject = new JSONObject();
        // The copy gets a new titleId from DateUtil.nowTime1, and nums carries the original
        // titleId.
        String newtitleid =DateUtil.nowTime1();
        try {
           JSONArray tDelListBeanListjsonArray = new JSONArray();
            String nowtime= DateUtil.nowTime();
                JSONObject js = new JSONObject();
                js.put("id", noteTitle.id);
                js.put("titleId",newtitleid);
                js.put("uid", uid);
                js.put("titles", noteTitle.titles);
                js.put("imgPath", noteTitle.imgPath);
                js.put("imgUrl", noteTitle.imgUrl);
                js.put("shareUrl", noteTitle.shareUrl);
                js.put("filed", "0");
                js.put("nums", noteTitle.titleId);
                js.put("copys", noteTitle.copys);
                js.put("styles", noteTitle.styles);
                js.put("ltype", 0);
                js.put("orderId", 0);
                js.put("createTime",nowtime);
                js.put("changeTime", nowtime);
                js.put("localTimes", nowtime);
                // remark is the string "1" when the title extra is empty, and otherwise the number
                // 0.
                js.put("remark", title.isEmpty()? "1":0);
                js.put("remark1", "0");
                js.put("remark2", "0");
                js.put("remark3", "0");
                js.put("remark4", "1");
                // remark5 and remark6 keep the local values and fall back to title_userid only
                // when those are empty.
                js.put("remark5", noteTitle.remark5.isEmpty()?title_userid: noteTitle.remark5);
                js.put("remark6", noteTitle.remark6.isEmpty()?title_userid:noteTitle.remark6);
                // puid and pname identify the forwarding user from preferences.
                js.put("puid", userIdOne);
                js.put("pname", sharedPrefUtil.getString(getApplicationContext(), "userFile", "uNickName", ""));
                js.put("states", 0);
                js.put("sends", 0);
                js.put("openState", 0);
                js.put("pasteParagraph", 0);
                js.put("readState", 1);
                js.put("dataSource", 0);
                js.put("readType", 3);
                js.put("sdesc", "");
                js.put("isShare", 0);
                js.put("sourceType", 1);
                js.put("updateState", 1);
                tDelListBeanListjsonArray.put(js);
                if (noteTitle != null) {
                    tDelListBeanListjsonObject.put("shareList", tDelListBeanListjsonArray);
                } else tDelListBeanListjsonObject = null;
        } catch (JSONException e) {
            // A JSONException leaves the fields added so far, and the object is still posted,
            // possibly without shareList.
            e.printStackTrace();
        }

        uploadNoteData("", tDelListBeanListjsonObject == null ? "" : tDelListBeanListjsonObject.toString());
    }

    /**
     * 转发新用户数据
     */
    private void updateBeanToJson() {
        JSONObject tDelListBeanListjsonObject = new JSONObject();
        try {
            JSONArray tDelListBeanListjsonArray = new JSONArray();
                JSONObject js = new JSONObject();
            String nowtime= DateUtil.nowTime();
                // Builds the entry from the extras alone, with id -1 and fixed defaults for copys,
                // styles and the URLs.
                js.put("id", -1);
                // titleId comes from its own DateUtil.nowTime call, separate from the nowtime used
                // for the three timestamps, so the two values can differ if the clock ticks in
                // between.
                js.put("titleId",DateUtil.nowTime());
                js.put("uid", uid);
                js.put("titles", title);
                js.put("imgPath", titleimg);
                js.put("imgUrl", "");
                js.put("shareUrl", "");
                js.put("filed", "0");
                js.put("nums", num);
                js.put("copys", "0");
                js.put("styles", "0");
                js.put("ltype", 0);
                js.put("orderId", 0);
                js.put("createTime", nowtime);
                js.put("changeTime",nowtime);
                js.put("localTimes",nowtime);
                js.put("remark", "0");
                js.put("remark1", "0");
                js.put("remark2", "0");
                js.put("remark3", "0");
                js.put("remark4", "1");
                js.put("remark5", title_userid);
                // In this builder remark6 carries noteusername instead of title_userid.
                js.put("remark6", noteusername);
                js.put("puid", userIdOne);
                js.put("pname", sharedPrefUtil.getString(getApplicationContext(), "userFile", "uNickName", ""));
                js.put("states", 0);
                js.put("sends", 0);
                js.put("openState", 0);
                js.put("pasteParagraph", 0);
                js.put("readState", 1);
                js.put("dataSource", 1);
                js.put("readType", 3);
                js.put("sdesc", "");
                js.put("isShare", 0);
                js.put("sourceType", 1);
                js.put("updateState", 1);
                tDelListBeanListjsonArray.put(js);

            tDelListBeanListjsonObject.put("shareList", tDelListBeanListjsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadNoteData("", tDelListBeanListjsonObject == null ? "" : tDelListBeanListjsonObject.toString());
    }

    /**
     * 同步笔记
     */
    private void uploadNoteData(String data, String dataTitle) {
        // data is empty in both callers; only dataTitle carries the JSON.
        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_synDetailUserList.do");
        params.addBodyParameter("data", data);
        params.addBodyParameter("dataTitle", dataTitle);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body, or a status other than 0, shows the failure message; status 0
                // shows the success message.
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    final NoteService.noteSynBean bean = gson.fromJson(s, NoteService.noteSynBean.class);
                    if (bean.status == 0) {
                        UiUtils.normal(getApplicationContext(),"转发成功");
                    } else {
                        UiUtils.normal(getApplicationContext(),"转发失败");
                    }
                }else  UiUtils.normal(getApplicationContext(),"转发失败");
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error shows its own message; cancellation shows nothing.
                UiUtils.normal(getApplicationContext(),"网络异常");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the service stops
                // itself here after every forward that reaches the post.
                stopSelf();
            }
        });
    }


}
