/*
 * Signs a user in with a phone number and an SMS code. Two text watchers keep isPhoneNumder and
 * isCodeNumder in step with the input and enable the code and login buttons. getCode posts a code
 * request and starts a 90-second countdown, and loginButton picks a route from the type extra.
 * With type 0 it calls loginApp to sign in as another account; otherwise idToPhone posts the phone
 * and code with the stored userIdOne. On success, either path saves the returned user fields,
 * finishes every activity, starts EveryDayService and NewFriendService, and opens MainActivity;
 * the shared countdown is cancelled in onDestroy.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.gson.Gson;
import com.elsarex.ActivityManager;
import com.elsarex.BaseActivity;
import com.elsarex.MainActivity;
import com.elsarex.R;
import com.elsarex.bean.TouristUserBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.service.EveryDayService;
import com.elsarex.service.NewFriendService;
import com.elsarex.utils.PhoneFormatCheckUtils;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.Utils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @desc 手机验证码登陆
 * 验证码请求
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.phone_number)
    EditText phone_number;

    @ViewInject(R.id.get_code)
    TextView get_code;

    @ViewInject(R.id.code)
    EditText code;

    @ViewInject(R.id.login_button)
    Button login_button;

    /**
     * Created in initView, which onCreate runs before any click can arrive; each network callback
     * that ends a login attempt dismisses it or finishes the screen.
     */
    ProgressUtil progressUtil;

    @ViewInject(R.id.login_textview)
    TextView login_textview;

    /**
     * Set by the phone watcher on every edit; loginButton needs both this flag and isCodeNumder to
     * be true before it sends anything.
     */
    boolean isPhoneNumder = false;
    /**
     * False while the countdown runs, so the phone watcher cannot re-enable get_code
     * mid-countdown; onFinish sets it back to true.
     */
    boolean isGetCode = true;
    /**
     * Recomputed only by the code watcher, and only true if the phone was valid at that moment;
     * making the phone invalid later disables the button but leaves this flag as it was.
     */
    boolean isCodeNumder = false;

    String title = "";

    // 为1 是普通登录 ，为0时是切换账号

    int type = 1;

    /**
     * Runs 90 seconds with one-second ticks; onTick fires once right after start, so isGetCode
     * turns false almost at once. Each tick shows whole seconds left by integer division, e.g.
     * 45500 ms left shows as 45.
     */
    CountDownTimer timer = new CountDownTimer(90000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isGetCode = false;
            get_code.setText(String.format(getResources().getString(R.string.get_code), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the enabled look of get_code; getPhoneCode also calls this directly after
            // cancel, because cancel alone does not run onFinish.
            isGetCode = true;
            get_code.setText("获取验证码");
            get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
            get_code.setTextColor(Color.WHITE);
            get_code.setEnabled(true);
        }
    };

    /**
     * Code value taken from the first list entry of a successful code reply; while it is empty,
     * the code watcher never auto-logs in.
     */
    String yzm = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before the type check and initView/initListener, since the title
        // and every listener use the injected views.
        x.view().inject(this);
        // A missing extra defaults to 1, the normal login; only 0 renames the title and sends
        // loginButton to loginApp.
        type = getIntent().getIntExtra("type", 1);
        if (type == 0) {
            customTopNa.setTitleText("切换账号");
        }
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void initView() {
        progressUtil = new ProgressUtil();
        setLightStatusBar(true);
    }

    @Event(value = R.id.login_textview, type = View.OnClickListener.class)
    private void getLogin(View view) {
        // Passes AboutUsActivity to the inherited Intent method, as the continue button in
        // TbuserTimeOut also does.
        Intent(AboutUsActivity.class);
    }

    @Event(value = R.id.get_code, type = View.OnClickListener.class)
    private void getCode(View view) {

        // Refuses a code for the number already saved as uMobile in userFile; loginButton applies
        // the same check before switching accounts.
        if (phone_number.getText().toString().trim().equals(sharedPre.getString(LoginActivity.this, "userFile", "uMobile", ""))) {
            normal("该手机号已登录!");
        } else {
            // The button is disabled before the request is sent, so repeated taps cannot send a
            // second one; onFinish re-enables it when the countdown ends or the server refuses the
            // request.
            get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
            get_code.setTextColor(Color.BLACK);
            get_code.setEnabled(false);
            code.setFocusable(true);
            //请求验证码
            getPhoneCode(phone_number.getText().toString().trim());
            // The countdown starts at once rather than after the reply, so on a network error
            // get_code stays disabled until the 90 seconds run out.
            timer.start();
        }

    }

    @Event(value = R.id.login_button, type = View.OnClickListener.class)
    private void loginButton(View view) {
        // The login button is disabled unless both flags hold, but the code watcher also calls
        // this method directly for auto-login, so the check is repeated here.
        if (isCodeNumder && isPhoneNumder) {
            // Hides the keyboard for both fields before a progress dialog or message is shown.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(code.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(phone_number.getWindowToken(), 0);
            if (type == 0) {
                // 如果当前手机号和之前是同一账号不做切换操作
                if (phone_number.getText().toString().trim().equals(sharedPre.getString(LoginActivity.this, "userFile", "uMobile", ""))) {
                    normal("该手机号已登录!");
                } else {
                    //切换另一个账号
                    loginApp(true);
                }
            } else {
                // The normal route binds the phone to the account stored under userIdOne instead
                // of signing in afresh.
                idToPhone();
            }
        } else {
            // The phone is checked first, so when both are invalid only the phone message is
            // shown.
            if (!isPhoneNumder) {
                normal("手机号错误");
            } else if (!isCodeNumder) {
                normal("验证码错误");
            }
        }
    }

    @Override
    protected void initListener() {

        // Only the left button acts: it closes the screen without logging in.
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                finish();
            }

            @Override
            public void RightOnClick() {
            }

            @Override
            public void TitleOnClick() {
            }
        });
        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit; the result gates both buttons below.
                isPhoneNumder = PhoneFormatCheckUtils.isPhoneLegal(s.toString());
                if (isPhoneNumder) {
                    // Skipped during a countdown so that a valid number cannot re-enable get_code
                    // early.
                    if (isGetCode) {
                        get_code.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                        get_code.setTextColor(Color.WHITE);
                        get_code.setEnabled(true);
                    }
                    // Re-enables login when a valid code was accepted earlier and the phone has
                    // now become valid again.
                    if (isCodeNumder) {
                        login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                        login_button.setEnabled(true);
                    }

                } else {
                    // An invalid phone disables both buttons but leaves isCodeNumder unchanged, so
                    // fixing the phone later re-enables login through the branch above.
                    get_code.setBackground(getResources().getDrawable(R.drawable.get_code_button));
                    get_code.setTextColor(getResources().getColor(R.color.gongkai_txt3));
                    get_code.setEnabled(false);
                    login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                    login_button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code is only accepted while the phone is valid; a code typed first sets
                // isCodeNumder false and must be edited again once the phone is valid before login
                // enables.
                if (PhoneFormatCheckUtils.isCode(s.toString()) && isPhoneNumder) {
                    login_button.setBackground(getResources().getDrawable(R.drawable.upgrad_button));
                    login_button.setEnabled(true);
                    isCodeNumder = true;
                    // 输入的验证码与收到的一致时自动登录
                    if (!yzm.isEmpty()) {
                        if (code.getText().toString().equals(yzm)) {
                            loginButton(login_button);
                        }
                    }
                } else {
                    isCodeNumder = false;
                    login_button.setBackground(getResources().getDrawable(R.drawable.login_button));
                    login_button.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every code edit, so each keystroke while the phone is invalid shows
                // the message again.
                if (!isPhoneNumder) {
                    normal("请输入正确的电话号码");
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phonenumer
     */
    private void getPhoneCode(String phonenumer) {
        // Posts uMobile with type 5; the reply is parsed into CodeBean, and only status, message
        // and the first list entry's yzm are read.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_getYzm.do");
        params.addBodyParameter("uMobile", phonenumer);
        params.addBodyParameter("type", "5");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                CodeBean bean = gson.fromJson(s, CodeBean.class);
                // Status 0 means the code was issued; any other status shows the server message
                // and resets get_code by cancelling the timer and running onFinish directly.
                if (bean.status == 0) {
                    //获取验证码成功
                    List<CodeBean.ListBean> list = bean.list;
                    // An empty list keeps the previous yzm, so auto-login compares against the
                    // earlier code or stays off.
                    if (list.size() > 0) {
                        yzm = list.get(0).yzm;
                    }
                    normal("已发送验证码，请注意查看!");
                } else {
                    normal("" + bean.message);
                    timer.cancel();
                    timer.onFinish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The countdown is not reset here, so get_code stays disabled until it finishes.
                normal("网络异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 提交
     * 切换登录
     */

    private void loginApp(boolean isLogin) {
        //  本地数据和旧账号的设备记录在登录成功后才清
        if (isLogin) {
            // isLogin only decides whether the dialog is shown; the one caller in this class
            // passes true.
            progressUtil.ShowProgress(this, true, true, "正在登录");
        }
        // Sends the phone and code with fixed mode fields and the device address from
        // Utils.getLocalIpAddress().
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_logonCatOrDetail.do");
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim());
        params.addBodyParameter("yzm", code.getText().toString().trim());
        params.addBodyParameter("cType", "1");
        params.addBodyParameter("type", "0");
        params.addBodyParameter("pwd", "");
        params.addBodyParameter("uTocode", "android");
        params.addBodyParameter("uClintAddr", Utils.getLocalIpAddress());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Dismissed first so that every branch below leaves the dialog closed.
                progressUtil.dismiss();
                if (TextUtils.isEmpty(s)) {
                    normal("网络异常");
                } else {
                    Gson gson = new Gson();
                    TouristUserBean touristUserBean = gson.fromJson(s, TouristUserBean.class);

                    if (touristUserBean.status == 0) {
                        // deleteTbUserMacDetail reads userIdOne from preferences when it is
                        // called, so it must run before the saves below overwrite that id with the
                        // new account's; its reply is ignored.
                        deleteTbUserMacDetail();
                        List<TouristUserBean.ListBean> beanList = touristUserBean.list;
                        // Only the first entry is stored; with an empty list the old user fields
                        // remain while the cached markers and local data are still cleared.
                        if (beanList.size() > 0) {
                            TouristUserBean.ListBean bean = beanList.get(0);
                            saveUserInfo("uId", bean.uId);
                            saveUserInfo("uNickName", bean.uNickName);
                            saveUserInfo("uEmail", bean.uEmail);
                            saveUserInfo("uMobile", bean.uMobile);
                            saveUserInfo("uPwd", bean.uPwd);
                            saveUserInfo("uPortrait", bean.uPortrait);
                            saveUserInfo("uPersontag", bean.uPersontag);
                            saveUserInfo("uIsActive", bean.uIsActive);
                            saveUserInfo("userIdTwo", bean.userIdTwo);
                            saveUserInfo("userIdOne", bean.userIdOne);
                            // Passes the new userIdOne to updateNoteSate right after it is saved.
                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteSate(bean.userIdOne);
                            saveUserInfo("uBackgroundImage", bean.uBackgroundImage);
                            saveUserInfo("oldUid", bean.oldUid);

                        }
                        // 清空shareperference
                        saveUserInfo("updatenoteSetTime", "");
                        saveUserInfo("tourisrt_mender_date", "");
                        saveUserInfo("everyday_one_gp", "");
                        saveUserInfo("changeTime", "");


                        //清空数据(在做登录的时候清空本地数据)
                        DBUtil.getDBcApplication(getApplicationContext()).douleClear();
                        // 关闭所有页面
                        ActivityManager.getInstance().doAllActivityFinish();
                        // 开启每日一练
                        Intent intent = new Intent(LoginActivity.this, EveryDayService.class);
                        intent.setAction("EveryDayService");
                        startService(intent);
                        // 获取新朋友动态
                        Intent frendintent = new Intent(LoginActivity.this, NewFriendService.class);
                        frendintent.setAction("newfs");
                        frendintent.putExtra("loadType", 0);
                        startService(frendintent);
                        // logintype is set to 1 here and on idToPhone's status 10 path, but not on
                        // its status 0 path.
                        saveUserInfo("logintype", 1);
                        // doAllActivityFinish has already run, so finishing this screen after
                        // opening MainActivity leaves MainActivity as the only screen started
                        // here.
                        Intent(MainActivity.class);
                        finish();

                    } else if (touristUserBean.status == 10) {
                        //会员过期
                        TbuserTimeOut();

                    } else {
                        // Any status other than 0 and 10 shows the server message; unlike
                        // idToPhone, codes 7, 9 and 11 get no message of their own here.
                        normal("" + touristUserBean.message);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Dismissing on transport failure leaves the form usable for another attempt.
                progressUtil.dismiss();
                normal("网络异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 手机号和已有id关联
     */
    private void idToPhone() {
        // Shown unconditionally; each branch below either dismisses it or finishes the activity.
        progressUtil.ShowProgress(this, true, true, "正在登录");
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_updateUserDetail.do");
        params.addBodyParameter("uMobile", phone_number.getText().toString().trim());
        params.addBodyParameter("yzm", code.getText().toString().trim());
        // uId is the stored userIdOne, 0 when none is saved, and the server receives it with the
        // phone and code.
        params.addBodyParameter("uId", sharedPre.getInt(LoginActivity.this, "userFile", "userIdOne", 0) + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    normal("网络异常");
                    progressUtil.dismiss();
                } else {
                    Gson gson = new Gson();
                    TouristUserBean touristUserBean = gson.fromJson(s, TouristUserBean.class);

                    // Status 0 keeps local data: it saves the returned fields and restarts,
                    // without the preference reset, douleClear or logintype that status 10
                    // applies.
                    if (touristUserBean.status == 0) {
                        List<TouristUserBean.ListBean> beanList = touristUserBean.list;
                        if (beanList.size() > 0) {
                            TouristUserBean.ListBean bean = beanList.get(0);
                            saveUserInfo("uId", bean.uId);
                            saveUserInfo("uNickName", bean.uNickName);
                            saveUserInfo("uEmail", bean.uEmail);
                            saveUserInfo("uMobile", bean.uMobile);
                            saveUserInfo("uPwd", bean.uPwd);
                            saveUserInfo("uPortrait", bean.uPortrait);
                            saveUserInfo("uPersontag", bean.uPersontag);
                            saveUserInfo("uIsActive", bean.uIsActive);
                            saveUserInfo("userIdTwo", bean.userIdTwo);
                            saveUserInfo("userIdOne", bean.userIdOne);
                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteSate(bean.userIdOne);
                            saveUserInfo("uBackgroundImage", bean.uBackgroundImage);
                            saveUserInfo("oldUid", bean.oldUid);
                        }
                        ActivityManager.getInstance().doAllActivityFinish();
                        // 开启每日一练
                        Intent intent = new Intent(LoginActivity.this, EveryDayService.class);
                        intent.setAction("EveryDayService");
                        startService(intent);
                        // 获取新朋友动态
                        Intent frendintent = new Intent(LoginActivity.this, NewFriendService.class);
                        frendintent.setAction("newfs");
                        frendintent.putExtra("loadType", 0);
                        startService(frendintent);
                        progressUtil.dismiss();
                        Intent(MainActivity.class);
                        finish();
                    } else if (touristUserBean.status == 10) {
                        List<TouristUserBean.ListBean> beanList = touristUserBean.list;
                        if (beanList.size() > 0) {
                            TouristUserBean.ListBean bean = beanList.get(0);
                            saveUserInfo("uId", bean.uId);
                            saveUserInfo("uNickName", bean.uNickName);
                            saveUserInfo("uEmail", bean.uEmail);
                            saveUserInfo("uMobile", bean.uMobile);
                            saveUserInfo("uPwd", bean.uPwd);
                            saveUserInfo("uPortrait", bean.uPortrait);
                            saveUserInfo("uPersontag", bean.uPersontag);
                            saveUserInfo("uIsActive", bean.uIsActive);
                            saveUserInfo("userIdTwo", bean.userIdTwo);
                            saveUserInfo("userIdOne", bean.userIdOne);
                            DBUtil.getDBcApplication(getApplicationContext()).updateNoteSate(bean.userIdOne);
                            saveUserInfo("uBackgroundImage", bean.uBackgroundImage);
                            saveUserInfo("oldUid", bean.oldUid);
                        }
                        // 清空shareperference
                        saveUserInfo("updatenoteSetTime", "");
                        saveUserInfo("tourisrt_mender_date", "");
                        saveUserInfo("everyday_one_gp", "");
                        saveUserInfo("changeTime", "");
                        saveUserInfo("localpath", "3");

                        //清空数据(在做登录的时候清空本地数据)
                        DBUtil.getDBcApplication(getApplicationContext()).douleClear();
                        // 关闭所有页面
                        ActivityManager.getInstance().doAllActivityFinish();
                        // 开启每日一练
                        Intent intent = new Intent(LoginActivity.this, EveryDayService.class);
                        intent.setAction("EveryDayService");
                        startService(intent);
                        // 获取新朋友动态
                        Intent frendintent = new Intent(LoginActivity.this, NewFriendService.class);
                        frendintent.setAction("newfs");
                        frendintent.putExtra("loadType", 0);
                        startService(frendintent);
                        saveUserInfo("logintype", 1);
                        Intent(MainActivity.class);
                        finish();
                    } else if (touristUserBean.status == 7) {
                        progressUtil.dismiss();
                        normal("验证码错误");
                    } else if (touristUserBean.status == 9) {
                        progressUtil.dismiss();
                        normal("验证码超时");
                    } else if (touristUserBean.status == 11) {
                        progressUtil.dismiss();
                        TbuserTimeOut();
                    } else {
                        progressUtil.dismiss();
                        normal("网络异常");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressUtil.dismiss();
                normal("网络异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Gson target for the code request reply; getPhoneCode reads status, message and the first
     * entry of list, while downTime is parsed but never read here.
     */
    private class CodeBean {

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
         * One entry of the reply list; getPhoneCode reads only yzm, and only from the first entry.
         */
        public class ListBean {

            public String uname;
            public String yzm;
            public String type;
            public String mobile;

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getYzm() {
                return yzm;
            }

            public void setYzm(String yzm) {
                this.yzm = yzm;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }

    /**
     * Two-button dialog reached from loginApp on status 10 and idToPhone on status 11: the
     * positive button, labelled cancel, finishes this screen, and the negative one, labelled
     * continue, passes AboutUsActivity to the inherited Intent method.
     */
    private void TbuserTimeOut() {
        new AwesomeInfoDialog(this)
                .setTitle("提示")
                .setMessage("会员已过期,请购买会员!")
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        finish();
                    }
                })
                .setPositiveButtonText("取消")
                .setNegativeButtonText("继续")
                .setNegativeButtonTextColor(R.color.white)
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Intent(AboutUsActivity.class);
                    }
                })
                .show();

    }

    /**
     * 重新登录把ip清空
     */
    private void deleteTbUserMacDetail() {
        // Uses the userIdOne stored at call time, so it must be called before a new account's ids
        // are saved; every callback is empty, so failures go unnoticed.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_deleteTbUserMacDetail.do");
        params.addBodyParameter("uid", sharedPre.getInt(LoginActivity.this, "userFile", "userIdOne", 0) + "");
        // The client address is sent empty, unlike loginApp, which sends the local address.
        params.addBodyParameter("uClintAddr", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onTick cannot update get_code after the activity is
        // destroyed.
        timer.cancel();
    }
}
