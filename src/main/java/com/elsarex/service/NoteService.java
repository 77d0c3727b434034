/*
 * Keeps the local note database and a remote server in step: note types, note titles (lists),
 * their items, item check states and unread markers move up or down over HTTP form posts. Each
 * start reads the user id and the note cursor from the userFile preferences, then a worker thread
 * picks a sequence of uploads and downloads from the intent's loadType. The requests run
 * asynchronously through xUtils, and their callbacks write to the database through DBUtil, store
 * the reply's downTime as the next cursor, and report through broadcasts. The callbacks read flags
 * shared across the class (isPull, isDown, isLogin, isDataDown, loadType), which onStart sets. In
 * a pull these flags order the work: each upload finishes before its matching download starts, and
 * the unread-time compare runs only after the note download.
 */
package com.elsarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elsarex.BaseActivity;
import com.elsarex.MainActivity;
import com.elsarex.bean.NoteShareBean;
import com.elsarex.bean.NoteStateBean;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.bean.newFriendBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * No client binds to the service; all work starts in onStart. Every request callback reads the
 * fields below, so they describe only the current run, and the next start overwrites them.
 */
public class NoteService extends Service {
    /**
     * Read from the start intent's "detail" extra. When it is true, a status 0 upload reply also
     * broadcasts OnReceiver before the result goes to isUpI.
     */
    boolean detail = false;
    /**
     * The current user's id, read from the userFile preference, or 0 when it is absent. It is sent
     * as uId or cuId in every request and stamped as uid on the rows this service builds.
     */
    int userIdOne = 0;
    /**
     * The change-time cursor for note-type and note downloads, sent with each 'T' turned into a
     * space. onStart reloads it from updatenoteSetTime, but later writes to that preference in the
     * same run do not reach this field. So the download that a pull chains after its upload still
     * sends the value read at start.
     */
    String downtime = "2017-09-01";
    /**
     * Mode flags set per loadType on the worker thread. isDown makes isDownI report download
     * results and stops downNoteData's onFinished from refreshing a second time. isLogin sends the
     * end of the note download to mainDialog.
     */
    boolean isUp = false, isDown = false, isLogin = false;
    /**
     * Stays -1 unless the start asked for loadType 3 or 5. isUpI broadcasts upload results only
     * for those two values and uses this field to pick the reported type.
     */
    int loadType = -1;
    /**
     * True only for loadType 2. It turns on the callback chains: detail-state upload to
     * detail-state download, and note upload to note download to the unread-time compare. It also
     * turns on the extra refreshes in downNoteTypeData.
     */
    boolean isPull = false;
    /**
     * Reset on every start and set to true in downNoteData's onFinished, whether the note request
     * succeeded or failed.
     */
    boolean isDataDown = false; // 清单下载已结束：之后到的勾选结果自己刷新页面

    /**
     * Returns null, so the service can only be started, never bound.
     */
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
    }


    /**
     * Adds the owner of a shared list to the local new-friend table unless a row with the same
     * pname is already stored. The new row's id is one below whatever getNFMinId returns, so each
     * insert moves further down and does not reuse that minimum. For example, a minimum of -4
     * gives -5.
     */
    private void saveFriend(NoteShareBean.ListBean listBean) {

        boolean isSave = false;
        // Loads the stored new-friend rows through getAllNewFriendData(false) and scans them one
        // by one. The match is on pname only, so two users who share a display name count as one.
        List<newFriendBean.PageBean.ItemsBean> itemsBeanList = DBUtil.getDBcApplication(getApplicationContext()).getAllNewFriendData(false);
        for (newFriendBean.PageBean.ItemsBean itemsBean : itemsBeanList) {
            if (itemsBean.pname.equals(listBean.pname)) {
                isSave = true;
                break;
            }
        }
        if (!isSave) {
            newFriendBean.PageBean.ItemsBean itemsBean = new newFriendBean.PageBean.ItemsBean();
            itemsBean.pname = listBean.pname;
            itemsBean.uid = userIdOne;
            // puid arrives as text. Integer.valueOf throws NumberFormatException when it is not a
            // decimal integer, and nothing in this path catches that exception.
            itemsBean.puid = Integer.valueOf(listBean.puid);
            itemsBean.pimgs = listBean.pimg;
            itemsBean.id = DBUtil.getDBcApplication(getApplicationContext()).getNFMinId() - 1;
            itemsBean.createTime = DateUtil.nowTime();
            itemsBean.changeTime = DateUtil.nowTime();
            itemsBean.remark = "";
            itemsBean.remark1 = "";
            itemsBean.type = 0;
            DBUtil.getDBcApplication(getApplicationContext()).saveNewFriendData(itemsBean, 1);
        }
    }

    /**
     * Created in onStart and read by the request methods for cursors, the nickname and the
     * portrait. No request method may run before the first start.
     */
    SharedPrefUtil sharedPrefUtil;

    /**
     * Every start reloads the user and the cursor and then hands the sequence to a new thread. Two
     * starts close together therefore run two sequences that share the same fields.
     */
    @Override
    public void onStart(final Intent intent, int startId) {
        super.onStart(intent, startId);
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        userIdOne = sharedPrefUtil.getInt(getApplicationContext(), "userFile", "userIdOne", 0);
        downtime = sharedPrefUtil.getString(getApplication(), "userFile", "updatenoteSetTime", "2017-09-01%2B00:00:00");
        // Cleared before the worker starts, so the pull chain and the isDataDown refresh from an
        // earlier run do not carry into this one.
        isPull = isDataDown = false;

        // The calls below only queue requests, because each x.http().post returns at once and the
        // work finishes in callbacks. The thread ends quickly, and the order written here is the
        // order of sending, not of finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared per run. Only loadType 3 and 5 set loadType, and only 3 sets isUp.
                loadType = -1;
                isUp = isDown = isLogin = false;
                // The intent can be null, for instance when the system restarts the service. The
                // thread then does nothing.
                if (intent != null) {
                    detail = intent.getBooleanExtra("detail", false);
                    // loadType 0, which is also used when the extra is missing, downloads types,
                    // notes with synType 0, item states and detail states. isDown is false here,
                    // so downNoteData's onFinished sends the page refresh.
                    if (intent.getIntExtra("loadType", 0) == 0) {
                        isDown = false;
                        downNoteType();
                        downNoteData(0);
                        downNoteState();
                        downNoteDetailState();

                    } else if (intent.getIntExtra("loadType", 0) == 1) {
                        // loadType 1 runs the uploads only. No result is broadcast, because
                        // loadType stays -1.
                        updateBeanToJson();
                        sysNoteType();
                        uploadNoteDetailState();
                    } else if (intent.getIntExtra("loadType", 0) == 2) {
                        // loadType 2 (pull) uploads first. The note download and the detail-state
                        // download are not called here but from the uploads' onFinished callbacks,
                        // so local edits reach the server before newer server data is saved. Note
                        // types are downloaded but not uploaded on this path.
                        isPull = true;
                        isDown = false;
                        isUp = false;
                        updateBeanToJson();
                        uploadNoteDetailState();
                        downNoteType();
                        downNoteState();

                    } else if (intent.getIntExtra("loadType", 0) == 3) {
                        // loadType 3 runs the same uploads as loadType 1, but isUpI broadcasts
                        // DataRecevier with type 2.
                        isUp = true;
                        loadType = 3;
                        updateBeanToJson();
                        sysNoteType();
                        uploadNoteDetailState();
                    } else if (intent.getIntExtra("loadType", 0) == 4) {
                        // loadType 4 runs the same downloads as loadType 0 with isDown set.
                        // isDownI then broadcasts DataRecevier with type 1 and refreshes, and
                        // downNoteData's onFinished skips its own refresh. The call order differs
                        // from loadType 0, but that changes only the sending order.
                        isDown = true;
                        downNoteType();
                        downNoteDetailState();
                        downNoteData(0);
                        downNoteState();
                    } else if (intent.getIntExtra("loadType", 0) == 5) {
                        // loadType 5 runs the uploads, and isUpI reports them with type 0.
                        isUp = false;
                        loadType = 5;
                        updateBeanToJson();
                        sysNoteType();
                        uploadNoteDetailState();
                    }else if (intent.getIntExtra("loadType", 0) == 6) {
                        // loadType 6 (login) downloads notes with synType 1, and downNoteData's
                        // onFinished calls mainDialog instead of the plain refresh. Any other
                        // loadType value falls through and does nothing.
                        isDown = false;
                        isLogin=true;
                        isPull = false;
                        downNoteType();
                        downNoteDetailState();
                        downNoteData(1);
                        downNoteState();
                    }
                }
            }
        }).start();
    }


    /**
     * Downloads the note types that changed since downtime and saves them. The reply is sorted
     * newest first and cut to one entry per localId before saving, so each saved row is the latest
     * change. Failure and cancellation are ignored, and nothing is broadcast.
     */
    public void downNoteType() {
        RequestParams paramsN = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_downDetailListType.do");
        paramsN.addBodyParameter("uId",userIdOne+"");
        paramsN.addBodyParameter("changeTime", downtime.replace('T', ' '));
        // synType is fixed at 0 here, while downNoteData takes it from its caller.
        paramsN.addBodyParameter("synType", "0");

        x.http().post(paramsN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body counts as no data: nothing is saved and nothing is reported.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        NoteTypeBean noteTypeBeanDown = gson.fromJson(result, NoteTypeBean.class);
                        // A non-zero status leaves the type table untouched.
                        if (noteTypeBeanDown.status == 0) {
                            List<NoteTypeBean.List1Bean> list1Beans = noteTypeBeanDown.list1;
                            if (list1Beans != null) {
                                // Sorts by changeTime in descending order using string comparison.
                                // This follows time order only while both values use one
                                // fixed-width date-time format.
                                Collections.sort(list1Beans, new Comparator<NoteTypeBean.List1Bean>() {
                                    @Override
                                    public int compare(NoteTypeBean.List1Bean lhs, NoteTypeBean.List1Bean rhs) {
                                        return rhs.changeTime.compareTo(lhs.changeTime);

                                    }
                                });
                            }

                            if (list1Beans != null) {
                                // keep only the newest entry per localId
                                for (int i = 0; i < list1Beans.size() - 1; i++) {
                                    // j walks from the end down to i+1, so a removal never shifts
                                    // an index still to be checked. For example, localIds [2,1,2]
                                    // (newest first): at i=0, j=2 matches and is removed, leaving
                                    // [2,1]. The cost grows with the square of the list length.
                                    for (int j = list1Beans.size() - 1; j > i; j--) {
                                        if (list1Beans.get(j).localId == list1Beans.get(i).localId) {
                                            list1Beans.remove(j);
                                        }
                                    }
                                }
                                for (NoteTypeBean.List1Bean list1Bean : list1Beans) {
                                    DBUtil.getDBcApplication(getApplicationContext()).saveNoteTypeData(list1Bean);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Uploads the locally changed note types (getAllNoteTypeData(true)) as one shareList JSON. On
     * a status 0 reply it sets the state of each uploaded type to 0. When the list is empty, no
     * request is sent.
     */
    public void sysNoteType() {
        // final so that the callback marks exactly the rows that were sent, not rows read again
        // later.
        final List<NoteTypeBean.List1Bean> noteTypeList = DBUtil.getDBcApplication(getApplicationContext()).getAllNoteTypeData(true);
        if(noteTypeList.size()>0) {
            JSONObject jsonO = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (NoteTypeBean.List1Bean noteType : noteTypeList) {
                    JSONObject jsObject = new JSONObject();
                    jsObject.put("id", noteType.id);
                    jsObject.put("orderId", noteType.orderId);
                    jsObject.put("remark", noteType.remark);
                    jsObject.put("remark1", noteType.remark1);
                    jsObject.put("localId", noteType.localId);
                    jsObject.put("changeTime", noteType.changeTime);
                    jsObject.put("content", noteType.content);
                    jsObject.put("styleId", noteType.styleId);
                    jsObject.put("uid", noteType.uid);
                    jsObject.put("type", noteType.type);
                    // The state of each row comes from a separate lookup keyed by localId, which
                    // means one query per type.
                    jsObject.put("updateState", DBUtil.getDBcApplication(getApplicationContext()).getNoteTypestate(noteType.localId));

                    jsonArray.put(jsObject);
                }
                // The array sits under shareList, and the object's text is posted as the single
                // data field, the same wrapping the other sync uploads use.
                jsonO.put("shareList", jsonArray);
                RequestParams paramsN = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_synDetailListType.do");
                paramsN.addBodyParameter("data", jsonO.toString());
                x.http().post(paramsN, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // The reply is parsed only for its status. An empty reply or a non-zero
                        // status leaves every state as it was.
                        if (!TextUtils.isEmpty(result) && new Gson().fromJson(result, NoteTypeBean.class).status == 0) {
                            for (NoteTypeBean.List1Bean noteType : noteTypeList) {
                                DBUtil.getDBcApplication(getApplicationContext()).updateNoteTypeState(noteType.localId, 0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Downloads the check states of list items changed since its own cursor and saves each one
     * with flag 0. The reply's downTime becomes the next cursor. Afterwards it may send the page
     * refresh, depending on isDataDown.
     */
    private void downNoteDetailState() {
        RequestParams stateParams = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_downDUserDetailListStates.do");
        // The cursor key is "changeTime", separate from updatenoteSetTime, which notes and types
        // use. Its default here is an empty string.
        stateParams.addBodyParameter("changeTime", sharedPrefUtil.getString(getApplicationContext(), "userFile", "changeTime", ""));
        stateParams.addBodyParameter("uId", userIdOne + "");
        // type "1" and the empty titleId, nowPage and numPage are sent as given, so this request
        // never pages.
        stateParams.addBodyParameter("type", "1");
        stateParams.addBodyParameter("titleId", "");
        stateParams.addBodyParameter("nowPage", "");
        stateParams.addBodyParameter("numPage", "");


        x.http().post(stateParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    NoteStateBean noteStateBean = gson.fromJson(result, NoteStateBean.class);
                    // The rows are saved before the cursor moves. If the process dies between the
                    // two, the next run downloads the same changes again rather than skipping
                    // them.
                    if (noteStateBean.status == 0) {
                        List<NoteStateBean.Page1Bean.ItemsBean> items = noteStateBean.page1.items;
                        for (NoteStateBean.Page1Bean.ItemsBean itemsBean : items) {
                            DBUtil.getDBcApplication(getApplicationContext()).saveNoteState(itemsBean, 0);
                        }
                        // Stored only on status 0, so a failed download asks again from the same
                        // point.
                        sharedPrefUtil.putString(getApplicationContext(), "userFile", "changeTime", noteStateBean.downTime.replace('T', ' '));
                    }
                    // This check sits outside the status test, so even a non-zero status refreshes
                    // once the note download has ended. If the note download ends later, its own
                    // onFinished refresh covers this data.
                    if (isDataDown) sendUpdate();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Sends every locally changed check state (getAllNoteState(true)) and applies the server's
     * verdict for each row to the local table. A request goes out even when no row changed,
     * carrying an empty shareList array.
     */
    private void uploadNoteDetailState() {
        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_synDUserDetailListStates.do");
        JSONObject listjsonObject = new JSONObject();
        JSONArray listjsonArray = new JSONArray();
        try {
            List<NoteStateBean.Page1Bean.ItemsBean> itemsBeanList = DBUtil.getDBcApplication(getApplicationContext()).getAllNoteState(true);
            for (NoteStateBean.Page1Bean.ItemsBean itemsBean : itemsBeanList) {
                JSONObject js = new JSONObject();
                js.put("id", itemsBean.id);
                js.put("titleId", itemsBean.titleId);
                js.put("uid", itemsBean.uid);
                js.put("changeTime", itemsBean.changeTime);
                js.put("puid", itemsBean.puid);
                js.put("pname", itemsBean.pname);
                js.put("states", itemsBean.states);
                js.put("ccId", itemsBean.ccId);
                js.put("remark", itemsBean.remark);
                js.put("remark1", itemsBean.remark1);
                js.put("remark2", itemsBean.remark2);
                js.put("remark3", itemsBean.remark3);
                js.put("remark4", itemsBean.remark4);
                js.put("remark5", itemsBean.remark5);
                js.put("localIds", itemsBean.localIds);
                // updateState is looked up again by titleId and ccId instead of being taken from
                // the bean.
                js.put("updateState", DBUtil.getDBcApplication(getApplicationContext()).getNoteState(itemsBean.titleId, itemsBean.ccId));
                listjsonArray.put(js);
            }
            if (listjsonArray != null) {
                listjsonObject.put("shareList", listjsonArray);
            } else {
                listjsonObject = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.addBodyParameter("data", listjsonObject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    BaseActivity.AddTbUserDetailLyStatesBean tDelListBean = gson.fromJson(result, BaseActivity.AddTbUserDetailLyStatesBean.class);
                    // Each reply row carries the local id, a dataState that picks one of three
                    // branches, and a state. Values outside these cases are ignored.
                    if (tDelListBean.status == 0) {
                        List<BaseActivity.AddTbUserDetailLyStatesBean.ListBean> listBeans = tDelListBean.list;
                        if (listBeans != null) {
                            for (BaseActivity.AddTbUserDetailLyStatesBean.ListBean tDeListBean : listBeans) {
                                if (tDeListBean.dataState == 1) {
                                    // dataState 1 with state 0: the row first takes the server's
                                    // newId, and state 0 is then set under that newId, so these
                                    // two calls must keep this order. Under dataState 1, states 1
                                    // and 2 both mark the row 1.
                                    if (tDeListBean.state == 0) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailStateId(tDeListBean.id, tDeListBean.newId);
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.newId, 0, true);
                                    } else if (tDeListBean.state == 1) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.id, 1, true);
                                    } else if (tDeListBean.state == 2) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.id, 1, true);

                                    }
                                } else if (tDeListBean.dataState == 2) {

                                    // Under dataState 2 the state maps 0 to 0, 1 to 2 and 2 to 1.
                                    if (tDeListBean.state == 0) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.id, 0, true);
                                    } else if (tDeListBean.state == 1) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.id, 2, true);
                                    } else if (tDeListBean.state == 2) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.id, 1, true);

                                    }
                                } else if (tDeListBean.dataState == 3) {
                                    // Under dataState 3, state 0 deletes the local row, state 1
                                    // marks it 3 and state 2 marks it 1.
                                    if (tDeListBean.state == 0) {
                                        DBUtil.getDBcApplication(getApplicationContext()).deleteNoteDetailData(tDeListBean.id, true);
                                    } else if (tDeListBean.state == 1) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.id, 3, true);
                                    } else if (tDeListBean.state == 2) {
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailState(tDeListBean.id, 1, true);

                                    }
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // onFinished runs after success and after error alike, so in a pull the download still
            // follows a failed upload.
            @Override
            public void onFinished() {
                if (isPull) downNoteDetailState(); // 上传后再下载，刚删的勾选不会被下载回来
            }
        });
    }


    /**
     * Downloads note titles, list items and server-side deletions changed since downtime, applies
     * them in that order, and then reports. synType is 0 for normal syncs and 1 for the login
     * sync. The cursor updatenoteSetTime advances on any status 0 reply.
     */
    private void downNoteData(final int synType) {
        RequestParams paramsN = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_downDetailList.do");
        paramsN.addBodyParameter("uId",userIdOne+"");
        paramsN.addBodyParameter("changeTime", downtime.replace('T', ' '));

        paramsN.addBodyParameter("synType", synType + "");
        // Empty paging fields, so the whole change set arrives in one reply.
        paramsN.addBodyParameter("nowPage", "");
        paramsN.addBodyParameter("numPage", "");

        x.http().post(paramsN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    final NoteTitleDetailBean noteTitleBeandown = gson.fromJson(result, NoteTitleDetailBean.class);
                    if (noteTitleBeandown.status == 0) {

                        // The new cursor is stored before any row is saved. If saving throws, the
                        // next run starts after this change set.
                        sharedPrefUtil.putString(getApplication(), "userFile", "updatenoteSetTime", noteTitleBeandown.downTime.replace('T', ' '));
                        List<NoteTitleDetailBean.List1Bean> list1Beans = noteTitleBeandown.list1;
                        // page1 holds the list items, list1 the titles and list3 the deletions.
                        // Each of the three may be null and is then skipped.
                        List<NoteTitleDetailBean.Page1Bean.ItemsBean> itemsBeanList = noteTitleBeandown.page1.items;
                        List<NoteTitleDetailBean.List3Bean> delList = noteTitleBeandown.list3;

                        if (list1Beans != null) {
                            // only the first "uncategorized" title is stored
                            boolean isTitleBWL = false;
                            for (final NoteTitleDetailBean.List1Bean tDelListBean : list1Beans) {
                                // isTitleBWL is local to this reply. An uncategorized title
                                // already in the database does not stop the first one in this
                                // reply from being saved.
                                if (tDelListBean.titles.equals("未分类")) {
                                    if (!isTitleBWL)
                                        DBUtil.getDBcApplication(getApplicationContext()).saveNoteTitleData(tDelListBean);
                                    isTitleBWL = true;
                                } else {
                                    DBUtil.getDBcApplication(getApplicationContext()).saveNoteTitleData(tDelListBean);
                                }
                            }

                        }

                        if (itemsBeanList != null) {
                            for (NoteTitleDetailBean.Page1Bean.ItemsBean itemsBean : itemsBeanList) {
                                // Items with empty contents are skipped instead of stored.
                                if (!itemsBean.contents.isEmpty()) {
                                    DBUtil.getDBcApplication(getApplicationContext()).saveNoteDetailData(itemsBean);
                                }
                            }
                        }


                        // Deletions run after the saves, so an entry that is both sent and deleted
                        // in one reply ends up removed. Each deletion uses the entry's type and
                        // dataId.
                        if (delList != null) {
                            for (NoteTitleDetailBean.List3Bean listDeleteBean : delList) {
                                DBUtil.getDBcApplication(getApplicationContext()).deleteNote(listDeleteBean.type, listDeleteBean.dataId);
                            }
                        }
                        // Success is reported only after every step. An empty body reports
                        // nothing, so loadType 4 then gets neither a DataRecevier message nor a
                        // refresh.
                        isDownI(true);
                    } else isDownI(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request reports failure, but a cancelled one reports nothing.
                isDownI(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Set whether the request succeeded or not, so detail-state replies that arrive
                // later refresh on their own.
                isDataDown = true;
                if (!isDown && !isLogin) sendUpdate(); // 下拉刷新或回到应用(loadType 0)的下载结束
                if (isPull) downNoteHongdian(); // 红点在下载之后比较，下载的清单不会盖掉它
                // The login path refreshes through mainDialog instead of the plain refresh above.
                if(isLogin){
                    mainDialog();
                }
            }
        });
    }

    /**
     * Broadcasts MainReceiver with no extras, then the usual pair of refresh broadcasts. It is
     * reached only from the end of the login download.
     */
    private void mainDialog() {
        Intent pull = new Intent();
        pull.setAction("MainReceiver");
        getApplication().sendBroadcast(pull);
        sendUpdate();
    }

    /**
     * Asks the server for newer change times of the titles whose readState is 0. Where a server
     * time is later than the title's stored change time, it records that time with
     * updateNoteTitleOther1, then refreshes once. It is called only at the end of a pull's note
     * download.
     */
    private void downNoteHongdian() {
        try {
            List<NoteTitleDetailBean.List1Bean> tDelListBeanList = DBUtil.getDBcApplication(getApplicationContext()).getAllNoteTitlesData(false);
            // With no stored titles nothing is sent. With titles but none at readState 0, an empty
            // ly array is still posted.
            if (tDelListBeanList != null && tDelListBeanList.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (NoteTitleDetailBean.List1Bean tb : tDelListBeanList) {
                    // readState 0 decides which titles are asked about. Each one goes in as its
                    // owner uid plus its titleId.
                    if (tb.readState == 0) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("uId", tb.uid);
                        jsonObject1.put("titleId", tb.titleId);
                        jsonArray.put(jsonObject1);
                    }
                }
                jsonObject.put("ly", jsonArray);
                if (jsonObject != null) {
                    RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailLyCompareTimeManny.do");
                    params.addBodyParameter("data", jsonObject.toString());
                    // cuId is the current user, while each entry's uId is the owner of that title.
                    params.addBodyParameter("cuId", userIdOne + "");
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    Gson gson = new Gson();
                                    // The reply is parsed with DownCalenderService.ReHod, the
                                    // class that other service uses for this shape.
                                    DownCalenderService.ReHod downLoadBean = gson.fromJson(result, DownCalenderService.ReHod.class);
                                    if (downLoadBean.status == 0) {
                                        List<DownCalenderService.ReHod.ListBean> downLoadBeanList = downLoadBean.list;
                                        if (downLoadBeanList != null) {
                                            // Needs MainActivity's static instance to be set.
                                            // updateOneRed runs once per reply that has a list,
                                            // before the loop over titles.
                                            MainActivity.instance.updateOneRed();
                                            for (DownCalenderService.ReHod.ListBean db : downLoadBeanList) {
                                                // When a title has no stored change time, the
                                                // current time stands in. Such a title is then
                                                // updated only if the server time lies in the
                                                // future. For example, with a local time of
                                                // 10:00:00, a server time of 10:05:00 is later and
                                                // gets stored, while 09:59:00 is not.
                                                Date d = DateUtil.parseDateTimeSs(DBUtil.getDBcApplication(getApplicationContext()).getNoteTitleChangeTime(db.titleId));
                                                if (d == null)
                                                    d = DateUtil.parseDateTimeSs(DateUtil.formatDateTimeSs(new Date()));
                                                // The server time has its 'T' replaced by a space
                                                // both for parsing and for storing.
                                                if (DateUtil.parseDateTimeSs(db.changeTime.replace('T', ' ')).after(d))
                                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleOther1(db.titleId,db.changeTime.replace('T', ' '));
                                            }
                                            // One refresh after all titles, not one per title.
                                            sendUpdate();
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson model of the reply to the state download: status, downTime, message, two untyped lists
     * and list. Each entry in list carries a titleId, a ccId and the states text to apply to a
     * list item. It shares its name with the method below, and inside that method the name means
     * this type wherever a type is expected.
     */
    public class downNoteState {

        public int status;
        public String downTime;
        public String message;
        public Object tDelList;
        public Object delList;
        public List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One state entry. remark is an untyped Object, so any JSON value parses into it.
         */
        public class ListBean {

            public int id;
            public int uid;
            public String titleId;
            public int ccId;
            public String changeTime;
            public Object remark;
            public String states;

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getStates() {
                return states;
            }

            public void setStates(String states) {
                this.states = states;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public int getCcId() {
                return ccId;
            }

            public void setCcId(int ccId) {
                this.ccId = ccId;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }
        }
    }

    /**
     * Downloads item states for the user and writes each one onto its item by titleId and ccId. It
     * then posts the same parameters to a second endpoint and ignores that reply. The second post
     * goes out after every status 0 reply, even when list is empty or null, and never after a
     * failed or non-zero reply.
     */
    private void downNoteState() {
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailLyStates.do");
        // Sent with an empty titleId and type "0", and without a change-time cursor.
        params.addBodyParameter("titleId", "");
        params.addBodyParameter("uId", userIdOne + "");
        params.addBodyParameter("type", "0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    downNoteState downNoteState = gson.fromJson(result, downNoteState.class);
                    if (downNoteState.status == 0) {
                        List<downNoteState.ListBean> list = downNoteState.list;
                        if (list != null) {
                            for (downNoteState.ListBean stateBean : list) {
                                // states is passed on as the text it arrives as.
                                DBUtil.getDBcApplication(getApplicationContext()).updateNoteChildState(stateBean.titleId, stateBean.ccId, stateBean.states);
                            }
                        }
                        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_delTbUserDetailLyStates.do");
                        params.addBodyParameter("titleId", "");
                        params.addBodyParameter("uId", userIdOne + "");
                        params.addBodyParameter("type", "0");
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }

            // A failure is ignored, and no state is written this run.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Downloads the lists shared with the user. It records each sharer as a friend, builds one
     * local title per sharer, stores every shared item under its titleId and marks titles and
     * items with state 1. After a status 0 reply it updates the second unread marker, refreshes
     * during a pull and posts the user id to a follow-up endpoint.
     */
    private void downNoteTypeData() {
        RequestParams paramsN = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_findDetailListClass1Download.do");
        paramsN.addBodyParameter("uId", userIdOne + "");
        x.http().post(paramsN, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        NoteShareBean noteShareBean = gson.fromJson(result, NoteShareBean.class);
                        if (noteShareBean.status == 0) {
                            // Advances the same updatenoteSetTime cursor that downNoteData and
                            // uploadNoteData write.
                            sharedPrefUtil.putString(getApplication(), "userFile", "updatenoteSetTime", noteShareBean.downTime.replace('T', ' '));
                            List<NoteShareBean.ListBean> listBeanList = noteShareBean.list;
                            if (listBeanList != null) {
                                // Sorts by numeric puid in ascending order. Collections.sort is
                                // stable, so entries with the same puid keep their reply order. A
                                // puid that is not an integer makes valueOf throw
                                // NumberFormatException, which the JsonSyntaxException handler
                                // below does not catch.
                                Collections.sort(listBeanList, new Comparator<NoteShareBean.ListBean>() {
                                    @Override
                                    public int compare(NoteShareBean.ListBean lhs, NoteShareBean.ListBean rhs) {
                                        return Integer.valueOf(lhs.puid) - Integer.valueOf(rhs.puid);

                                    }
                                });
                                // After the sort, a title is built only for the first entry of
                                // each run of equal puid: at index 0, and wherever puid differs
                                // from the previous entry. For example, puids 7,3,7 sort to 3,7,7,
                                // giving titles at indexes 0 and 1, while index 2 adds only its
                                // item.
                                for (int i = 0; i < listBeanList.size(); i++) {
                                    // Runs for every entry and skips names that are already
                                    // stored.
                                    saveFriend(listBeanList.get(i));
                                    if (i == 0) {
                                        NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                                        tDelListBean.titleId = listBeanList.get(i).titleId;
                                        tDelListBean.uid = userIdOne;
                                        // The id is one below whatever getTiMinId returns, the
                                        // same scheme saveFriend uses for friend rows.
                                        tDelListBean.id = DBUtil.getDBcApplication(getApplicationContext()).getTiMinId() - 1;
                                        tDelListBean.styles = listBeanList.get(i).style;
                                        tDelListBean.changeTime = listBeanList.get(i).changeTime;
                                        tDelListBean.createTime = listBeanList.get(i).createTime;
                                        tDelListBean.localTimes = listBeanList.get(i).createTime;
                                        tDelListBean.ltype = 0;
                                        tDelListBean.orderId = 0;
                                        tDelListBean.copys = "0";
                                        tDelListBean.filed = "0";
                                        // The title text is the shared title, "@" and the sharer's
                                        // pname. For example, "Trip" and "p1" give "Trip@p1".
                                        tDelListBean.titles = listBeanList.get(i).titles + "@" + listBeanList.get(i).pname;
                                        tDelListBean.imgPath = listBeanList.get(i).imgPath;
                                        tDelListBean.imgUrl = "";
                                        tDelListBean.nums = "";
                                        tDelListBean.shareUrl = "";
                                        if (listBeanList.get(i).titles.isEmpty())
                                            tDelListBean.remark = "1";
                                        else
                                            tDelListBean.remark = "0";
                                        tDelListBean.remark1 = "0";
                                        tDelListBean.remark2 = "0";
                                        tDelListBean.remark3 = "0";
                                        tDelListBean.remark4 = "1";
                                        tDelListBean.pname = listBeanList.get(i).pname;
                                        tDelListBean.puid = Integer.valueOf(listBeanList.get(i).puid);
                                        tDelListBean.states = 0;
                                        tDelListBean.sends = 0;
                                        tDelListBean.openState = 0;
                                        tDelListBean.pasteParagraph = 1;
                                        // Set to 1 here, and downNoteHongdian only asks about
                                        // titles whose readState is 0.
                                        tDelListBean.readState = 1;
                                        tDelListBean.dataSource = 0;
                                        tDelListBean.readType = 3;
                                        tDelListBean.sdesc = "";
                                        tDelListBean.isShare = 0;
                                        tDelListBean.sourceType = 0;
                                        DBUtil.getDBcApplication(getApplicationContext()).saveNoteTitleData(tDelListBean);
                                        // Marks the title with state 1 and the false flag right
                                        // after saving; items get the same pair below.
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDelListBean.titleId, 1, false);

                                        newFriendBean.PageBean.ItemsBean itemsBean = new newFriendBean.PageBean.ItemsBean();
                                        itemsBean.pname = listBeanList.get(i).pname;
                                        itemsBean.uid = userIdOne;
                                        itemsBean.puid = Integer.valueOf(listBeanList.get(i).puid);
                                        itemsBean.pimgs = listBeanList.get(i).pimg;
                                        itemsBean.id = DBUtil.getDBcApplication(getApplicationContext()).getNFMinId() - 1;
                                        itemsBean.createTime = DateUtil.nowTime();
                                        itemsBean.changeTime = DateUtil.nowTime();
                                        itemsBean.remark = "";
                                        itemsBean.remark1 = "";
                                        itemsBean.type = 0;
                                        DBUtil.getDBcApplication(getApplicationContext()).saveNewFriendData(itemsBean, 1);
                                    } else if (!listBeanList.get(i).puid.equals(listBeanList.get(i - 1).puid)) {
                                        // Same construction as the index-0 branch, for the first
                                        // entry of each later puid.
                                        NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                                        tDelListBean.titleId = listBeanList.get(i).titleId;
                                        tDelListBean.uid = userIdOne;
                                        tDelListBean.id = DBUtil.getDBcApplication(getApplicationContext()).getTiMinId() - 1;
                                        tDelListBean.styles = listBeanList.get(i).style;
                                        tDelListBean.changeTime = listBeanList.get(i).changeTime;
                                        tDelListBean.createTime = listBeanList.get(i).createTime;
                                        tDelListBean.localTimes = listBeanList.get(i).createTime;
                                        tDelListBean.ltype = 0;
                                        tDelListBean.orderId = 0;
                                        tDelListBean.copys = "0";
                                        tDelListBean.filed = "0";
                                        tDelListBean.titles = listBeanList.get(i).titles + "@" + listBeanList.get(i).pname;
                                        tDelListBean.imgPath = listBeanList.get(i).imgPath;
                                        tDelListBean.imgUrl = "";
                                        tDelListBean.nums = "";
                                        tDelListBean.shareUrl = "";
                                        if (listBeanList.get(i).titles.isEmpty())
                                            tDelListBean.remark = "1";
                                        else
                                            tDelListBean.remark = "0";
                                        tDelListBean.remark1 = "0";
                                        tDelListBean.remark2 = "0";
                                        tDelListBean.remark3 = "0";
                                        tDelListBean.remark4 = "1";
                                        tDelListBean.pname = listBeanList.get(i).pname;
                                        tDelListBean.puid = Integer.valueOf(listBeanList.get(i).puid);
                                        tDelListBean.states = 0;
                                        tDelListBean.sends = 0;
                                        tDelListBean.openState = 0;
                                        tDelListBean.pasteParagraph = 1;
                                        tDelListBean.readState = 1;
                                        tDelListBean.dataSource = 0;
                                        tDelListBean.readType = 3;
                                        tDelListBean.sdesc = "";
                                        tDelListBean.isShare = 0;
                                        tDelListBean.sourceType = 0;
                                        DBUtil.getDBcApplication(getApplicationContext()).saveNoteTitleData(tDelListBean);
                                        DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDelListBean.titleId, 1, false);
                                        newFriendBean.PageBean.ItemsBean itemsBean = new newFriendBean.PageBean.ItemsBean();
                                        itemsBean.pname = listBeanList.get(i).pname;
                                        itemsBean.uid = userIdOne;
                                        itemsBean.puid = Integer.valueOf(listBeanList.get(i).puid);
                                        itemsBean.pimgs = listBeanList.get(i).pimg;
                                        itemsBean.id = DBUtil.getDBcApplication(getApplicationContext()).getNFMinId() - 1;
                                        itemsBean.createTime = DateUtil.nowTime();
                                        itemsBean.changeTime = DateUtil.nowTime();
                                        itemsBean.remark = "";
                                        itemsBean.remark1 = "";
                                        itemsBean.type = 0;
                                        DBUtil.getDBcApplication(getApplicationContext()).saveNewFriendData(itemsBean, 1);
                                    }
                                    // Every entry becomes a list item under its own titleId and
                                    // keeps the server's id, whether or not it started a group.
                                    NoteTitleDetailBean.Page1Bean.ItemsBean items = new NoteTitleDetailBean.Page1Bean.ItemsBean();
                                    items.titleId = listBeanList.get(i).titleId;
                                    items.uid = userIdOne;
                                    items.id = listBeanList.get(i).id;
                                    items.style = listBeanList.get(i).style;
                                    items.changeTime = listBeanList.get(i).changeTime;
                                    items.createTime = listBeanList.get(i).createTime;
                                    items.ltype = listBeanList.get(i).ltype;
                                    items.orderId = listBeanList.get(i).orderId;
                                    items.endstate = listBeanList.get(i).endstate;
                                    items.remark = listBeanList.get(i).remark;
                                    items.contents = listBeanList.get(i).contents;
                                    items.titles = listBeanList.get(i).titles;
                                    items.imgPath = listBeanList.get(i).imgPath;
                                    items.imgUrl = listBeanList.get(i).imgUrl;
                                    // Prefixing "" turns a null cpath or curl into the text
                                    // "null".
                                    items.cpath = "" + listBeanList.get(i).cpath;
                                    items.curl = "" + listBeanList.get(i).curl;
                                    items.nums = listBeanList.get(i).nums;
                                    items.shareUrl = listBeanList.get(i).shareUrl;
                                    items.remark1 = listBeanList.get(i).remark1;
                                    items.remark2 = listBeanList.get(i).remark2;
                                    items.remark3 = listBeanList.get(i).remark3;
                                    items.remark4 = listBeanList.get(i).remark4;
                                    items.localIds = listBeanList.get(i).localIds;
                                    items.sdesc = listBeanList.get(i).sdesc;
                                    DBUtil.getDBcApplication(getApplicationContext()).saveNoteDetailData(items);
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState(items.titleId,items.id, 1,false);
                                }

                            }
                            // Reached on any status 0 reply, even when list is null. It needs
                            // MainActivity's static instance to be set.
                            MainActivity.instance.updateTwoRed();
                            if (isPull) sendUpdate();
                            // Runs only after the shared items are stored locally, so the
                            // follow-up post never comes before the local save.
                            postNoteData();
                        } else if (isPull) sendUpdate();


                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (isPull) sendUpdate();
                    }

                }else if (isPull)
                    sendUpdate();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends two implicit broadcasts with no extras, pullRecevier and then FristRecevier. The
     * receivers must register these action strings spelled exactly as here.
     */
    private void sendUpdate() {
        Intent pull = new Intent();
        pull.setAction("pullRecevier");
        getApplication().sendBroadcast(pull);

        Intent frist = new Intent();
        frist.setAction("FristRecevier");
        getApplication().sendBroadcast(frist);
    }

    /**
     * Posts only the user id to a follow-up endpoint. Every callback is empty, so a failure leaves
     * no trace and no retry.
     */
    private void postNoteData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_delDUserDetailListClass1Download.do");
        params.addBodyParameter("uId", userIdOne + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Collects the changed titles and list items. Rows that are new yet already marked 3 are
     * deleted locally instead of uploaded, and the rest become two shareList JSON strings for
     * uploadNoteData. It then starts the open-title notifications without waiting for the upload.
     */
    private void updateBeanToJson() {

        // This title list goes to uploadNoteData unfiltered, so ly and uploadGongKaiHongdian also
        // see rows deleted in the loop below.
        List<NoteTitleDetailBean.List1Bean> tDelListBeanList = DBUtil.getDBcApplication(getApplicationContext()).getAllNoteTitlesData(true);
        List<NoteTitleDetailBean.Page1Bean.ItemsBean> listBeanList =//上传服务器
                DBUtil.getDBcApplication(getApplicationContext()).getAllNoteDetailData(true);
        JSONObject tDelListBeanListjsonObject = new JSONObject();
        try {
            JSONArray tDelListBeanListjsonArray = new JSONArray();
            for (NoteTitleDetailBean.List1Bean tDelListBean : tDelListBeanList) {
                // Rows with a negative id are sent with updateState 1 and get a server id from a
                // dataState 1/state 0 reply. A row that is still negative and already marked 3 is
                // deleted here and skipped instead of being sent.
                if (tDelListBean.id < 0 && DBUtil.getDBcApplication(getApplicationContext()).getNoteTitleState(tDelListBean.titleId) == 3) {
                    DBUtil.getDBcApplication(getApplicationContext()).deleteNoteTitle(tDelListBean.titleId, true);
                    continue;
                }
                JSONObject js = new JSONObject();
                js.put("id", tDelListBean.id);
                js.put("titleId", tDelListBean.titleId);
                js.put("uid", tDelListBean.uid);
                js.put("titles", tDelListBean.titles);
                js.put("imgPath", tDelListBean.imgPath);
                js.put("imgUrl", tDelListBean.imgUrl);
                js.put("shareUrl", tDelListBean.shareUrl);
                js.put("filed", tDelListBean.filed);
                js.put("nums", tDelListBean.nums);
                js.put("copys", tDelListBean.copys);
                js.put("styles", tDelListBean.styles);
                js.put("ltype", tDelListBean.ltype);
                js.put("orderId", tDelListBean.orderId);
                js.put("createTime", tDelListBean.createTime);
                js.put("changeTime", tDelListBean.changeTime);
                js.put("localTimes", tDelListBean.localTimes);
                js.put("remark", tDelListBean.remark);
                js.put("remark1", tDelListBean.remark1);
                js.put("remark2", tDelListBean.remark2);
                js.put("remark3", tDelListBean.remark3);
                js.put("remark4", tDelListBean.remark4);
                js.put("puid", tDelListBean.puid);
                js.put("pname", tDelListBean.pname);
                js.put("states", tDelListBean.states);
                js.put("sends", tDelListBean.sends);
                js.put("openState", tDelListBean.openState);
                js.put("pasteParagraph", tDelListBean.pasteParagraph);
                js.put("readState", tDelListBean.readState);
                js.put("dataSource", tDelListBean.dataSource);
                js.put("readType", tDelListBean.readType);
                js.put("sdesc", tDelListBean.sdesc);
                js.put("isShare", tDelListBean.isShare);
                js.put("sourceType", tDelListBean.sourceType);
                js.put("remark5", tDelListBean.remark5);
                js.put("remark6", tDelListBean.remark6);

                // A negative id always goes up as 1. Other rows send their stored state.
                js.put("updateState", tDelListBean.id < 0 ? 1 : DBUtil.getDBcApplication(getApplicationContext()).getNoteTitleState(tDelListBean.titleId));
                tDelListBeanListjsonArray.put(js);
            }
            // The test is on the list size, not on how many rows were added. If every row was
            // skipped as a deletion, the upload still carries an empty shareList; only an empty
            // list sends an empty string. For example, 2 rows both skipped give {"shareList":[]}.
            if (tDelListBeanList.size() > 0) {
                tDelListBeanListjsonObject.put("shareList", tDelListBeanListjsonArray);
            } else {
                tDelListBeanListjsonObject = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject listjsonObject = new JSONObject();
        JSONArray listjsonArray = new JSONArray();
        try {
            for (NoteTitleDetailBean.Page1Bean.ItemsBean items : listBeanList) {
                // The same rule applies to items, using a state looked up by titleId and item id.
                if (items.id < 0 && DBUtil.getDBcApplication(getApplicationContext()).getNoteTitleDetailState(items.titleId, items.id) == 3) {
                    DBUtil.getDBcApplication(getApplicationContext()).deleteNoteTitledetailData(items.id, true);
                    continue;
                }
                JSONObject js = new JSONObject();

                js.put("id", items.id);
                js.put("titleId", items.titleId);
                js.put("uid", items.uid);
                js.put("titles", items.titles);
                js.put("imgPath", items.imgPath);
                js.put("imgUrl", items.imgUrl);
                js.put("shareUrl", items.shareUrl);
                js.put("contents", items.contents);
                js.put("nums", items.nums);
                js.put("style", items.style);
                js.put("endstate", items.endstate);
                // Items use the key lType, while titles use ltype. Each spelling is part of the
                // request as sent.
                js.put("lType", items.ltype);
                js.put("orderId", items.orderId);
                js.put("createTime", items.createTime);
                js.put("changeTime", items.changeTime);
                js.put("cpath", items.cpath);
                js.put("curl", items.curl);
                js.put("remark", items.remark);
                js.put("remark1", items.remark1);
                js.put("remark2", items.remark2);
                js.put("remark3", items.remark3);
                js.put("remark4", items.remark4);
                js.put("localIds", items.localIds);
                js.put("sdesc", items.sdesc);
                js.put("updateState", items.id < 0 ? 1 : DBUtil.getDBcApplication(getApplicationContext()).getNoteTitleDetailState(items.titleId, items.id));
                listjsonArray.put(js);
            }
            if (listBeanList.size() > 0) {
                listjsonObject.put("shareList", listjsonArray);
            } else {
                listjsonObject = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The item JSON goes in as data and the title JSON as dataTitle. A null object is passed
        // as an empty string, so a request is sent even with nothing changed.
        uploadNoteData(listjsonObject == null ? "" : listjsonObject.toString(), tDelListBeanListjsonObject == null ? "" : tDelListBeanListjsonObject.toString(), tDelListBeanList);
        if(tDelListBeanList!=null)
        uploadGongKaiHongdian(tDelListBeanList);
    }

    /**
     * Posts a change notice for the uploaded titles. row1 is a fixed text built around the
     * nickname preference, row2 is fixed text, and data holds one ly entry per title from
     * lyJsonStrinf. It is called only after a status 0 upload reply, and its reply is ignored.
     */
    private void ly(List<NoteTitleDetailBean.List1Bean> tDelListBeanList) {
        String data = lyJsonStrinf(tDelListBeanList);
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_addTbUserDetailLy.do");
        params.addBodyParameter("row1", "▶︎ @" + sharedPrefUtil.getString(getApplicationContext(), "userFile", "uNickName", "") + " 修改了清单内容");
        params.addBodyParameter("row2", "#清单修改#");
        params.addBodyParameter("data", data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds {"ly":[...]} with one entry per title. Each entry has id -1 and updateState 1, the
     * user id as text in uid and lyUid, the nickname and portrait preferences, the title's titleId
     * and text, and the current time in both localTimes and changeTime. An empty list gives an
     * empty ly array.
     */
    private String lyJsonStrinf(List<NoteTitleDetailBean.List1Bean> tDelListBeanList) {
        JSONObject ly = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (NoteTitleDetailBean.List1Bean tb : tDelListBeanList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", -1);
                jsonObject.put("mess", "修改了清单内容!");
                jsonObject.put("updateState", 1);
                jsonObject.put("uid", "" + userIdOne);
                jsonObject.put("lyUid", "" + userIdOne);
                jsonObject.put("lyName", sharedPrefUtil.getString(getApplicationContext(), "userFile", "uNickName", ""));
                jsonObject.put("titleId", tb.titleId);
                jsonObject.put("cId", 0);
                jsonObject.put("localTimes", DateUtil.formatDateTimeSs(new Date()));
                jsonObject.put("type", 1);
                // Device text is the model with spaces removed, one space, then the Android
                // release. For example, model "AB 12" becomes "AB12" followed by a space and the
                // release. The keys reamrk and reamrk1 stay spelled as they are.
                jsonObject.put("reamrk1", Build.MODEL.replace(" ", "") + " " + Build.VERSION.RELEASE);
                jsonObject.put("lyTitleImg", sharedPrefUtil.getString(getApplicationContext(), "userFile", "uPortrait", ""));
                jsonObject.put("reamrk", tb.titles);
                jsonObject.put("changeTime", DateUtil.formatDateTimeSs(new Date()));
                jsonArray.put(jsonObject);
            }
            ly.put("ly", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ly.toString();
    }

    /**
     * For each title whose openState is 1, posts its titleId, its owner's uid and the current user
     * as cuId, one request per title, and ignores the replies. It runs right after uploadNoteData
     * is queued, so it does not wait for the upload to succeed.
     */
    private void uploadGongKaiHongdian(List<NoteTitleDetailBean.List1Bean> gongKai) {
        for (NoteTitleDetailBean.List1Bean note : gongKai) {
            if (note.openState == 1) {
                RequestParams paramsLYhd = new RequestParams("http://203.0.113.10/timetable/userDetail_addTbUserDetailLyCompareTimeTz.do");//发送别人红点
                paramsLYhd.addBodyParameter("titleId", note.titleId);
                paramsLYhd.addBodyParameter("uId", "" + note.uid);
                paramsLYhd.addBodyParameter("cuId", "" + userIdOne);
                x.http().post(paramsLYhd, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }

    }

    /**
     * Uploads the changed items (data) and titles (dataTitle) in one request and applies the
     * reply: list1 settles titles and list2 settles items. list2 and the new cursor are applied
     * only when no title came back with state 2. Results reach the caller through OnReceiver (when
     * detail is set) and isUpI, and in a pull onFinished then starts the note download.
     */
    private void uploadNoteData(String data, String dataTitle, final List<NoteTitleDetailBean.List1Bean> tDelListBeanList) {
        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_synDetailUserList.do");
        params.addBodyParameter("data", data);
        params.addBodyParameter("dataTitle", dataTitle);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    noteSynBean listSynBean = gson.fromJson(result, noteSynBean.class);
                    if (listSynBean.status == 0) {
                        // The change notice goes out on every status 0 reply, before the title
                        // results are applied and whether or not any of them failed.
                        ly(tDelListBeanList);
                        // A missing list1 counts as no title results, so errorList stays empty and
                        // list2 is applied.
                        List<noteSynBean.List1Bean> list1Beans = listSynBean.list1 != null ? listSynBean.list1 : new ArrayList<noteSynBean.List1Bean>();
                        List<Integer> errorList = new ArrayList<Integer>();
                        for (noteSynBean.List1Bean tDeListBean : list1Beans) {
                            if (tDeListBean.dataState == 1) {
                                // dataState 1 with state 0: the title takes newId, and its state
                                // is then set under newId as text, so these two calls must keep
                                // this order. State 1 marks the title 1. State 2 marks it -1 and
                                // counts as an error.
                                if (tDeListBean.state == 0) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleId(tDeListBean.id, tDeListBean.newId);
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.newId + "", 0, true);
                                } else if (tDeListBean.state == 1) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.id + "", 1, true);
                                } else if (tDeListBean.state == 2) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.id + "", -1, true);
                                    errorList.add(tDeListBean.id);
                                }
                            } else if (tDeListBean.dataState == 2) {
                                // Under dataState 2 the state maps 0 to 0, 1 to 2, and 2 to -1
                                // plus an error.
                                if (tDeListBean.state == 0) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.id + "", 0, true);
                                } else if (tDeListBean.state == 1) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.id + "", 2, true);
                                } else if (tDeListBean.state == 2) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.id + "", -1, true);
                                    errorList.add(tDeListBean.id);
                                }
                            } else if (tDeListBean.dataState == 3) {
                                // Under dataState 3, state 0 deletes the local title, state 1
                                // marks it 3, and state 2 marks it -1 plus an error.
                                if (tDeListBean.state == 0) {
                                    DBUtil.getDBcApplication(getApplicationContext()).deleteNoteTitleData(tDeListBean.id, true);
                                } else if (tDeListBean.state == 1) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.id + "", 3, true);
                                } else if (tDeListBean.state == 2) {
                                    DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleState(tDeListBean.id + "", -1, true);
                                    errorList.add(tDeListBean.id);
                                }
                            }
                        }


                        // Any title error skips both the item results and the cursor update, so
                        // items keep their states and the next download starts from the old
                        // updatenoteSetTime. For example, list1 = [{dataState 2, state 2}] gives
                        // an errorList of size 1, and list2 is ignored.
                        if (errorList.size() == 0) {

                            List<noteSynBean.List2Bean> listBeans = listSynBean.list2;
                            if (listBeans != null) {
                                for (noteSynBean.List2Bean tDeListBean : listBeans) {
                                    if (tDeListBean.dataState == 1) {
                                        if (tDeListBean.state == 0) {
                                            // Item ids are swapped with the user id as a third
                                            // argument. Item states are set with an empty titleId
                                            // throughout this loop.
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteDetailId(tDeListBean.id, tDeListBean.newId, userIdOne + "");
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.newId, 0, true);
                                        } else if (tDeListBean.state == 1) {
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.id, 1, true);
                                        } else if (tDeListBean.state == 2) {
                                            // Unlike a title, an item with state 2 is marked -1
                                            // without blocking anything else.
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.id, -1, true);
                                        }
                                    } else if (tDeListBean.dataState == 2) {
                                        if (tDeListBean.state == 0) {
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.id, 0, true);
                                        } else if (tDeListBean.state == 1) {
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.id, 2, true);
                                        } else if (tDeListBean.state == 2) {
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.id, -1, true);
                                        }
                                    } else if (tDeListBean.dataState == 3) {
                                        if (tDeListBean.state == 0) {
                                            DBUtil.getDBcApplication(getApplicationContext()).deleteNoteTitledetailData(tDeListBean.id, true);
                                        } else if (tDeListBean.state == 1) {
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.id, 3, true);
                                        } else if (tDeListBean.state == 2) {
                                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState("", tDeListBean.id, -1, true);
                                        }
                                    }
                                }
                            }
                            // downTime has its 'T' replaced before it is stored, like the other
                            // cursors.
                            sharedPrefUtil.putString(getApplication(), "userFile", "updatenoteSetTime", listSynBean.downTime.replace("T", " "));
                        }
                        // detail comes from the start intent. OnReceiver is sent before isUpI, and
                        // only after a status 0 reply.
                        if (detail) {
                            Intent intent = new Intent();
                            intent.setAction("OnReceiver");
                            getApplication().sendBroadcast(intent);
                        }
                        // Reported as success even when errorList is not empty. Only a non-zero
                        // status or a failed request reports false, while an empty body reports
                        // nothing.
                        isUpI(true);
                    } else isUpI(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isUpI(false);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // In a pull the note download follows the upload whether it succeeded or failed.
                // When isPull is false, nothing follows.
                if (isPull) downNoteData(0);
            }
        });
    }


    /**
     * Broadcasts DataRecevier only for loadType 3 (as type 2) or 5 (as type 0). Every other start
     * leaves upload results unreported.
     */
    private void isUpI(boolean success) {
        if (loadType == 3||loadType == 5) {
            Intent intent = new Intent();
            intent.setAction("DataRecevier");
            intent.putExtra("state", success);
            intent.putExtra("type",loadType == 3? 2 : 0);
            getApplication().sendBroadcast(intent);
        }

    }

    /**
     * Only when isDown is set (loadType 4), broadcasts DataRecevier with type 1 and then sends the
     * refresh pair.
     */
    private void isDownI(boolean success) {
        if (isDown) {
            Intent intent = new Intent();
            intent.setAction("DataRecevier");
            intent.putExtra("state", success);
            intent.putExtra("type", 1);
            getApplication().sendBroadcast(intent);
            sendUpdate();
        }
    }

    /**
     * Saves seven note types with localId 0 to 6, each with orderId and styleId equal to its
     * localId. The first name is the same title text that downNoteData stores only once.
     */
    private void createNoteType() {
        noteTypeBean(0, "未分类", 0,0);
        noteTypeBean(1, "工作", 1,1);
        noteTypeBean(2, "生活", 2,2);
        noteTypeBean(3, "其他", 3,3);
        noteTypeBean(4, "分类A", 4,4);
        noteTypeBean(5, "分类B", 5,5);
        noteTypeBean(6, "分类C", 6,6);
    }

    /**
     * Builds one type row with server id 0, the current user, the given name in content and the
     * current time as changeTime, then saves it.
     */
    private void noteTypeBean(int localId, String name, int orderId,int styleId) {
        NoteTypeBean.List1Bean noteTypeBean = new NoteTypeBean.List1Bean();
        noteTypeBean.id = 0;
        noteTypeBean.uid = userIdOne;
        noteTypeBean.content = name;
        noteTypeBean.changeTime = DateUtil.formatDateTimeSs(new Date());
        noteTypeBean.orderId = orderId;
        noteTypeBean.styleId = styleId;
        noteTypeBean.localId = localId;
        noteTypeBean.remark = "";
        noteTypeBean.remark1 = "";
        noteTypeBean.type = 0;
        DBUtil.getDBcApplication(getApplicationContext()).saveNoteTypeData(noteTypeBean);
    }

    /**
     * Gson model of the upload reply: status, downTime (the next cursor), message, list1 with
     * per-title results, list2 with per-item results, and an untyped list3.
     */
    public class noteSynBean {

        public int status;
        public String downTime;
        public String message;
        public Object list3;
        public List<noteSynBean.List2Bean> list2;
        public List<noteSynBean.List1Bean> list1;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getList3() {
            return list3;
        }

        public void setList3(Object list3) {
            this.list3 = list3;
        }

        public List<List2Bean> getList2() {
            return list2;
        }

        public void setList2(List<List2Bean> list2) {
            this.list2 = list2;
        }

        public List<List1Bean> getList1() {
            return list1;
        }

        public void setList1(List<List1Bean> list1) {
            this.list1 = list1;
        }

        /**
         * One title result. id is the id that was sent, and newId is the server id applied when
         * dataState is 1 and state is 0.
         */
        public class List1Bean {

            public int id;
            public int state;
            public int newId;
            public int dataState;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getNewId() {
                return newId;
            }

            public void setNewId(int newId) {
                this.newId = newId;
            }

            public int getDataState() {
                return dataState;
            }

            public void setDataState(int dataState) {
                this.dataState = dataState;
            }

            public String getMess() {
                return mess;
            }

            public void setMess(String mess) {
                this.mess = mess;
            }

            public String getDownTime() {
                return downTime;
            }

            public void setDownTime(String downTime) {
                this.downTime = downTime;
            }

            public String mess;
            public String downTime;
        }

        /**
         * The same fields as List1Bean, for list-item results.
         */
        public class List2Bean {

            public int id;
            public int state;
            public int newId;
            public int dataState;
            public String mess;
            public String downTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getNewId() {
                return newId;
            }

            public void setNewId(int newId) {
                this.newId = newId;
            }

            public int getDataState() {
                return dataState;
            }

            public void setDataState(int dataState) {
                this.dataState = dataState;
            }

            public String getMess() {
                return mess;
            }

            public void setMess(String mess) {
                this.mess = mess;
            }

            public String getDownTime() {
                return downTime;
            }

            public void setDownTime(String downTime) {
                this.downTime = downTime;
            }


        }
    }
}
