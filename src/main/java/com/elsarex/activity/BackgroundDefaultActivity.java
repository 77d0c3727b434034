/*
 * Lets the user pick one of nine built-in background images from a three-column grid. The
 * launching intent's week_image extra chooses which preference key the choice is written to.
 * Tapping a cell stores that cell's position under the key in the userFile preferences and closes
 * the screen. initView must run before any cell is clicked, because it creates the preference
 * helper the click handlers use. onResume sets the same adapter again, which makes the grid rebind
 * every cell.
 */
package com.elsarex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_default_bg)
public class BackgroundDefaultActivity extends BaseActivity {
    Context context;
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Slot number appended to the preference key. It stays 1 when the intent carries no week_image
     * extra.
     */
    int week_image = 1;
    SharedPrefUtil sharedPrefUtil = null;
    BackgroundGridAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        week_image = getIntent().getIntExtra("week_image", 1);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        adapter = new BackgroundGridAdapter();
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerview.setAdapter(adapter);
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
    }

    class BackgroundGridAdapter extends RecyclerView.Adapter<BackgroundGridAdapter.ViewHolder> {
        /**
         * The index in this array is the value saved on click. Reordering the entries would change
         * which image an already saved index refers to.
         */
        int imageR[] = {
                R.mipmap.defaultbg,
                R.mipmap.a1,
                R.mipmap.b1,
                R.mipmap.c1,
                R.mipmap.d1,
                R.mipmap.e1,
                R.mipmap.f1,
                R.mipmap.g1,
                R.mipmap.h1,
        };

        @Override
        public BackgroundGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.set_bg_item, parent, false);
            BackgroundGridAdapter.ViewHolder viewHolder = new BackgroundGridAdapter.ViewHolder(view);
            // The holder's fields are filled by annotation injection against the inflated item
            // view, so its constructor does no lookups of its own.
            x.view().inject(viewHolder, view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(BackgroundGridAdapter.ViewHolder holder, final int position) {

            //图片设置
            int itemWidth = (UiUtils.getScreenWidths(context) - 20) / 3;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemWidth);
            holder.bg_item_view.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Right and bottom margins of 10 dp inside each square leave visible gaps between
            // neighbouring images.
            params1.setMargins(0, 0, UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
            holder.bg_item_imag.setLayoutParams(params1);
            // The label and checkbox from the shared item layout are hidden, so the checked state
            // set below is never visible here.
            holder.bg_item_tv.setVisibility(View.GONE);
            holder.bg_item_cb.setVisibility(View.GONE);

            //设置默认图片数据
            holder.bg_item_imag.setBackground(context.getResources().getDrawable(imageR[position]));
            holder.bg_item_cb.setChecked(false);
            holder.bg_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The key is the fixed prefix plus week_image, and the value is the position
                    // as a string. With week_image 3, tapping the fourth cell stores "3" under
                    // CUSTIOMMOSTIMAGE3. The final position captured at bind time stays correct
                    // because the image list never changes.
                    sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE" + week_image, "" + position);
                    finish();


                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the image array itself, so every position passed to
            // onBindViewHolder indexes inside it.
            return imageR.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.bg_item_view)
            RelativeLayout bg_item_view;
            @ViewInject(R.id.bg_item_cb)
            CheckBox bg_item_cb;
            @ViewInject(R.id.bg_item_tv)
            TextView bg_item_tv;
            @ViewInject(R.id.bg_item_imag)
            ImageView bg_item_imag;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
