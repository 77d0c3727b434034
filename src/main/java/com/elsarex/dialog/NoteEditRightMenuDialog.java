/*
 * Shows a two-page bottom menu of whole-note actions and forwards each tap to a host CallBack,
 * closing the menu afterwards. The constructor labels the title, image and public entries from the
 * three flags it receives and builds both pages as separate views. It attaches them to a
 * MyViewPager through ViewAdapter and keeps two indicator dots in step with the current page. The
 * two copy entries on page two first check the login and membership values stored under userFile,
 * and call the host only when the membership date has not passed. onCreate places the window at
 * the bottom at display width minus 30 pixels, and setCallBack must precede any tap.
 */
package com.elsarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.elsarex.R;
import com.elsarex.activity.LoginActivity;
import com.elsarex.custom.MyViewPager;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 笔记编辑menu dialog
 */
public class NoteEditRightMenuDialog extends Dialog {

    Context context;
    WindowManager windowManager;
    CallBack callBack;
    /**
     * Kept as fields because their labels are set from the constructor flags.
     */
    TextView title, image, gongkai;
    /**
     * Reads the uMobile and tourisrt_mender_date values that the two copy entries check.
     */
    SharedPrefUtil sharedPre;
    /**
     * istitle, isimage and isGongkai describe the note's current state and pick each label. For
     * example, isimage true shows the cancel-image text instead of the insert-image text.
     */
    public NoteEditRightMenuDialog(@NonNull final Context context, @StyleRes int themeResId, WindowManager windowManager, final boolean istitle, final boolean isimage, final boolean
            isGongkai) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        sharedPre = new SharedPrefUtil(context, "userFile");
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note_edit_right_menu, null);
        setContentView(view);

        List<View> viewList = new ArrayList<>();
        MyViewPager myViewPager = (MyViewPager) view.findViewById(R.id.viewpager_detail);
        View viewOne = LayoutInflater.from(context).inflate(R.layout.dialog_noteedit_detail_item1, null);
        View viewTwo = LayoutInflater.from(context).inflate(R.layout.dialog_noteedit_detail_item2, null);

        title = (TextView) viewOne.findViewById(R.id.addtitle);
        image = (TextView) viewOne.findViewById(R.id.addimage);
        gongkai = (TextView) viewOne.findViewById(R.id.gongkai);
        if (istitle) {
            title.setText("取消标题");
        } else {
            title.setText("插入标题");
        }
        if (isimage) {
            image.setText("取消图片");
        } else {
            image.setText("插入图片");
        }
        if (isGongkai) {
            gongkai.setText("设为私密");
        } else {
            gongkai.setText("设为公开");
        }
        // title and image pass the current state to the host, leaving the host to flip it. gongkai
        // below instead passes the negated flag, the state the note should take, so a public note
        // (true) sends false.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.title(istitle);
                dismiss();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.image(isimage);
                dismiss();
            }
        });
        gongkai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.gongkai(!isGongkai);
                dismiss();
            }
        });
        viewOne.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.shareweixin();
                dismiss();
            }
        });
        viewOne.findViewById(R.id.lianxiren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.shareapp();
                dismiss();
            }
        });
        viewOne.findViewById(R.id.add_daiban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.add_daiban();
                dismiss();
            }
        });
        viewOne.findViewById(R.id.sendnote_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.sendnote_url();
                dismiss();
            }
        });
        viewTwo.findViewById(R.id.save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.saveimage();
                dismiss();
            }
        });
        viewTwo.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.set();
                dismiss();
            }
        });
        // The checks run in order. With no stored mobile number, an upgrade prompt appears whose
        // upgrade button opens LoginActivity. An empty membership date, or one before today, shows
        // an expiry toast. Otherwise the host performs the copy, and dismiss runs in every case.
        viewTwo.findViewById(R.id.copyall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uMobile = sharedPre.getString(context, "userFile", "uMobile", "");
                String member_date = sharedPre.getString(context, "userFile", "tourisrt_mender_date", "");
                if (uMobile.isEmpty()){
                    // The prompt is a separate dialog, so it stays up after this menu is dismissed
                    // below. Its ignore button runs an empty closure.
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
                }else if (member_date.isEmpty()){
                    UiUtils.normal(context, "会员已到期");
                }else if (DateUtil.parseDate(member_date).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                    UiUtils.normal(context, "会员已到期");
                }else {
                    callBack.copyall();
                }
                dismiss();
            }
        });
        // Runs the same membership checks as the copy-all entry, ending in copyllstyle instead of
        // copyall.
        viewTwo.findViewById(R.id.copyallstyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uMobile = sharedPre.getString(context, "userFile", "uMobile", "");
                String member_date = sharedPre.getString(context, "userFile", "tourisrt_mender_date", "");
                if (uMobile.isEmpty()){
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
                }else if (member_date.isEmpty()){
                    UiUtils.normal(context, "会员已到期");
                }else if (DateUtil.parseDate(member_date).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                    UiUtils.normal(context, "会员已到期");
                }else {
                    callBack.copyllstyle();
                }
                dismiss();
            }
        });
        viewOne.findViewById(R.id.faxian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.sharefaxian();
                dismiss();
            }
        });
        // Page order follows insertion order: viewOne is page 0 and viewTwo is page 1, which the
        // dot logic below relies on.
        viewList.add(viewOne);
        viewList.add(viewTwo);
        ViewAdapter viewAdapter = new ViewAdapter(viewList);
        myViewPager.setAdapter(viewAdapter);
        final ImageView yd1 = (ImageView) view.findViewById(R.id.yd1);
        final ImageView yd2 = (ImageView) view.findViewById(R.id.yd2);

        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                if (i == 0) {
                    yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                }
                if (i == 1) {
                    yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 30 is subtracted in raw pixels, leaving a side margin whose visible size depends on
        // screen density.
        params.width = windowManager.getDefaultDisplay().getWidth() - 30;
        params.height = ViewGroup. LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Host-side actions. title, image and gongkai carry the flag described above; every other
     * method takes no argument.
     */
    public interface CallBack {
        void title(boolean isTitle);

        void image(boolean isImage);

        void add_daiban();

        void set();
        void saveimage();
        void shareapp();
        void shareweixin();
        void copyall();//全部复制
        void copyllstyle();//带样式复制全文
        void gongkai(boolean isGongkai);//设为公开或私密
        void sendnote_url();
        void sharefaxian();
    }
    /**
     * Serves the two prebuilt page views. instantiateItem adds the stored view to the container
     * and returns that same view as the page key, which isViewFromObject matches by identity.
     */
    class ViewAdapter extends PagerAdapter {
        private List<View> viewList;//view数组

        public ViewAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }
    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
