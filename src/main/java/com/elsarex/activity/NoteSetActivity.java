/*
 * Shows and edits three display settings for the note title whose id arrives as the "titleid"
 * extra: the 顶部/底部 position label, the fd switch and the ly switch. Each setting is kept in the
 * "userFile" shared preferences and mirrored into the database through updateNoteTitleSet, which
 * always receives all three current values at once. initView loads the stored values and sets the
 * widgets before initListener attaches the switch listeners, so the initial setChecked calls do
 * not trigger a write.
 */
package com.elsarex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.SharedPrefUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_note_set)
public class NoteSetActivity extends BaseActivity {
    Context context;
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    SharedPrefUtil sharedPrefUtil=null;
    /**
     * The String flags hold "0" or "1" and are re-read from the preferences after every toggle, so
     * the next toggle and the next database update see the current state.
     */
    String userid,addcopy,addicon,addliuyan;
    @ViewInject(R.id.wz)
    TextView wz;
    @ViewInject(R.id.fd)
    Switch fd;
    @ViewInject(R.id.ly)
    Switch ly;

    @ViewInject(R.id.wz_ll)
    LinearLayout wz_ll;
    /**
     * A stored 1 shows the fd switch off and any other value shows it on, so the stored value is
     * the inverse of the switch.
     */
    int addfenduan=0;

    /**
     * Empty until initView reads the intent extra; it is the row key for every database update
     * made here.
     */
    String titleid="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setLightStatusBar(true);
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void initView() {
        context=this;
        titleid=getIntent().getStringExtra("titleid");
        sharedPrefUtil=new SharedPrefUtil(context,"userFile");
        userid=sharedPrefUtil.getString(context,"userFile","userId","");
        addcopy=sharedPrefUtil.getString(context,"userFile","addqdcopy","0");
        addicon=sharedPrefUtil.getString(context,"userFile","addqdicon","0");
        addfenduan=sharedPrefUtil.getInt(context,"userFile","addfenduan",0);
        addliuyan=sharedPrefUtil.getString(context,"userFile","addliuyan","0");
        // A stored "0" or an absent value shows 顶部; any other value shows 底部.
        if(addcopy.equals("0")){
            wz.setText("顶部");
        }else {
            wz.setText("底部");
        }
        if(addfenduan==1){
            fd.setChecked(false);
        }else {
            fd.setChecked(true);
        }
        // As with addfenduan, "1" means the switch is off, and the default "0" leaves it on.
        if(addliuyan.equals("1")){
            ly.setChecked(false);
        }else {
            ly.setChecked(true);
        }
    }
    @Event(value ={R.id.wz_ll},type =View.OnClickListener.class )
    private void WZClick(View view){
        // The label sits on a row click rather than a switch, so the stored flag is flipped
        // between "1" and "0" instead of being read from a checked state.
        if(addcopy.equals("1")){
            sharedPrefUtil.putString(context,"userFile","addqdcopy","0");
            wz.setText("顶部");
        }else {
            sharedPrefUtil.putString(context,"userFile","addqdcopy","1");
            wz.setText("底部");
        }
        // Reads back the value just written, so the "1" default is not used here.
        addcopy=sharedPrefUtil.getString(context,"userFile","addqdcopy","1");
        // Stores the new position together with the unchanged switch values.
        DBUtil.getDBcApplication(context).updateNoteTitleSet(titleid,addcopy,addfenduan,addliuyan);
    }
    @Override
    protected void initListener() {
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
        fd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Toggles the stored int from the field and ignores the checked flag b, which
                // keeps the inverse mapping: switching on from a stored 1 stores 0.
                if(addfenduan==1){
                    sharedPrefUtil.putInt(context,"userFile","addfenduan",0);
                }else {
                    sharedPrefUtil.putInt(context,"userFile","addfenduan",1);
                }
                addfenduan=sharedPrefUtil.getInt(context,"userFile","addfenduan",0);
                DBUtil.getDBcApplication(context).updateNoteTitleSet(titleid,addcopy,addfenduan,addliuyan);

            }
        });
        ly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(addliuyan.equals("1")){
                    sharedPrefUtil.putString(context,"userFile","addliuyan","0");
                }else {
                    sharedPrefUtil.putString(context,"userFile","addliuyan","1");
                }
                // Re-reads the flag just written so the database update below sends the new value.
                addliuyan=sharedPrefUtil.getString(context,"userFile","addliuyan","0");
                DBUtil.getDBcApplication(context).updateNoteTitleSet(titleid,addcopy,addfenduan,addliuyan);

            }
        });

    }
}
