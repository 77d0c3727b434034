/*
 * Bottom-docked menu dialog for one note title, offering a category change, a public/private
 * toggle, copy and delete. A category change opens a NoteTypeDialog and passes the chosen style id
 * on through CallBack, while copy and delete only notify CallBack and close. The toggle writes the
 * flipped open state to the local database first. When a network is present, it then reads the
 * title row back, wraps it as a one-element shareList JSON and posts it. The server reply drives
 * per-item sync-state updates in the database before CallBack.common reports the result, so
 * setCallBack must be called before the menu is used.
 */
package com.elsarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.db.DBUtil;
import com.elsarex.service.NoteService;
import com.elsarex.utils.NetUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoteChildMenuDialog extends Dialog {

    Context context;
    WindowManager windowManager;
    TextView shitinglings;
    /**
     * Receiver for every menu result; only set through setCallBack, after construction.
     */
    CallBack callBack;
    /**
     * The title as passed in; this code never changes it, so in the upload reply its openState
     * still holds the value from before the toggle.
     */
    NoteTitleDetailBean.List1Bean titleBean;
    SharedPrefUtil sharedPrefUtil = null;
    ProgressUtil progressUtil;
    /**
     * Owner uid of the uploaded title, filled in by updateBeanToJson and used in the reply handler
     * when detail ids are renamed; 0 until an upload is built.
     */
    int userIdOne = 0;

    /**
     * Builds the view and wires every click handler here rather than in onCreate. A null listBean
     * means the title has no category, which selects the archive label and makes true the last
     * argument given to NoteTypeDialog.
     */
    public NoteChildMenuDialog(@NonNull Context context, @StyleRes int themeResId,
                               final WindowManager windowManager, final NoteTypeBean.List1Bean listBean, final NoteTitleDetailBean.List1Bean bean) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        this.titleBean = bean;
        setCanceledOnTouchOutside(true);
        this.sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        this.progressUtil = new ProgressUtil();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note_type_child_menu, null);
        setContentView(view);

        shitinglings = (TextView) view.findViewById(R.id.shitinglings);
        // With a category, the label quotes its content on the first line and the modify-category
        // text on the second.
        if (listBean == null) {
            shitinglings.setText("分类归档");
        } else {
            shitinglings.setText("\"" + listBean.content + "\"\n修改分类");
        }
        shitinglings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoteTypeDialog noteTypeDialog = new NoteTypeDialog(context, themeResId, windowManager, bean, listBean == null);
                noteTypeDialog.show();
                noteTypeDialog.setCallBack(new NoteTypeDialog.CallBack() {
                    @Override
                    public void updateNoteChildType(int styleid) {
                        // The chosen int style id is turned into a String and paired with this
                        // title's titleId.
                        callBack.updateNoteChildType(String.valueOf(styleid), bean.titleId);
                    }
                });
                // This menu closes as soon as the type dialog opens; the type dialog's callback
                // still reaches callBack through the captured reference.
                dismiss();
            }
        });

        TextView common = (TextView) view.findViewById(R.id.common);
        // openState 0 shows the make-public label and 1 the make-private label; any other value
        // keeps the layout's own text.
        if (bean.openState == 0) {
            common.setText("设为公开");
        } else if (bean.openState == 1) {
            common.setText("设为私密");
        }

        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local row is flipped before the network is checked, so it changes even when
                // only the offline toast follows; for example, openState 1 writes 0.
                DBUtil.getDBcApplication(context).updateNoteTitleOpenState(bean.titleId, bean.openState == 1 ? 0 : 1);
                if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                    // updateBeanToJson reads the row back from the database, so the value just
                    // written is the one uploaded.
                    updateBeanToJson(bean.titleId);
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

        view.findViewById(R.id.copy_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.copytitle();
                dismiss();
            }
        });

        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete();
                dismiss();
            }
        });
    }

    /**
     * Docks the window to the bottom, 30 pixels narrower than the display, with height wrapping
     * content; a 1080-pixel display gives a 1050-pixel dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        params.width = windowManager.getDefaultDisplay().getWidth() - 30;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * common receives the open state to report and whether the upload succeeded; copytitle and
     * delete carry no data.
     */
    public static interface CallBack {
        void updateNoteChildType(String styleId, String titleId);

        void common(int openState, boolean isSuccess);

        void copytitle();

        void delete();
    }

    /**
     * 更新标题信息到json  上传到服务器
     *
     * @param titleId
     */
    private void updateBeanToJson(String titleId) {
        // Shows a progress indicator; onError and onFinished both dismiss it.
        progressUtil.ShowProgress(context, true, true, "正在修改设置信息...");
        JSONObject tDelListBeanListjsonObject = new JSONObject();
        try {
            // Rereads the row so the JSON reflects the state stored a moment ago rather than the
            // passed-in bean.
            NoteTitleDetailBean.List1Bean bean = DBUtil.getDBcApplication(context).getOneNoteTitlesData(titleId, false);
            JSONArray tDelListBeanListjsonArray = new JSONArray();
            JSONObject js = new JSONObject();
            userIdOne = bean.uid;
            // Copies the row's columns one by one into a single JSON object, using the column
            // names as keys.
            js.put("id", bean.id);
            js.put("titleId", bean.titleId);
            js.put("uid", bean.uid);
            js.put("titles", bean.titles);
            js.put("imgPath", bean.imgPath);
            js.put("imgUrl", bean.imgUrl);
            js.put("shareUrl", bean.shareUrl);
            js.put("filed", bean.filed);
            js.put("nums", bean.nums);
            js.put("copys", bean.copys);
            js.put("styles", bean.styles);
            js.put("ltype", bean.ltype);
            js.put("orderId", bean.orderId);
            js.put("createTime", bean.createTime);
            js.put("changeTime", bean.changeTime);
            js.put("localTimes", bean.localTimes);
            js.put("remark", bean.remark);
            js.put("remark1", bean.remark1);
            js.put("remark2", bean.remark2);
            js.put("remark3", bean.remark3);
            js.put("remark4", bean.remark4);
            js.put("puid", bean.puid);
            js.put("pname", bean.pname);
            js.put("states", bean.states);
            js.put("sends", bean.sends);
            js.put("openState", bean.openState);
            js.put("pasteParagraph", bean.pasteParagraph);
            js.put("readState", bean.readState);
            js.put("dataSource", bean.dataSource);
            js.put("readType", bean.readType);
            js.put("sdesc", bean.sdesc);
            js.put("isShare", bean.isShare);
            js.put("sourceType", bean.sourceType);
            // updateState is 1 when the local id is negative, otherwise the stored sync state of
            // the title; for example, id -3 sends 1.
            js.put("updateState", bean.id < 0 ? 1 : DBUtil.getDBcApplication(context).getNoteTitleState("" + bean.titleId));
            tDelListBeanListjsonArray.put(js);

            if (bean != null) {
                tDelListBeanListjsonObject.put("shareList", tDelListBeanListjsonArray);
            } else {
                tDelListBeanListjsonObject = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A null object is sent as an empty dataTitle string.
        uploadNoteData(tDelListBeanListjsonObject == null ? "" : tDelListBeanListjsonObject.toString());
    }

    /**
     * 上传不同步edittext数据只同步标题
     *
     * @param dataTitle
     */
    private void uploadNoteData(String dataTitle) {

        // Only titles are synced: data is sent empty and dataTitle carries the shareList JSON.
        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_synDetailUserList.do");
        params.addBodyParameter("data", "");
        params.addBodyParameter("dataTitle", dataTitle);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response body is treated as a failure and reports the unchanged state.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    NoteService.noteSynBean bean = gson.fromJson(result, NoteService.noteSynBean.class);
                    // status 0 means the batch was accepted; list1 then holds one result per
                    // title, where dataState gives the operation (1 add, 2 update, 3 delete) and
                    // state the outcome (0 ok).
                    if (bean.status == 0) {
                        List<NoteService.noteSynBean.List1Bean> tDeListBeanList = bean.list1;
                        List<Integer> errorList = new ArrayList<>();
                        // Adds that succeed move to the server's newId with state 0, state 1
                        // stores 1, and state 2 stores -1 and records an error. Updates store 0, 2
                        // or -1, and deletes remove the row or store 3 or -1.
                        for (NoteService.noteSynBean.List1Bean tDeListBean : tDeListBeanList) {
                            if (tDeListBean.dataState == 1) {//add
                                if (tDeListBean.state == 0) {//ok
                                    // The id is replaced before the state is set, which is why the
                                    // state update is keyed by newId.
                                    DBUtil.getDBcApplication(context).updateNoteTitleId(tDeListBean.id, tDeListBean.newId);
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.newId, 0, true);
                                } else if (tDeListBean.state == 1) {
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.id, 1, true);

                                } else if (tDeListBean.state == 2) {
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.id, -1, true);
                                    errorList.add(tDeListBean.id);
                                }
                            } else if (tDeListBean.dataState == 2) {//update
                                if (tDeListBean.state == 0) {//ok
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.id, 0, true);

                                } else if (tDeListBean.state == 1) {
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.id, 2, true);

                                } else if (tDeListBean.state == 2) {
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.id, -1, true);
                                    errorList.add(tDeListBean.id);
                                }
                            } else if (tDeListBean.dataState == 3) {//delete
                                if (tDeListBean.state == 0) {//ok

                                    DBUtil.getDBcApplication(context).deleteNoteTitleData(tDeListBean.id, true);
                                } else if (tDeListBean.state == 1) {
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.id, 3, true);

                                } else if (tDeListBean.state == 2) {
                                    DBUtil.getDBcApplication(context).updateNoteTitleState("" + tDeListBean.id, -1, true);
                                    errorList.add(tDeListBean.id);
                                }
                            }
                        }

                        // Any title error skips list2 and leaves the saved sync time as it was.
                        if (errorList.size() == 0) {//有错误就不再获取自己服务器的数据
                            // list2 carries detail results with the same dataState/state coding,
                            // applied through the detail-table methods without error tracking.
                            List<NoteService.noteSynBean.List2Bean> listBeans = bean.list2;
                            if (listBeans != null) {
                                for (NoteService.noteSynBean.List2Bean listBean : listBeans) {
                                    if (listBean.dataState == 1) {//add
                                        if (listBean.state == 0) {//ok
                                            // Renames the detail row to newId, passing the owner
                                            // uid captured while the upload was built.
                                            DBUtil.getDBcApplication(context).updateNoteDetailId(listBean.id, listBean.newId, "" + userIdOne);
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.newId, 0, true);

                                        } else if (listBean.state == 1) {
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.id, 1, true);

                                        } else if (listBean.state == 2) {
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.id, -1, true);
                                        }
                                    } else if (listBean.dataState == 2) {//update
                                        if (listBean.state == 0) {//ok
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.id, 0, true);
                                        } else if (listBean.state == 1) {
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.id, 2, true);
                                        } else if (listBean.state == 2) {
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.id, -1, true);
                                        }
                                    } else if (listBean.dataState == 3) {//delete
                                        if (listBean.state == 0) {//ok
                                            DBUtil.getDBcApplication(context).deleteNoteTitledetailData(listBean.id, true);
                                        } else if (listBean.state == 1) {
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.id, 3, true);
                                        } else if (listBean.state == 2) {
                                            DBUtil.getDBcApplication(context).updateNoteTitleDetailState("", listBean.id, -1, true);
                                        }
                                    }
                                }
                            }
                            // Stores the server's downTime with its T separator turned into a
                            // space, so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss".
                            sharedPrefUtil.putString(context, "userFile", "updatenoteSetTime", bean.downTime.replace("T", " "));
                        }
                        // Reached whenever status is 0, whether or not items failed; it reports
                        // the flip of titleBean.openState, so 0 reports 1.
                        UiUtils.normal(context, "修改成功");
                        callBack.common(titleBean.openState == 1 ? 0 : 1, true);
                    } else {
                        // A non-zero status reports titleBean.openState unchanged, so 1 stays 1.
                        callBack.common(titleBean.openState == 1 ? 1 : 0, false);
                        UiUtils.normal(context, "修改失败");
                    }
                } else {
                    callBack.common(titleBean.openState == 1 ? 1 : 0, false);
                    UiUtils.normal(context, "修改失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Closes the progress indicator and the menu here, and onFinished closes them
                // again after the error path.
                progressUtil.dismiss();
                dismiss();
                callBack.common(titleBean.openState == 1 ? 1 : 0, false);
                UiUtils.normal(context, "修改失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error and closes both the progress indicator and this
                // menu.
                progressUtil.dismiss();
                dismiss();

            }
        });
    }
}
