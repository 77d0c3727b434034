/*
 * Top bar widget with left, middle and right areas plus a note-edit strip. Each constructor stores
 * the context and calls getConfig, which reads the XML attributes into fields, recycles the array
 * and then calls initView. initView inflates custom_top_navigation into this layout, resolves
 * colors and applies text, images and visibility. It also routes clicks on the left area, title,
 * note strip and right area to onClick, which forwards them to the TopOnClickListener when one is
 * set. The setters assume initView has already run, and the constructors ensure it has.
 */
package com.elsarex.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsarex.R;

public class CustomTopNavigation extends LinearLayout implements View.OnClickListener {


    private TextView LeftText, RightText, Title,Note_edit_title;
    private ImageView LeftButton,RightButton,TitleImage;
    private CircleImageView user_image;
    private Drawable leftImage,rightImage,titleImage;
    /**
     * A color of 0 means no value was read. initView replaces the three text colors with the
     * layout's, while bg_color stays 0.
     */
    private int left_color,right_color,title_color,bg_color;
    private String left_str,right_str,title_str;
    private RelativeLayout left_l,right_l,bg_l;
    /**
     * Each flag shows its image only when true, and it is applied only if the matching image
     * attribute was given.
     */
    private boolean LeftButtonIsV=false,RightButtonIsV=false,TitleImageIsV=false;
    /**
     * The single receiver set by setTopOnClickListener. A later call replaces it, and null stops
     * all callbacks.
     */
    TopOnClickListener topOnClickListener;
    private LinearLayout edit_note;

    /**
     * The root returned by the inflate call in initView, which is this view itself.
     */
    View view;
      Context context;
    public CustomTopNavigation(Context context) {
        super(context);
        this.context=context;
        getConfig(context, null);
    }

    public CustomTopNavigation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        getConfig(context, attrs);
    }

    public CustomTopNavigation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        getConfig(context, attrs);
    }

    private void getConfig(Context context, @Nullable AttributeSet attrs) {
        // Only attributes that carry a value are visited, so absent ones keep the field defaults
        // (0, null or false).
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomTopNavigation);
        int indexCount = t.getIndexCount();
        for (int i=0;i<indexCount;i++){
            int index = t.getIndex(i);
            switch (index){
                case R.styleable.CustomTopNavigation_ctnBgColor:
                    // The default is colorPrimary.
                    bg_color=t.getColor(R.styleable.CustomTopNavigation_ctnBgColor, context.getResources().getColor(R.color.colorPrimary));
                    break;
                case R.styleable.CustomTopNavigation_ctnLeftButtonVisible:
                    LeftButtonIsV=t.getBoolean(index,false);
                    break;
                case R.styleable.CustomTopNavigation_ctnLeftImage:
                    leftImage=t.getDrawable(index);
                    break;
                case R.styleable.CustomTopNavigation_ctnLeftText:
                    left_str=t.getString(index);
                    break;
                case R.styleable.CustomTopNavigation_ctnLeftTextColor:
                    // Text colors default to white when the attribute is present without a usable
                    // value; when absent entirely initView takes the layout's color.
                    left_color=t.getColor(index, Color.WHITE);
                    break;
                case R.styleable.CustomTopNavigation_ctnRightVisible:
                    RightButtonIsV=t.getBoolean(index,false);
                    break;
                case R.styleable.CustomTopNavigation_ctnRightImage:
                    rightImage=t.getDrawable(index);
                    break;
                case R.styleable.CustomTopNavigation_ctnRightText:
                    right_str=t.getString(index);
                    break;
                case R.styleable.CustomTopNavigation_ctnRightTextColor:
                    right_color=t.getColor(index, Color.WHITE);
                    break;
                case R.styleable.CustomTopNavigation_ctnMidVisible:
                    TitleImageIsV=t.getBoolean(index,false);
                    break;
                case R.styleable.CustomTopNavigation_ctnMidImage:
                    titleImage=t.getDrawable(index);
                    break;
                case R.styleable.CustomTopNavigation_ctnMidText:
                    title_str=t.getString(index);
                    break;
                case R.styleable.CustomTopNavigation_ctnMidTextColor:
                    title_color=t.getColor(index, Color.WHITE);
                    break;
                default:
                    break;
            }
        }
        t.recycle();
        initView(context);
    }
    /**
     * Restores the configured (else the layout's) title color, unlike setTitleText2 which uses
     * gongkai_txt3.
     */
    public void setTitleText(String s) {
        Title.setText(s);
        Title.setTextColor(title_color);
    }
    public void setTitleText2(String s) {
        Title.setText(s);
        // A later setTitleText call switches the color back to title_color.
        Title.setTextColor(getResources().getColor(R.color.gongkai_txt3));
    }
    public String getTitle() {
        // Reads the displayed text, so it reflects the last setter call and not only the XML
        // ctnMidText.
        return Title.getText().toString();
    }
    public void setNoteEditTitle(String s){
        // The strip is shown first, so any call, even with an empty string, makes the note area
        // visible.
        edit_note.setVisibility(VISIBLE);
        Note_edit_title.setText(s);
    }
    public void setNoteEditTitleVisibility(int Visibility){
        edit_note.setVisibility(Visibility);
    }
    public void setRightVisibility(int visibility){
        right_l.setVisibility(visibility);
    }
    public void setLeftVisibility(int visibility){
        left_l.setVisibility(visibility);
    }

    public void setTopBgColor(int bg_color){
        // Only the current background changes; bg_color keeps the value read from XML.
        view.setBackgroundColor(bg_color);
    }

    public void setUserImage(String url,String title){
        // Only the title text changes; its color stays as last set.
        Title.setText(title);
    }
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_top_navigation, CustomTopNavigation.this, true);
        // Without ctnBgColor, bg_color is still 0, so this view's background becomes fully
        // transparent.
        view.setBackgroundColor(bg_color);
        user_image=(CircleImageView)view.findViewById(R.id.user_image);
        LeftButton = (ImageView) view.findViewById(R.id.left_image);
        LeftText = (TextView) view.findViewById(R.id.left_text);
        TitleImage = (ImageView) view.findViewById(R.id.title_image);
        Title = (TextView) view.findViewById(R.id.top_title);
        Note_edit_title= (TextView) view.findViewById(R.id.edit_note_title);
        edit_note= (LinearLayout) view.findViewById(R.id.edit_note);
        RightButton = (ImageView) view.findViewById(R.id.right_image);
        RightText = (TextView) view.findViewById(R.id.right_text);
        // These lines must run after the findViewById calls above. For example, an explicit
        // ctnLeftTextColor of #00000000 reads as 0 and is also replaced by the layout's color.
        left_color=left_color==0?LeftText.getCurrentTextColor():left_color;
        right_color=right_color==0?RightText.getCurrentTextColor():right_color;
        title_color=title_color==0?Title.getCurrentTextColor():title_color;
        left_l=(RelativeLayout) view.findViewById(R.id.left_l);
        right_l=(RelativeLayout) view.findViewById(R.id.right_l);
        // All four click targets share this one listener, and onClick tells them apart by view id.
        left_l.setOnClickListener(this);
        Title.setOnClickListener(this);
        right_l.setOnClickListener(this);
        edit_note.setOnClickListener(this);
        // Without an image the visibility flag is ignored, and the ImageView keeps the visibility
        // set in the layout.
        if (leftImage!=null){
            LeftButton.setBackground(leftImage);
            LeftButton.setVisibility(LeftButtonIsV?VISIBLE:GONE);
        }
        if (rightImage!=null){
            RightButton.setBackground(rightImage);
            RightButton.setVisibility(RightButtonIsV?VISIBLE:GONE);
        }
        if (titleImage!=null){
            TitleImage.setBackground(titleImage);
            TitleImage.setVisibility(TitleImageIsV?VISIBLE:GONE);
        }
        // Text color is applied only along with text. Without text, the resolved colors still stay
        // in the fields, and setTitleText reuses title_color.
        if (left_str!=null){
            LeftText.setText(left_str);
            LeftText.setTextColor(left_color);
        }
        if (title_str!=null){
            Title.setText(title_str);
            Title.setTextColor(title_color);
        }
        if (right_str!=null){
            RightText.setText(right_str);
            RightText.setTextColor(right_color);
        }
    }


    @Override
    public void onClick(View view) {
        if (topOnClickListener!=null){
            switch (view.getId()){
                case R.id.top_title:
                    topOnClickListener.TitleOnClick();
                    break;
                // The note strip reports as a title click, so the listener cannot tell the two
                // apart.
                case R.id.edit_note:
                    topOnClickListener.TitleOnClick();
                    break;
                case R.id.left_l:
                    topOnClickListener.LeftOnClick();
                    break;
                case R.id.right_l:
                    topOnClickListener.RightOnClick();
                    break;
                default:
                    break;
            }
        }
    }

    public void setTopOnClickListener(TopOnClickListener topOnClickListener) {
        this.topOnClickListener = topOnClickListener;
    }

    /**
     * Implementations receive these calls on the main thread, one method per tap area.
     */
    public interface TopOnClickListener {
        void LeftOnClick();

        void RightOnClick();

        void TitleOnClick();
    }
}
