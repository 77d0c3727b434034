/*
 * Shows a bottom menu of actions for one item inside a note and forwards each tap to a CallBack
 * set by the host, closing the menu after every action. The constructor compares the item's
 * orderid with the first and last items' orderIds to decide whether the last and next entries stay
 * active, then wires one click listener per entry. onCreate places the window at the bottom, at
 * display width minus 30 pixels. setCallBack must be called before any tap, because every listener
 * calls callBack without checking it.
 */
package com.elsarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.utils.SharedPrefUtil;

import java.util.List;

/**
 * 笔记点击menu dialog
 */
public class NoteEditChildMenuDialog extends Dialog {

    Context context;
    WindowManager windowManager;
    /**
     * Filled only through setCallBack; the dialog never sets it itself.
     */
    CallBack callBack;
    SharedPrefUtil sharedPrefUtil=null;
    /**
     * Context menu for one item of a note. items must be non-empty, because its first and last
     * entries are read without a check.
     */
    public NoteEditChildMenuDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, List<NoteTitleDetailBean.Page1Bean.ItemsBean> items, int orderid) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note_edit_child_menu, null);
        setContentView(view);
        TextView last = (TextView) view.findViewById(R.id.last);
        TextView next = (TextView) view.findViewById(R.id.next);
        // An orderid equal to the first item's greys out and disables last, and one equal to the
        // final item's does the same to next. For example, with orderIds 3, 5 and 8, orderid 3
        // disables only last, 8 disables only next, and 5 leaves both active.
        if (orderid==items.get(0).orderId){
            last.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            last.setEnabled(false);
            last.setClickable(false);
        }
        if (orderid==items.get(items.size()-1).orderId){
            next.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            next.setEnabled(false);
            next.setClickable(false);
        }
        if (orderid == items.get(0).orderId && orderid == items.get(items.size() - 1).orderId) {
            last.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            last.setEnabled(false);
            last.setClickable(false);
            next.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
            next.setEnabled(false);
            next.setClickable(false);
        }
        // Each listener calls the host first and dismisses afterwards, so the host's handler runs
        // while this menu is still showing.
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.last();
                dismiss();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.next();
                dismiss();
            }
        });
        view.findViewById(R.id.copy_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.copycontent();
                dismiss();
            }
        });
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.copy();
                dismiss();
            }
        });
        view.findViewById(R.id.settitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.settitle();
                dismiss();
            }
        });
        view.findViewById(R.id.copy_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.copytoothernote();
                dismiss();
            }
        });
        view.findViewById(R.id.add_daiban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.adddaiban();
                dismiss();
            }
        });
        view.findViewById(R.id.add_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.add_calender();
                dismiss();
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.delete();
                dismiss();
            }
        });
    }

    /**
     * The 30 is subtracted in raw pixels, so the visible side margin changes with screen density.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.width = windowManager.getDefaultDisplay().getWidth() - 30;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Implemented by the host, one method per menu entry. No arguments are passed, so the host
     * must already know which item the menu was opened for.
     */
    public interface CallBack {
        void copycontent();

        void copy();

        void settitle();

        void copytoothernote();

        void adddaiban();


        void delete();

        void last();

        void next();

        void add_calender();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    /**
     * Replaces any earlier callback, so taps made after this call reach only the new one.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
