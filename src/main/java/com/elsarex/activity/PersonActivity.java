/*
 * Shows the user's profile and lets them change it. onResume fills the portrait, nickname,
 * personal tag and account number from the "userFile" preferences each time the screen returns, so
 * values saved by PersonUpdateActivity appear on return. Tapping the portrait asks for storage
 * permission if needed, then picks an image. The image is cropped with UCrop to a 160 by 160
 * square and uploaded through uploadPortrait, and the returned image name is stored as uPortrait.
 * Tapping the nickname or the tag opens PersonUpdateActivity with a title and the current text.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.SuccessOrFailBean;
import com.elsarex.custom.CircleImageView;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.RxPhotoUtils;
import com.elsarex.utils.XUtilsImageUtils;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.person_activity)
public class PersonActivity extends BaseActivity {
    Context context;

    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.person_icon)
    CircleImageView person_icon;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.uAccNo)
    TextView uAccNo;
    @ViewInject(R.id.remark)
    TextView remark;

    /**
     * Read in initView, but onResume reads the stored value again directly and does not use this
     * field.
     */
    int userIdOne=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the profile views before initView and onResume fill them; @Event handlers are
        // wired by the same call.
        x.view().inject(this);
        context = this;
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
        userIdOne = sharedPre.getInt(context,"userFile","userIdOne",0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored image name is placed into the image query string. An empty name still builds
        // a URL.
        String imageUrl = sharedPre.getString(this,"userFile","uPortrait","");

        String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName="
                + imageUrl + "&imageType=2&imageSizeType=3";
        XUtilsImageUtils.displaycir(person_icon,url,true);
        name.setText(sharedPre.getString(this,"userFile","uNickName","游客"));
        String persontag = sharedPre.getString(this,"userFile","uPersontag","");
        // An empty tag shows "暂无信息!" instead of a blank line.
        remark.setText(persontag.isEmpty()?"暂无信息!":persontag);
        // The account number is the stored userIdOne with "12" in front: 345 shows as "12345", and
        // the default 0 shows as "120".
        uAccNo.setText("12"+sharedPre.getInt(this,"userFile","userIdOne",0));
    }

    @Event(value = R.id.person_icon, type = View.OnClickListener.class)
    private void setIcon(View v) {
        // If the permission is already granted, the picker opens at once. Otherwise the outcome
        // arrives in listener under request code 200.
        if(AndPermission.hasPermission(context,Permission.STORAGE)){
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            startActivityForResult(intent, RxPhotoUtils.GET_IMAGE_FROM_PHONE);
        }else {
            AndPermission.with(context)
                    .permission(Permission.STORAGE)
                    .requestCode(200)
                    .callback(listener)
                    .start();
        }
    }

    @Event(value = R.id.name, type = View.OnClickListener.class)
    private void setName(View v) {
        // The title extra puts PersonUpdateActivity into nickname mode, and the current label text
        // becomes its initial input.
        Intent intent = new Intent(this,PersonUpdateActivity.class);
        intent.putExtra("title","修改昵称");
        intent.putExtra("remark",name.getText().toString());
        startActivity(intent);

    }

    @Event(value = R.id.remark, type = View.OnClickListener.class)
    private void setRemark(View v) {
        // Any title other than "修改昵称" puts PersonUpdateActivity into personal-tag mode.
        Intent intent = new Intent(this,PersonUpdateActivity.class);
        intent.putExtra("title","修改备注");
        intent.putExtra("remark",remark.getText().toString());
        startActivity(intent);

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

            }
        });
    }
    private void uploadPortrait(String paths) {
        ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "上传头像");
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_uploadTitleImg.do");
        params.addBodyParameter("uploadImage", new File(paths));
        // The uid comes from the "uId" preference, default 0, not from userIdOne.
        params.addBodyParameter("uid", sharedPre.getInt(this,"userFile","uId",0) + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    try {
                        SuccessOrFailBean successOrFailBean = gson.fromJson(s, SuccessOrFailBean.class);
                        // Status 0 means success. The message then carries the new image name,
                        // which is stored and shown. If the message is the literal "头像修改成功", the
                        // stored portrait and the image are left as they were.
                        if (successOrFailBean.status==0) {
                            if(!"头像修改成功".equals(successOrFailBean.message)){
                                saveUserInfo("uPortrait",successOrFailBean.message);

                                String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName="
                                        + successOrFailBean.message + "&imageType=2&imageSizeType=3";
                                XUtilsImageUtils.displaycir(person_icon,url,true);
                            }
                        } else {

                            // A non-zero status, an empty body and unparsable JSON all end in the
                            // same "上传失败" message.
                            normal("上传失败");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        normal("上传失败");
                    }

                } else {
                    normal("上传失败");
                }
                // The progress dialog is closed after every branch of onSuccess, and onError
                // closes it as well.
                progressUtil.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressUtil.dismiss();
                normal("上传失败");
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
     * Both callbacks check the permission again, so the picker opens only if storage access was
     * really granted, whichever callback runs. Code 200 matches the request made in setIcon.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == 200) {
                if(AndPermission.hasPermission(context,Permission.STORAGE)){

                    RxPhotoUtils.openLocalImage(PersonActivity.this);
                }

            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 200) {
                if(AndPermission.hasPermission(context,Permission.STORAGE)){

                    RxPhotoUtils.openLocalImage(PersonActivity.this);
                }
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data, as from a cancelled pick or crop, ends all handling here.
        if(data != null){
            // The current time in milliseconds makes a new cache file name for each call, so one
            // crop does not overwrite another's output.
            String mDestinationFileName = "ShareNoteHeaderImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
            // Either picker request code sends the chosen image to UCrop, whose result comes back
            // to this method under UCrop.REQUEST_CROP.
            if(requestCode == RxPhotoUtils.GET_IMAGE_FROM_PHONE||requestCode==5001){
                Uri selectImageUri = data.getData();

                if(selectImageUri != null){
                    Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), mDestinationFileName));
                    UCrop.of(selectImageUri,mDestinationUri)
                            .withMaxResultSize(160, 160)
                            .withAspectRatio(1, 1)
                            .start(this);
                }else{
                    // When no image URI came back, the failure message shows only if the result
                    // carries extras; otherwise nothing happens.
                    Bundle bundle = data.getExtras();
                    if(bundle != null){
                        normal("选择图片失败");
                    }
                }
            }
            //裁剪后
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                // The cropped URI is turned into a file path for the multipart upload, and a null
                // path skips the upload.
                String realPath = RxPhotoUtils.getRealFilePath(context, resultUri);
                if (realPath != null) {
                    uploadPortrait(realPath);
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                normal("图片裁剪失败!");
            }
        }

    }
}
