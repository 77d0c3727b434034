/*
 * Shows a bottom-anchored action menu for a note and forwards each choice to a CallBack method,
 * dismissing the dialog after every tap. Five of the six buttons call their CallBack method
 * directly. The download button first checks membership data read from the userFile preferences,
 * and it reaches CallBack.downnote only for a logged-in user whose stored member date is not
 * before today. Listeners are wired in the constructor and onCreate only sizes and places the
 * window, so setCallBack must be called before any button can be tapped.
 */
package com.elsarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.elsarex.R;
import com.elsarex.activity.LoginActivity;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;

import java.util.Date;

public class NoteOtherRightMenuDialog extends Dialog {
    CallBack callBack;
    SharedPrefUtil sharedPre = null;
    Context context;
    WindowManager windowManager;
    LinearLayout ll;

    public NoteOtherRightMenuDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, boolean yl, boolean ohtheryl) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        // The userFile preferences supply uMobile and tourisrt_mender_date for the download check
        // below.
        sharedPre = new SharedPrefUtil(context, "userFile");
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_noteother_menu, null);
        setContentView(view);
        // savemyqd and downnote are kept in fields, while the other buttons are looked up only to
        // attach listeners.
        savemyqd = (TextView) view.findViewById(R.id.savemyqd);
        downnote = (TextView) view.findViewById(R.id.downnote);

        savemyqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.savemyqd();
                dismiss();
            }
        });
        downnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uMobile means no user is logged in; a mobile with an empty member date
                // counts as an expired membership.
                String uMobile = sharedPre.getString(context, "userFile", "uMobile", "");
                String member_date = sharedPre.getString(context, "userFile", "tourisrt_mender_date", "");
                if (uMobile.isEmpty()) {
                    // Not logged in: the prompt's ignore button does nothing, while its upgrade
                    // button opens LoginActivity.
                    new AwesomeInfoDialog(context)
                            .setMessage("该功能是会员服务\n请升级会员")
                            .setCancelable(true)
                            .setPositiveButtonText("忽略")
                            .setNegativeButtonText("升级")
                            .setNegativeButtonTextColor(R.color.white)
                            .setNegativeButtonbackgroundColor(R.color.Saturdaybackcolor)
                            .setPositiveButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                }
                            })
                            .setNegativeButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            })
                            .show();
                } else if (member_date.isEmpty()) {
                    UiUtils.normal(context, "会员已到期");
                } else {
                    // Today's date is formatted and parsed back through DateUtil, so both sides of
                    // the comparison come from DateUtil.parseDate. Since before() is strict, a
                    // member date equal to today's parsed value still lets the download through.
                    if (DateUtil.parseDate(member_date).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                        UiUtils.normal(context, "会员已到期");
                    } else {
                        callBack.downnote();
                    }
                }
                // Dismissal happens on every branch, so the menu also closes after the prompt or
                // the expiry toast is shown.
                dismiss();
            }
        });
        view.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.wexin();
                dismiss();
            }
        });
        view.findViewById(R.id.send_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sendnote();
                dismiss();
            }
        });
        view.findViewById(R.id.longimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.longimage();
                dismiss();
            }
        });
        view.findViewById(R.id.add_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.addmain();
                dismiss();
            }
        });
    }

    TextView weixin;
    TextView savemyqd;
    TextView downnote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//位于底部
        // Window width is the display's pixel width minus 30, for example 1050 on a 1080-pixel
        // screen, and the height follows the content.
        params.width = windowManager.getDefaultDisplay().getWidth() - 30;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The owner implements these; only downnote is gated by the membership check, and the others
     * fire on every tap.
     */
    public interface CallBack {
        void savemyqd();

        void downnote();

        void wexin();

        void sendnote();

        void longimage();

        void addmain();
    }


}
