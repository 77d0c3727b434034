/*
 * Serves as the common base for the app's screens. On creation it lays content under the status
 * bar and tints the status bar, registers the screen with ActivityManager, builds pull-to-refresh
 * header and footer views, opens the "userFile" preferences and, unless a subclass opts out, binds
 * a SlidingLayout. A static isActive flag shared by every subclass tracks whether the app is in
 * front. onResume and onStop flip that flag and, when a nonzero user id is stored, start
 * NoteService and NewFriendService with loadType 0 on return and 1 on leaving. Subclasses supply
 * initView, initListener and statusBarColor and reuse helpers for toasts, Sneaker banners,
 * broadcasts, navigation and status bar icon tone. The nested non-static bean classes hold records
 * with status, message and downTime fields plus item lists, and the static setcolor and hit
 * methods color the text between pairs of # marks.
 */
package com.elsarex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.irozon.sneaker.Sneaker;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.elsarex.custom.SlidingLayout;
import com.elsarex.service.NewFriendService;
import com.elsarex.service.NoteService;
import com.elsarex.utils.SharedPrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must implement the three abstract hooks. The onCreate shown here never calls initView
 * or initListener, so a subclass calls them itself, normally after setContentView, so that views
 * exist before listeners are attached.
 */
public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Fully opaque colour built from the RGB triple 14, 25, 42. Alpha 255 means nothing behind it
     * shows through.
     */
    public int color = Color.argb(255, 14, 25, 42);
    /**
     * Same RGB triple as color, but with alpha 100 out of 255, so roughly 39 percent opaque and
     * the content behind it stays partly visible.
     */
    public int color1 = Color.argb(100, 14, 25, 42);
    /**
     * Fallback status bar colour, used whenever statusBarColor() returns 0. It starts as white and
     * is switched to black in onCreate for devices whose model name starts with one of two
     * specific prefixes. Because the switch happens before the status bar is painted, subclasses
     * see the final value by the time their own onCreate code runs after super.onCreate.
     */
    public int color2 = Color.WHITE;


    /**
     * Holds the singleton from ActivityManager.getInstance(). Inside isAppOnForeground a local
     * variable with the same name but the platform android.app.ActivityManager type hides this
     * field, so code in that method never reaches this one.
     */
    ActivityManager activityManager = null;   //应用程序Activity管理类：用于Activity管理和应用程序退出

    /**
     * Created in onCreate, so it is null until then. onResume and onStop dereference it, which
     * relies on the platform always running onCreate first.
     */
    public SharedPrefUtil sharedPre = null;

    /**
     * Per-activity list, empty at construction. Its element type is the ListBean nested inside
     * GONGGAODOWNBEAN, an inner class of an inner class of this activity.
     */
    public List<GONGGAODOWNBEAN.ListBean> lis = new ArrayList<>();


    protected abstract void initView();

    protected abstract void initListener();

    /**
     * A return value of 0 means "use color2". As a result a subclass cannot ask for the colour int
     * 0, which is fully transparent black. This method is also called twice in onCreate, so it
     * should return the same value on each call.
     */
    protected abstract int statusBarColor();

    /**
     * Static, so one value is shared by every activity in the process. It starts false, so the
     * first onResume after process start is treated as the app coming back to the front and starts
     * the services.
     */
    public static boolean isActive;

    /**
     * Both headers use the same class, with the same two colours in swapped order: header puts the
     * resource colour first and white second, header2 the reverse.
     */
    public CircleHeader header, header2;
    /**
     * Footer and classicsHeader are built fresh per activity in onCreate, with white as their
     * primary colour.
     */
    public ClassicsFooter footer;
    public ClassicsHeader classicsHeader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass runs first, so the window exists before its flags and status bar colour
        // are changed below.
        super.onCreate(savedInstanceState);


        // On API 21 and later the flags let the layout draw behind the status bar while keeping
        // insets stable. Subclasses therefore need their own top padding or fitsSystemWindows
        // handling if content must not sit under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //布局延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Build.MODEL is the device model string reported by the system.
            String model = android.os.Build.MODEL;//手机型号

            // The length check keeps substring(0, 4) from throwing on short model names. A model
            // name of exactly four characters is not longer than 4, so it skips this branch and
            // keeps the white fallback.
            if (model.length() > 4) {
                // The comparison is exact and case-sensitive against two uppercase four-letter
                // prefixes. A model string starting with the same letters in lower case keeps
                // white.
                if (model.substring(0, 4).equals("OPPO") || model.substring(0, 4).equals("VIVO")) {
                    // Only the instance's color2 changes. Other activities recompute it in their
                    // own onCreate.
                    this.color2 = Color.BLACK;
                }
            }

            // Picks the subclass colour when it is nonzero, otherwise color2. For example, a
            // subclass returning 0 on a matching device gets black, and on any other device white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(statusBarColor() == 0 ? color2 : statusBarColor());
            }
        }


        //将当前页面加入管理List
        activityManager = ActivityManager.getInstance();
        // Every subclass instance is registered here. Whatever list ActivityManager keeps is what
        // allows all screens to be finished together.
        activityManager.addActivities(this);

        // The refresh header and footer views are only constructed and coloured here. Subclasses
        // pick whichever one suits their refresh layout.
        header = new CircleHeader(this);
        // getResources().getColor(int) without a theme resolves R.color.bg_color from the app
        // resources.
        header.setPrimaryColors(getResources().getColor(R.color.bg_color), Color.WHITE);
        header2 = new CircleHeader(this);
        header2.setPrimaryColors(Color.WHITE, getResources().getColor(R.color.bg_color));
        footer = new ClassicsFooter(this);
        footer.setPrimaryColor(Color.WHITE);
        // classicsHeader takes white as its primary colour and black as its accent.
        classicsHeader = new ClassicsHeader(this);
        classicsHeader.setPrimaryColors(Color.WHITE, Color.BLACK);


        // Binds to the "userFile" preferences. The same file name is passed again on every put and
        // get call below, so every value read here lives in that one file.
        sharedPre = new SharedPrefUtil(this, "userFile");
        // enableSliding() returns true by default, so every screen gets a SlidingLayout bound
        // unless the subclass overrides the hook to return false.
        if (enableSliding()) {
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
        }

    }

    /**
     * Shows a short toast with this activity as the context. It must run on the main thread like
     * any Toast.
     */
    public void normal(String s) {
        Toast.makeText(BaseActivity.this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Override hook consulted once in onCreate. Returning false keeps the activity from binding a
     * SlidingLayout.
     */
    protected boolean enableSliding() {
        return true;
    }

    /**
     * Stores only String and Integer values under Key in "userFile". Any other type, such as Long
     * or Boolean, and null all fail both instanceof tests and are silently dropped. The two checks
     * are independent, but no object can match both.
     */
    public void saveUserInfo(String Key, Object object) {

        if (object instanceof String) {
            // String.valueOf on a value already known to be a String yields the same text.
            sharedPre.putString(this, "userFile", Key, String.valueOf(object));
        }

        if (object instanceof Integer) {
            // The cast unboxes the Integer into the int that putInt takes.
            sharedPre.putInt(this, "userFile", Key, (Integer) object);
        }

    }

    /**
     * Runs on every screen resume, but does its work only on the first resume after the app was
     * judged to be in the background. The flag is set before the services start, so another
     * activity resuming right after sees it as true and does nothing.
     */
    @Override
    protected void onResume() {
        if (!isActive) {
            isActive = true;
            // A stored "userIdOne" of 0, or no stored value at all since the default is 0, skips
            // both services. They start only for a nonzero id.
            if(sharedPre.getInt(this, "userFile", "userIdOne", 0)!=0) {
                Intent noteintent = new Intent(this, NoteService.class);//创建Intent对象
                noteintent.setAction("NoteService");
                // loadType 0 marks the foreground-return start. onStop sends the same two services
                // loadType 1 when the app leaves the front.
                noteintent.putExtra("loadType", 0);
                this.startService(noteintent);//开启服务
                Intent frendintent = new Intent(this, NewFriendService.class);//创建Intent对象
                // The friend service uses the action string "newfs", the note service
                // "NoteService". Each Intent names its service class explicitly, so the action is
                // only carried along as data.
                frendintent.setAction("newfs");
                frendintent.putExtra("loadType", 0);
                this.startService(frendintent);//开启服务
            }
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
        // The superclass onResume runs last, after the flag and services are handled.
        super.onResume();
    }

    /**
     * onStop also fires when one of the app's own screens covers another. The foreground check
     * tells that case apart from the whole app going to the background.
     */
    @Override
    protected void onStop() {
        // While another activity of the app is in front the process stays at foreground
        // importance, so switching screens inside the app leaves isActive true and starts no
        // services.
        if (!isAppOnForeground()) {
            // Resetting the shared flag makes the next onResume in any subclass start the services
            // again with loadType 0.
            isActive = false;
            if(sharedPre.getInt(this, "userFile", "userIdOne", 0)!=0){
                Intent noteintent = new Intent(this, NoteService.class);//创建Intent对象
                noteintent.setAction("NoteService");
                // Same two services as in onResume, with loadType 1 for the background transition.
                // A nonzero "userIdOne" is required here too.
                noteintent.putExtra("loadType", 1);
                this.startService(noteintent);//开启服务
                Intent frendintent = new Intent(this, NewFriendService.class);//创建Intent对象
                frendintent.setAction("newfs");
                frendintent.putExtra("loadType", 1);
                this.startService(frendintent);//开启服务
            }
            Log.i("ACTIVITY", "程序进入后台");
        }
        // The superclass onStop runs after the background handling.
        super.onStop();
    }


    /**
     * Sends two implicit broadcasts with no extras, "pullRecevier" first and then "FristRecevier".
     * Only receivers registered for those exact action strings get them.
     */
    public void sendUpdate() {
        Intent pull = new Intent();
        pull.setAction("pullRecevier");
        BaseActivity.this.sendBroadcast(pull);
        Intent frist = new Intent();
        frist.setAction("FristRecevier");
        BaseActivity.this.sendBroadcast(frist);

    }


    /**
     * Shows a banner with a custom warning icon, white title and message text, the discovery_org
     * background resource, and a display time of 1500 ms.
     */
    public void showSneakerWarning(String content) {
        Sneaker.with(BaseActivity.this)
                .setTitle("提示", R.color.white)
                .setMessage(content, R.color.white)
                .setDuration(1500)
                .setIcon(R.mipmap.warn)
                .sneak(R.color.discovery_org);
    }

    /**
     * Same title, text colours and 1500 ms duration as the warning, but uses Sneaker's built-in
     * error style instead of a custom icon and background.
     */
    public void showSneakeError(String content) {
        Sneaker.with(BaseActivity.this)
                .setTitle("提示", R.color.white)
                .setMessage(content, R.color.white)
                .setDuration(1500)
                .sneakError();
    }

    /**
     * Success counterpart of the two banners above, using Sneaker's built-in success style.
     */
    public void showSneakerSuccess(String content) {
        Sneaker.with(BaseActivity.this)
                .setTitle("提示", R.color.white)
                .setMessage(content, R.color.white)
                .setDuration(1500)
                .sneakSuccess();
    }


    /**
     * When dark is true, the light-status-bar flag is set, which makes the status bar icons dark
     * for use on light backgrounds. When dark is false, the flag is cleared. The flag has effect
     * only on API 23 and later.
     */
    public void setLightStatusBar(boolean dark) {
        View decor = getWindow().getDecorView();
        if (dark) {
            // OR-ing into the current visibility keeps the fullscreen and stable layout flags set
            // in onCreate.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // AND-ing with the complement clears only the light-status-bar bit and leaves the
            // other flags as they are.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }


    /**
     * Starts the given activity class with an Intent that has no extras or flags, so the new
     * screen is pushed on the current task.
     */
    public void Intent(Class aclass) {
        Intent intent = new Intent(BaseActivity.this, aclass);
        startActivity(intent);
    }

    /**
     * 判断应用是否处于前台
     */
    public boolean isAppOnForeground() {
        // This local variable has the platform type and hides the field of the same name for the
        // rest of the method.
        android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as "not in foreground", so onStop then goes on as if the
        // app had left the front.
        if (appProcesses == null) {
            return false;
        }
        // A match needs the process name to equal the package name exactly. Processes named with a
        // ":" suffix after the package do not count, and the process must be at
        // IMPORTANCE_FOREGROUND.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        // Reached when no process of this package is at foreground importance, for example after
        // the user pressed Home.
        return false;
    }


    /**
     * Non-static inner class, so each instance holds a reference to the enclosing activity, and
     * constructing one with new needs an activity instance. Its fields are public and also have
     * getters and setters, so both paths read and write the same storage.
     */
    public class QDBean {

        public String downTime;
        public String message;
        public int status;
        /**
         * list1 and list2 start as null, not empty. Callers must check for null before iterating
         * them.
         */
        public List<List1Bean> list1;
        public List<List2Bean> list2;
        /**
         * Typed as Object, so it holds whatever value is assigned without any structure, unlike
         * the two typed lists beside it.
         */
        public Object list3;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getList3() {
            return list3;
        }

        public void setList3(Object list3) {
            this.list3 = list3;
        }

        public List<List1Bean> getList1() {
            return list1;
        }

        public void setList1(List<List1Bean> list1) {
            this.list1 = list1;
        }

        public List<List2Bean> getList2() {
            return list2;
        }

        public void setList2(List<List2Bean> list2) {
            this.list2 = list2;
        }

        /**
         * Inner class of QDBean, itself an inner class of the activity. Every instance therefore
         * chains back through a QDBean to the activity.
         */
        public class List1Bean {

            public String changeTime;
            public String contents;
            public String cpath;
            public String createTime;
            public String curl;
            public int endstate;
            public int id;
            public String imgPath;
            public String imgUrl;
            public String localIds;
            public int ltype;
            public String nums;
            public int orderId;
            public String remark;
            public String remark1;
            public String remark2;
            public String remark3;
            public String remark4;
            /**
             * remark5 and remark6 are Object while remark to remark4 are String, so a caller must
             * cast or check the type before using them.
             */
            public Object remark5;
            public Object remark6;
            public String sdesc;
            public String shareUrl;
            /**
             * style here is an int. The item classes in DownSendNoteCalnderBean declare their
             * style fields with other names or types, so values are not interchangeable without
             * conversion.
             */
            public int style;
            public String titleId;
            public String titles;
            public int uid;

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public String getCpath() {
                return cpath;
            }

            public void setCpath(String cpath) {
                this.cpath = cpath;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCurl() {
                return curl;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public int getEndstate() {
                return endstate;
            }

            public void setEndstate(int endstate) {
                this.endstate = endstate;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getLocalIds() {
                return localIds;
            }

            public void setLocalIds(String localIds) {
                this.localIds = localIds;
            }

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public String getRemark4() {
                return remark4;
            }

            public void setRemark4(String remark4) {
                this.remark4 = remark4;
            }

            public Object getRemark5() {
                return remark5;
            }

            public void setRemark5(Object remark5) {
                this.remark5 = remark5;
            }

            public Object getRemark6() {
                return remark6;
            }

            public void setRemark6(Object remark6) {
                this.remark6 = remark6;
            }

            public String getSdesc() {
                return sdesc;
            }

            public void setSdesc(String sdesc) {
                this.sdesc = sdesc;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }

        /**
         * Item type for QDBean.list2. Compared with List1Bean it has extra int state fields, such
         * as isShare, openState, readState, readType, sends, sourceType and states, and it has no
         * contents field.
         */
        public class List2Bean {

            public String changeTime;
            public String copys;
            public String createTime;
            public int dataSource;
            public String filed;
            public int id;
            public String imgPath;
            public String imgUrl;
            public int isShare;
            public String localTimes;
            public int ltype;
            public String nums;
            public int openState;
            public int orderId;
            public int pasteParagraph;
            public String pname;
            public int puid;
            public int readState;
            public int readType;
            public String remark;
            public String remark1;
            public String remark2;
            public String remark3;
            /**
             * remark4 to remark9 are untyped Object, while remark to remark3 stay String.
             */
            public Object remark4;
            public Object remark5;
            public Object remark6;
            public Object remark7;
            public Object remark8;
            public Object remark9;
            public String sdesc;
            public int sends;
            public String shareUrl;
            public int sourceType;
            public int states;
            public int styles;
            public String titleId;
            public String titles;
            public int uid;

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getCopys() {
                return copys;
            }

            public void setCopys(String copys) {
                this.copys = copys;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getDataSource() {
                return dataSource;
            }

            public void setDataSource(int dataSource) {
                this.dataSource = dataSource;
            }

            public String getFiled() {
                return filed;
            }

            public void setFiled(String filed) {
                this.filed = filed;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getIsShare() {
                return isShare;
            }

            public void setIsShare(int isShare) {
                this.isShare = isShare;
            }

            public String getLocalTimes() {
                return localTimes;
            }

            public void setLocalTimes(String localTimes) {
                this.localTimes = localTimes;
            }

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public int getOpenState() {
                return openState;
            }

            public void setOpenState(int openState) {
                this.openState = openState;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getPasteParagraph() {
                return pasteParagraph;
            }

            public void setPasteParagraph(int pasteParagraph) {
                this.pasteParagraph = pasteParagraph;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public int getPuid() {
                return puid;
            }

            public void setPuid(int puid) {
                this.puid = puid;
            }

            public int getReadState() {
                return readState;
            }

            public void setReadState(int readState) {
                this.readState = readState;
            }

            public int getReadType() {
                return readType;
            }

            public void setReadType(int readType) {
                this.readType = readType;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public Object getRemark4() {
                return remark4;
            }

            public void setRemark4(Object remark4) {
                this.remark4 = remark4;
            }

            public Object getRemark5() {
                return remark5;
            }

            public void setRemark5(Object remark5) {
                this.remark5 = remark5;
            }

            public Object getRemark6() {
                return remark6;
            }

            public void setRemark6(Object remark6) {
                this.remark6 = remark6;
            }

            public Object getRemark7() {
                return remark7;
            }

            public void setRemark7(Object remark7) {
                this.remark7 = remark7;
            }

            public Object getRemark8() {
                return remark8;
            }

            public void setRemark8(Object remark8) {
                this.remark8 = remark8;
            }

            public Object getRemark9() {
                return remark9;
            }

            public void setRemark9(Object remark9) {
                this.remark9 = remark9;
            }

            public String getSdesc() {
                return sdesc;
            }

            public void setSdesc(String sdesc) {
                this.sdesc = sdesc;
            }

            public int getSends() {
                return sends;
            }

            public void setSends(int sends) {
                this.sends = sends;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public int getSourceType() {
                return sourceType;
            }

            public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public int getStyles() {
                return styles;
            }

            public void setStyles(int styles) {
                this.styles = styles;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }

    /**
     * Same header fields as the other wrappers, namely status, message, downTime and two untyped
     * delete lists, with a typed list of ListBean items. The activity's lis field uses its nested
     * ListBean as element type.
     */
    public class GONGGAODOWNBEAN {

        public Object delList;
        public String downTime;
        public String message;
        public int status;
        public Object tDelList;
        /**
         * list is null until assigned. Only lis in the activity is created empty.
         */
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
         * Item record holding goodNum, redNum and noNum counters as ints. They default to 0 when
         * never set.
         */
        public class ListBean {

            public String changeTime;
            public int goodNum;
            public int id;
            public int redNum;
            public String remark1;
            public String remark2;
            public String titleId;
            public int uid;
            public int noNum;

            public int getRedNum() {
                return redNum;
            }

            public void setRedNum(int redNum) {
                this.redNum = redNum;
            }

            public int getNoNum() {
                return noNum;
            }

            public void setNoNum(int noNum) {
                this.noNum = noNum;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public int getGoodNum() {
                return goodNum;
            }

            public void setGoodNum(int goodNum) {
                this.goodNum = goodNum;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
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
     * Same fields as DelLYBean, where even list is an untyped Object, so only status, message and
     * downTime are strongly typed.
     */
    public class updateQDFXBean {

        public Object delList;
        public String downTime;
        /**
         * Declared Object rather than a List, so callers have to cast before iterating.
         */
        public Object list;
        public String message;
        public int status;
        public Object tDelList;

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }
    }

    /**
     * Unlike its siblings, this wrapper has no delList or tDelList fields. Its items carry id,
     * newId, state and dataState ints.
     */
    public class AddTbUserDetailLyStatesBean {

        public String downTime;
        public String message;
        public int status;
        public List<ListBean> list;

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * All four fields are ints that default to 0 when unset.
         */
        public class ListBean {

            public int dataState;
            public int id;
            public int newId;
            public int state;

            public int getNewId() {
                return newId;
            }

            public void setNewId(int newId) {
                this.newId = newId;
            }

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

            public int getDataState() {
                return dataState;
            }

            public void setDataState(int dataState) {
                this.dataState = dataState;
            }
        }
    }

    /**
     * Field for field the same layout as updateQDFXBean, with every list untyped.
     */
    public class DelLYBean {

        public Object delList;
        public String downTime;
        public Object list;
        public String message;
        public int status;
        public Object tDelList;

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public Object getList() {
            return list;
        }

        public void setList(Object list) {
            this.list = list;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }
    }

    /**
     * Wrapper whose ListBean items repeat the id, newId, state and dataState fields of
     * AddTbUserDetailLyStatesBean and add their own downTime string.
     */
    public class LYBreakBean {

        public Object delList;
        public String downTime;
        public String message;
        public int status;
        public Object tDelList;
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
         * This is a different type from AddTbUserDetailLyStatesBean.ListBean despite the shared
         * name. The outer class qualifies which one is meant.
         */
        public class ListBean {

            public int dataState;
            /**
             * The item-level downTime is independent of the wrapper's downTime and can hold a
             * different value.
             */
            public String downTime;
            public int id;
            public int newId;
            public int state;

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

            public String getDownTime() {
                return downTime;
            }

            public void setDownTime(String downTime) {
                this.downTime = downTime;
            }
        }
    }


    /**
     * Here delList is a typed list of DelListBean, while tDelList stays Object. In the other
     * wrappers delList is an untyped Object.
     */
    public class DownSendNoteCalnderBean {

        public String downTime;
        public String message;
        public int status;
        public Object tDelList;
        public List<ListBean> list;
        public List<DelListBean> delList;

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<DelListBean> getDelList() {
            return delList;
        }

        public void setDelList(List<DelListBean> delList) {
            this.delList = delList;
        }

        /**
         * Declared Serializable. Being a non-static inner class, it still refers to its enclosing
         * DownSendNoteCalnderBean instance.
         */
        public class DelListBean implements Serializable {

            /**
             * Spelled changetime with a lower-case t, so its accessors are getChangetime and
             * setChangetime, unlike the changeTime fields elsewhere.
             */
            public String changetime;
            public String contents;
            public String createTime;
            public String curl;
            public int endstate;
            public int id;
            public String imgPath;
            public String imgUrl;
            /**
             * lType is a String here, while the ltype fields in the other item classes are ints.
             */
            public String lType;
            public String nums;
            public int orderId;
            public String remark;
            public String remark2;
            public String remark3;
            public String titleId;
            public String titles;
            public int uid;
            public String remark1;
            public String cpath;
            public String remark4;
            public String shareUrl;
            /**
             * style is a String here but an int in QDBean.List1Bean and QDBean1.ListBean.
             */
            public String style;

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public String getCpath() {
                return cpath;
            }

            public void setCpath(String cpath) {
                this.cpath = cpath;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLType() {
                return lType;
            }

            public void setLType(String lType) {
                this.lType = lType;
            }

            public String getRemark4() {
                return remark4;
            }

            public void setRemark4(String remark4) {
                this.remark4 = remark4;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public int getEndstate() {
                return endstate;
            }

            public void setEndstate(int endstate) {
                this.endstate = endstate;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public String getChangetime() {
                return changetime;
            }

            public void setChangetime(String changetime) {
                this.changetime = changetime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCurl() {
                return curl;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        /**
         * Item record for DownSendNoteCalnderBean.list. Its fields largely match QDBean.List2Bean,
         * but remark4 is a String and there are no remark5 to remark9 fields.
         */
        public class ListBean {

            public String changeTime;
            public String copys;
            public String createTime;
            public String filed;
            public int id;
            public String imgPath;
            public String imgUrl;
            public String localTimes;
            public int ltype;
            public String nums;
            public int openState;
            public int orderId;
            public String pname;
            public int puid;
            public String remark;
            public String remark1;
            public String remark2;
            public String remark3;
            public String remark4;
            public String shareUrl;
            public int states;
            public int styles;
            public String titleId;
            public String titles;
            public int uid;
            public int sends;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getPuid() {
                return puid;
            }

            public void setPuid(int puid) {
                this.puid = puid;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public String getFiled() {
                return filed;
            }

            public void setFiled(String filed) {
                this.filed = filed;
            }

            public int getOpenState() {
                return openState;
            }

            public void setOpenState(int openState) {
                this.openState = openState;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public int getStyles() {
                return styles;
            }

            public void setStyles(int styles) {
                this.styles = styles;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }


            public String getLocalTimes() {
                return localTimes;
            }

            public void setLocalTimes(String localTimes) {
                this.localTimes = localTimes;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRemark4() {
                return remark4;
            }

            public void setRemark4(String remark4) {
                this.remark4 = remark4;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }


            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }


            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }


            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }


            public int getSends() {
                return sends;
            }

            public void setSends(int sends) {
                this.sends = sends;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCopys() {
                return copys;
            }

            public void setCopys(String copys) {
                this.copys = copys;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }
        }

    }


    /**
     * Same wrapper shape as GONGGAODOWNBEAN, with status, message, downTime, untyped delList and
     * tDelList, and a typed list, but its items are a richer ListBean.
     */
    public class QDBean1 {

        public Object delList;
        public String downTime;
        public String message;
        public int status;
        public Object tDelList;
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
         * Serializable item type.
         */
        public class ListBean implements Serializable {

            public String changeTime;
            public String contents;
            public String createTime;
            public int id;
            public String imgUrl;
            public String remark;
            public String remark1;
            public String remark2;
            public String remark3;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * remark6 is declared a few lines further down. Java resolves field names inside
             * method bodies regardless of where the field is declared in the class.
             */
            public Object getRemark6() {
                return remark6;
            }

            public void setRemark6(Object remark6) {
                this.remark6 = remark6;
            }

            public Object remark6;
            /**
             * shareUrl is an Object here, but a String in every other item class.
             */
            public Object shareUrl;
            public String titleId;
            public String titles;
            public int uid;
            public int isTop;
            public int style;


            /**
             * Reads the states field declared right after this setter.
             */
            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public int states;

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }


            public String cpath;
            public int endstate;
            public int orderId;
            public String curl;
            public String imgPath;
            public String uname;
            public int ltype;
            public int goodNum;
            public int redNum;
            public Object remark4;
            public Object remark5;
            /**
             * num is a single String field, while the other item classes use nums.
             */
            public String num;

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getCpath() {
                return cpath;
            }

            public void setCpath(String cpath) {
                this.cpath = cpath;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public int getGoodNum() {
                return goodNum;
            }

            public void setGoodNum(int goodNum) {
                this.goodNum = goodNum;
            }

            public Object getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(Object shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public int getIsTop() {
                return isTop;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRedNum() {
                return redNum;
            }

            public void setRedNum(int redNum) {
                this.redNum = redNum;
            }

            public Object getRemark4() {
                return remark4;
            }

            public void setRemark4(Object remark4) {
                this.remark4 = remark4;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getEndstate() {
                return endstate;
            }

            public void setEndstate(int endstate) {
                this.endstate = endstate;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public Object getRemark5() {
                return remark5;
            }

            public void setRemark5(Object remark5) {
                this.remark5 = remark5;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCurl() {
                return curl;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

        }
    }

    /**
     * Colours each pair of # marks and the text between them with the parsed colour, then sets the
     * result on tv_content. content must not be null, because length() is called on it first.
     * Example: "a#b#c#d#" has four marks at indexes 1, 3, 5 and 7, so spans [1,4) and [5,8) are
     * coloured, covering "#b#" and "#d#".
     */
    public static void setcolor(String content, TextView tv_content) {

        // Text of length 0 or 1 cannot hold a pair of marks and goes straight to plain setText.
        if (content.length() > 1) {

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // This local list of mark indexes is unrelated to the instance field lis, which a
            // static method cannot reach anyway.
            List<Integer> lis = new ArrayList<>();
            int index = 0;
            // hit counts the "#" occurrences. For a one-character pattern that equals the number
            // of # characters.
            int n = hit(content, "#");
            // Fewer than two marks means there is no pair to colour, so the text is set unstyled.
            if (n > 1) {
                // With an even count every mark has a partner. With an odd count the last mark is
                // left out below so the marks still pair up.
                if (n % 2 == 0) {

                    // Collects the index of every # in order. Each search starts one past the
                    // previous hit, so it never finds the same mark twice.
                    for (int i = 0; i < n; i++) { //获取所##的位置
                        if (i == 0) {
                            index = content.indexOf("#");
                        } else {
                            index = content.indexOf("#", index + 1);
                        }
                        lis.add(index);
                    }


                    // Only odd i take part, so marks pair up as (0,1), (2,3) and so on, and a span
                    // is never built across a closing and an opening mark.
                    for (int i = 0; i < lis.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#df7926"));
                            // The end index is the closing mark plus one because span ends are
                            // exclusive, so the closing # gets coloured too. INCLUSIVE_INCLUSIVE
                            // lets the colour also cover text inserted at either edge of the span
                            // later.
                            builder.setSpan(blueSpan, lis.get(i - 1), lis.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    tv_content.setText(builder);

                } else {

                    // Looping to n - 1 collects every mark but the last. For example, "#x#y#" has
                    // n = 3, so indexes 0 and 2 are collected, "#x#" is coloured, and the # at
                    // index 4 stays plain.
                    for (int i = 0; i < n - 1; i++) { //获取所##的位置
                        if (i == 0) {
                            index = content.indexOf("#");
                        } else {
                            index = content.indexOf("#", index + 1);
                        }
                        lis.add(index);
                    }


                    // Same pairing as the even branch, applied to the n - 1 collected indexes.
                    for (int i = 0; i < lis.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#df7926"));
                            builder.setSpan(blueSpan, lis.get(i - 1), lis.get(i) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    tv_content.setText(builder);

                }
            } else {
                // Zero or one # mark, so the original string is shown unchanged.
                tv_content.setText(content);
            }


        } else {
            tv_content.setText(content);
        }
        // Runs on every path. It adds 20 pixels of extra line spacing on top of a 1.5 multiplier,
        // so repeated calls set the same spacing instead of adding to it.
        tv_content.setLineSpacing(20, 1.5f);
    }

    /**
     * Counts how often zi occurs in str, overlaps included, by comparing each window of
     * zi.length() characters. For example, hit("aaa", "aa") returns 2, for the windows at 0 and 1.
     */
    public static int hit(String str, String zi) {
        int size = 0;
        // A pattern longer than the text cannot occur, so the count is 0 without scanning.
        if (str.length() < zi.length()) {
            return 0;
        } else {
            // The text is copied into an array once, and every window below reads its characters
            // from it.
            char[] chars = str.toCharArray();
            for (int i = 0; i < str.length(); i++) {
                //剩余长度不足以匹配时结束
                if (i + zi.length() > str.length()) {
                    // Stops once fewer than zi.length() characters remain from i, so chars[i + j]
                    // never goes past the end.
                    break;
                }
                // A fresh buffer per starting position holds that window's characters for the
                // comparison.
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < zi.length(); j++) {
                    buffer.append(chars[i + j]);
                }
                // Uses equals, so the match is exact and case-sensitive.
                if (buffer.toString().equals(zi)) {
                    size++;
                }

            }

            // The total of all matching windows, with overlaps counted separately.
            return size;
        }
    }


}
