/*
 * Runs the launch screen: it starts EveryDayService on every launch, then, once storage permission
 * is held already or the AndPermission request with code 200 is answered through listener (granted
 * or not), calls createDB. On first launch createDB copies the bundled raw database into the app's
 * databases directory, then seeds one guide list with four items and two discovery lists, and may
 * start TouristUserService. After a 500 ms delay it opens MainActivity and finishes. FIRSTLOGIN is
 * shared state: initView loads it before createDB reads it, so that order must hold.
 */
package com.elsarex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elsarex.BaseActivity;
import com.elsarex.MainActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.db.DBSourse;
import com.elsarex.db.DBUtil;
import com.elsarex.service.EveryDayService;
import com.elsarex.service.TouristUserService;
import com.elsarex.utils.DateUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Description：启动页
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

    /**
     * Copy of the firstLogin flag from the userFile preferences, loaded in initView; "0" means the
     * database import has not run yet, and createDB only imports while it is "0".
     */
    String FIRSTLOGIN = "0";

    String everyday_one_gp = "";


    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // xUtils injection reads @ContentView and sets the layout, so it must run before initView
        // works on the window.
        x.view().inject(this);


        initView();
        initListener();

    }



    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected void initView() {

        setLightStatusBar(true);

        // "0" is also the value passed as fallback, so a fresh install counts as a first login.
        FIRSTLOGIN = sharedPre.getString(this, "userFile", "firstLogin", "0");


        // Started on every launch with action "EveryDayService", before and regardless of the
        // permission outcome.
        Intent intent=new Intent(this,EveryDayService.class);
        intent.setAction("EveryDayService");
        startService(intent);

        // 申请权限。
        if (AndPermission.hasPermission( this, Permission.STORAGE)) {
            // Storage is already granted, so import now; otherwise the request below reports back
            // to listener under code 200, and listener calls createDB.
            createDB();
        } else {
            // 申请权限。
            AndPermission.with( this )
                    .permission(Permission.STORAGE)
                    .requestCode(200)
                    .callback(listener)
                    .start();
        }




    }


    /**
     * 创建或导入数据库
     */
    private void createDB() {
        // toWriteData sets the flag to "1" once the copy and the seeding are done, so later
        // launches skip the import and go straight to the delayed jump, and a failed one retries.
        if (FIRSTLOGIN.equals("0")) {
            toWriteData("data", R.raw.data);
        }

        // The Handler posts to the main thread; after 500 ms the Intent(Class) call opens
        // MainActivity, and finish() takes this screen off the back stack so Back does not return
        // to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent(MainActivity.class);
                finish();


            }
        }, 500);

    }


    @Override
    protected void initListener() {

    }


    /**
     * Copies a raw resource byte for byte into the app's databases folder under dataBaseName. On a
     * full copy it records isDataWrite="1" in the "localchedule" preferences, seeds the starter
     * notes, sets firstLogin to "1" and may start the tourist-user service. Any exception is only
     * logged, and every later step is skipped, so the next launch imports again.
     */
    private void toWriteData(String dataBaseName, int resource) {
        InputStream is = getResources().openRawResource(resource);
        try {
            // The app's own databases folder, so dataBaseName "data" is the database DBHelper opens.
            String dbpath = getDatabasePath(dataBaseName).getParent() + "/"
                    + dataBaseName;
            // If the target file can't be made, it logs and returns, so no flag is written and no
            // notes are seeded.
            if (!DBSourse.createFile(dbpath)) {
                Log.d("TAG", "数据库导入失败");
                return;
            }
            OutputStream fos = new FileOutputStream(dbpath);
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream; only count bytes are written because the last
            // chunk may be short, e.g. a 2500-byte resource writes 1024, 1024, then 452.
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            SharedPreferences sp = this.getSharedPreferences("localchedule",
                    this.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.putString("isDataWrite", "1");
            // commit writes synchronously, so the flag is stored before the seeding below starts.
            e.commit();

            Log.d("TAG", "数据库导入成功");

            initNote();
            sharedPre.putString(this, "userFile", "firstLogin", "1");

            // A userIdOne of 0 means no user id is stored yet, so TouristUserService starts with
            // action "TouristUser".
            if (sharedPre.getInt(this, "userFile", "userIdOne", 0) == 0) {
                Intent intent=new Intent(this,TouristUserService.class);
                intent.setAction("TouristUser");
                startService(intent);
            }

        } catch (Exception e) {
            Log.d("TAG", "数据库导入失败");
        }
    }

    /**
     * Resets several saveUserInfo keys to empty, sets localpath to "3", then saves one guide list
     * (styles 1, id 2) with four items and two discovery lists (styles 2, dataSource 1, sourceType
     * 1) through DBUtil.
     */
    private void initNote() {

        saveUserInfo("updatenoteSetTime", "");
        saveUserInfo("tourisrt_mender_date", "");
        saveUserInfo("everyday_one_gp", "");

        //清空时间
        saveUserInfo("changeTime", "");
        saveUserInfo("localpath", "3");


        NoteTitleDetailBean.List1Bean bean = new NoteTitleDetailBean.List1Bean();
        // This titleId is copied into every item below; that shared id links the items to this
        // list.
        bean.titleId = DateUtil.nowTime1();
        bean.uid = 0;
        bean.id = 2;
        bean.styles = 1;
        bean.changeTime = DateUtil.nowTime();
        bean.createTime = DateUtil.nowTime();
        bean.localTimes = DateUtil.nowTime();
        bean.ltype = 0;
        bean.orderId = 1;
        bean.copys = "0";
        bean.filed = "0";
        bean.titles = "清单的基本操作";
        bean.imgPath = "20170901/161403.png";
        bean.imgUrl = "";
        bean.nums = "";
        bean.shareUrl = "";
        bean.remark = "0";
        bean.remark1 = "0";
        bean.remark2 = "0";
        bean.remark3 = "0";
        bean.pname = "";
        bean.puid = 0;
        bean.states = 0;
        bean.sends = 0;
        bean.openState = 0;
        bean.pasteParagraph = 1;
        bean.readState = 0;
        bean.dataSource = 0;
        bean.readType = 3;
        bean.sdesc = "";
        bean.isShare = 0;
        bean.sourceType = 0;
        bean.remark4 = "1";
        bean.remark5 = "";
        bean.remark6 = "";
        DBUtil.getDBcApplication(this).saveNoteTitleData(bean);
        DBUtil.getDBcApplication(this).updateNoteTitleState(bean.titleId, 0, false);

        String[] contens = {
                "#如何新建一个清单？# 点击底部的\"+\"可进入清单的新建页面，编辑完成后，点击返回，即可保存。"
                , "#如何删除一个清单？# 在首页列表中，侧滑点击\"删除\"按钮。"
                , "#什么是归档？# 归档就是将暂时不常用的清单，从首页列表中，移动到\"归档清单\"的列表中；当然，你也可以将已归档的清单\"移到首页\"。"
                , "#如何快速归档一个清单？# 在首页列表中，点击清单前的\"○\"，可实现快速归档，即可把这个清单移到\"归档清单\"的列表中。"
        };

        // Items get id and orderId i + 1, so 1 to 4 in the order of contens.
        for (int i = 0; i < contens.length; i++) {
            NoteTitleDetailBean.Page1Bean.ItemsBean bean1 = new NoteTitleDetailBean.Page1Bean.ItemsBean();
            bean1.titleId = bean.titleId;
            bean1.uid = 0;
            bean1.id = i + 1;
            bean1.style = 1;
            bean1.changeTime = DateUtil.nowTime();
            bean1.createTime = DateUtil.nowTime();
            bean1.ltype = 0;
            bean1.orderId = i + 1;
            bean1.endstate = 0;
            bean1.remark = "";
            bean1.contents = contens[i];
            bean1.titles = "清单的基本操作";
            bean1.imgPath = "";
            bean1.imgUrl = "";
            bean1.cpath = "";
            bean1.curl = "";
            bean1.nums = "";
            bean1.shareUrl = "";
            bean1.remark1 = "";
            bean1.remark2 = "";
            bean1.remark3 = "";
            bean1.remark4 = "";
            bean1.localIds = "";
            bean1.sdesc = "";
            DBUtil.getDBcApplication(getApplicationContext()).saveNoteDetailData(bean1);
            DBUtil.getDBcApplication(getApplicationContext()).updateNoteTitleDetailState(bean1.titleId, bean1.id,0,false );

        }


        // faxians, img and numss are read at the same index i, so they must keep the same length
        // and order.
        String[] faxians = {
                "如何和微信好友共享一个清单",
                "旅游或出差前的准备事项"
        };
        String[] img ={
                "20170901/771307.png",
                "20170520/973198.png"
        };
        String[] numss={
                "20170915143751639286",
                "20170525145213584535"
        };
        int[] is={
                1354953,52432
        };

        for (int i = 0; i < faxians.length; i++) {
            NoteTitleDetailBean.List1Bean bean1 = new NoteTitleDetailBean.List1Bean();
            bean1.titleId = DateUtil.nowTime1();
            bean1.uid = 0;
            bean1.id = i;
            bean1.styles = 2;
            bean1.changeTime = DateUtil.nowTime();
            bean1.createTime = DateUtil.nowTime();
            bean1.localTimes = DateUtil.nowTime();
            bean1.ltype = 0;
            bean1.orderId = 1;
            bean1.copys = "0";
            // filed and id take the loop index, so the two lists get "0"/0 and "1"/1.
            bean1.filed = "" + i;
            bean1.titles = faxians[i];
            bean1.imgPath = img[i];
            bean1.imgUrl = "";
            bean1.nums =numss[i];
            bean1.shareUrl = "";
            bean1.remark = "0";
            bean1.remark1 = "0";
            bean1.remark2 = "0";
            bean1.remark3 = "0";
            bean1.pname = "";
            bean1.puid = 0;
            bean1.states =0;
            bean1.sends = 0;
            bean1.openState = 0;
            bean1.pasteParagraph = 1;
            bean1.readState = 0;
            bean1.dataSource = 1;
            bean1.readType = 0;
            bean1.sdesc = "";
            bean1.isShare = 0;
            bean1.sourceType = 1;
            bean1.remark4 = "1";
            bean1.remark5 = "";
            bean1.remark6 = "";
            DBUtil.getDBcApplication(this).saveNoteTitleData(bean1);
            DBUtil.getDBcApplication(this).updateNoteTitleState(bean1.titleId, 0, false);

        }

    }

    /**
     * Both callbacks act only for code 200. onSucceed re-checks STORAGE; onFailed calls createDB
     * whatever the answer, so a denied permission still leads on to MainActivity.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed( int requestCode,  @NonNull List<String> grantedPermissions) {
            // 权限申请成功回调。

            if (requestCode == 200) {
                if (AndPermission.hasPermission( WelcomeActivity.this, Permission.STORAGE)) {
                    createDB();
                }
            }
        }

        @Override
        public void onFailed( int requestCode,  @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 200) {
                // The database lives in the app's own folder, so the launch goes on without storage.
                createDB();

            }

        }
    };


}
