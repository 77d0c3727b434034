/*
 * Edits either the nickname or the personal tag, chosen by the "title" extra. "修改昵称" selects
 * nickname mode, and any other title selects tag mode. initView fills the field from the "remark"
 * extra. The right top-bar button checks the input and calls updateUserMess. That method posts the
 * value and, on status 0, saves it under uNickName or uPersontag and closes the screen, so
 * PersonActivity shows it on resume.
 */
package com.elsarex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.SuccessOrFailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.utils.ProgressUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.person_update_activity)
public class PersonUpdateActivity extends BaseActivity {

    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.reamrk)
    EditText remarkt;
    /**
     * These defaults are replaced in initView by the intent extras.
     */
    String title="修改昵称";
    String reamrk="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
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
        title = getIntent().getStringExtra("title");
        reamrk = getIntent().getStringExtra("remark");
        if(title.equals("修改昵称")){
            remarkt.setHint("请输入昵称");
        }else {
            remarkt.setHint("请输入备注");
        }

        remarkt.setText(reamrk);
        // Puts the cursor after the existing text, so typing continues at the end.
        remarkt.setSelection(reamrk.length());
        customTopNa.setTitleText(title);

    }
    private void updateUserMess() {
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(this, true, true, "正在保存");
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_updateUserMess.do");
        // The server field name depends on the mode: "uNickName" for the nickname and "upesontag"
        // for the tag.
        if(title.equals("修改昵称")){
            params.addBodyParameter("uNickName", remarkt.getText().toString());
        }else {
           params.addBodyParameter("upesontag", remarkt.getText().toString());
        }

        params.addBodyParameter("uid", sharedPre.getInt(this,"userFile","uId",0) + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    try {
                        SuccessOrFailBean successOrFailBean = gson.fromJson(s, SuccessOrFailBean.class);
                        // The local profile is updated only after the server returns status 0. Any
                        // other status shows the server's message and keeps the screen open for
                        // another try.
                        if (successOrFailBean.status == 0) {
                            normal("修改成功");
                            if(title.equals("修改昵称")){
                                saveUserInfo("uNickName",remarkt.getText().toString());
                            }else {
                                saveUserInfo("uPersontag",remarkt.getText().toString());
                            }
                            PersonUpdateActivity.this.finish();
                        } else {

                            normal(successOrFailBean.message);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        normal("修改失败");
                    }

                } else {
                    normal("修改失败");
                }
                // The progress dialog is closed after every branch of onSuccess, including the
                // ones that finish the screen.
                progressUtil.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressUtil.dismiss();
                normal("修改失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initListener() {
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                onBackPressed();
            }

            @Override
            public void TitleOnClick() {

            }

            @Override
            public void RightOnClick() {
                //判断昵称是否为空，
                if(title.equals("修改昵称")){
                    if(remarkt.getText().toString().isEmpty()){

                        normal("昵称不能为空");
                    }else{
                        updateUserMess();
                    }
                }else {
                    updateUserMess();
                }

            }
        });
    }


}
