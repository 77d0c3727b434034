/*
 * Shows a feed screen made of an auto-cycling image slider above one list, filled from three
 * server queries whose raw JSON replies are also cached in shared preferences. When the view is
 * built it first rebuilds the screen from those cached replies, then posts the title, new and push
 * requests. Title entries feed the slider, while new entries followed by push entries form the
 * combined list behind the RecyclerView adapter. Once loading starts, the push request's
 * completion handler rebuilds the combined list and adapter and stops the pull-to-refresh spinner,
 * and the new request starts a further push request when it completes. Taps on a slide or a row
 * open the detail screen with the chosen entry's fields, mostly as string extras.
 */
package com.elsarex.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseFragment;
import com.elsarex.R;
import com.elsarex.activity.DiscoveryDetailActivity;
import com.elsarex.activity.DisoveryListActivity;
import com.elsarex.adapter.ThirdFragmentAdapter;
import com.elsarex.custom.FullyLinearLayoutManager;
import com.elsarex.custom.TextSliderView1;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment shown through BaseFragment's layout and initView hooks; all loading, caching and list
 * rebuilding happens on the main thread through the xUtils callbacks below.
 */
public class ThirdFragment extends BaseFragment {
    /**
     * Hosting activity, captured in initView; used to build intents, the adapter and the
     * preference helper.
     */
    private Context context;
    /**
     * Created in initView and used by the network callbacks to write each successful reply into
     * the "userFile" preferences; loadlocal builds its own instance for reading.
     */
    SharedPrefUtil sharedPrefUtil=null;
    SliderLayout  sliderLayout;
    ScrollView scrollview;
    private ThirdFragmentAdapter thirdFragmentAdapter;
    private RecyclerView  recyclerView;
    /**
     * Slider entries, kept newest changeTime first. Loads assign the parsed list to this field
     * rather than copying into it.
     */
    List<PubicBytitle.ListBean> publicByTitleList=new ArrayList<>();
    /**
     * Entries from the new request, kept newest createTime first; their count is the boundary
     * handed to the adapter.
     */
    List<PubicBytitle.ListBean> pubicByNewList=new ArrayList<>();
    /**
     * Entries from the push request, kept newest changeTime first.
     */
    List<PubicBytitle.ListBean> pubicByPushList=new ArrayList<>();
    /**
     * The one list object the adapter reads from. It is refilled with clear and addAll rather than
     * reassigned, so the reference held by adapters and the click listener stays valid; new
     * entries come first, then push entries.
     */
    List<PubicBytitle.ListBean> pubicByAllList=new ArrayList<>();
    List<PublicByUid.PageBean.ItemsBean> pubicByUidList=new ArrayList<>();
    TextView viewmy;
    private SmartRefreshLayout refreshLayout;
    /**
     * Handed to setStatusView on the first lazy fetch.
     */
    View statusView;
    @Override
    protected int getLayoutId() {
        return R.layout.third_frament;
    }

    /**
     * Called by a ViewPager-style host, possibly before initView has run, which is why the helper
     * checks isViewPrepared before touching any view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    /**
     * Covers hosts that show and hide the fragment with transactions instead of visibility hints;
     * only the transition to shown does anything.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            lazyFetchDataIfPrepared();
        }
    }

    /**
     * Runs at most once until onDestroy resets hasFetchData, and only applies the status view; the
     * actual data load is started from initView, not from here.
     */
    @Override protected void lazyFetchData() {
        setStatusView(statusView);
    }
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean hasFetchData;   // 标识已经触发过懒加载数据
    /**
     * 若视图准备完成并且fragment可见时进行加载数据
     */
    private void lazyFetchDataIfPrepared() {
        // All three conditions must hold. Example: a visibility hint arriving before initView sees
        // isViewPrepared false, so nothing runs and the fetch waits for the next time the fragment
        // becomes visible.
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true;
            lazyFetchData();
        }
        // Before initView there is no scroll view to reset.
        if (!isViewPrepared) return;
        // Each time the fragment becomes visible it is brought back to the top. The posted scroll
        // runs after any pending layout, so it still lands at the top once the list has grown; the
        // direct calls below cover a view that is already laid out.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
        scrollview.smoothScrollTo(0, 0);
        scrollview.fullScroll(ScrollView.FOCUS_UP);
        scrollview.setFocusable(true);
    }
    @Override
    public void onDestroy() {
        // Clearing both flags means a later initView on this instance counts as a fresh view and
        // the next visible state runs the lazy step again.
        super.onDestroy();
        hasFetchData = false;
        isViewPrepared = false;
    }
    @Override
    protected void initView(View view) {
        // Set before anything else so visibility callbacks from here on pass the readiness check;
        // everything below runs on the main thread, so no callback can slip in before the views
        // are found.
        isViewPrepared = true;
        context = getActivity();
        statusView = view.findViewById(R.id.statusView);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        sliderLayout = (SliderLayout) view.findViewById(R.id.sliderlayout);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        // The adapter keeps a reference to pubicByAllList itself. That list may still be empty
        // here, in which case the boundary count passed with it is zero.
        thirdFragmentAdapter=new ThirdFragmentAdapter(context,pubicByAllList,pubicByNewList.size());
        viewmy=(TextView)view.findViewById(R.id.viewmy);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        // Nested scrolling is turned off for the list because it sits inside the ScrollView and
        // should scroll together with it.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        recyclerView.setAdapter(thirdFragmentAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Must follow the adapter assignment, because the click listener is registered on that
        // adapter instance.
        initRecyClick();
        initSmartRefreshLayout();
        viewmy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Opens the list screen with an int extra "flag" of 2; the receiving activity
                 // reads the value.
                 Intent intent = new Intent(context, DisoveryListActivity.class);
                            intent.putExtra("flag", 2);
                            startActivity(intent);
            }
        });
        // Cached replies go on screen immediately; loaddata then replaces them as each server
        // reply arrives. loadlocal may swap in a new adapter, and initRecyClick re-registers the
        // click listener when it does.
        loadlocal();
        loaddata();
        // Posted so the jump to the top happens after the first layout pass, when the slider and
        // list have their real heights.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }
    /**
     * The listener indexes pubicByAllList at click time, so a position below the new-entry count
     * is a new entry and the rest are push entries. Numeric fields are prefixed with an empty
     * string, so they travel as String extras, while style stays an int under "stylee". The detail
     * screen is started for a result with request code 109.
     */
    private void initRecyClick() {
        thirdFragmentAdapter.setOnItemClickLitener(new ThirdFragmentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, DiscoveryDetailActivity.class);
                intent.putExtra("title", pubicByAllList.get(position).titles);
                intent.putExtra("titleId", pubicByAllList.get(position).titleId);
                intent.putExtra("path", pubicByAllList.get(position).imgPath);
                intent.putExtra("goodNum", "" +pubicByAllList.get(position).goodNum);
                intent.putExtra("redNum",""+pubicByAllList.get(position).redNum);
                intent.putExtra("name",pubicByAllList.get(position).uname);
                intent.putExtra("time",pubicByAllList.get(position).createTime);
                intent.putExtra("num",""+pubicByAllList.get(position).num);
                intent.putExtra("uid",""+pubicByAllList.get(position).uid);
                intent.putExtra("stylee",pubicByAllList.get(position).style);
                startActivityForResult(intent, 109);
            }
        });
    }
    /**
     * Pull-to-refresh reruns the full load; the spinner is stopped only in the push request's
     * onFinished, which runs whether that request succeeds, fails or is cancelled.
     */
    private void initSmartRefreshLayout() {
        refreshLayout.setRefreshHeader(header1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                   loaddata();
            }
        });
    }

    /**
     * Reads back the raw replies the network callbacks stored. Only status-0 replies are ever
     * written under these keys, and a status-1 reply overwrites the key with an empty string, so a
     * stored value either parses to a successful reply or yields no object and its branch is
     * skipped.
     */
    private void loadlocal() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        String qdtitle = sharedPrefUtil.getString(getActivity(), "userFile", "qdfxtitle", "");
        String qdnew = sharedPrefUtil.getString(getActivity(), "userFile", "qdfxnew", "");
        String qdpush = sharedPrefUtil.getString(getActivity(), "userFile", "qdfxpush", "");
        // The value read under "qdfxme" is not kept.
        sharedPrefUtil.getString(getActivity(), "userFile", "qdfxme", "");
        Gson gson=new Gson();
        PubicBytitle publiByTitle=gson.fromJson(qdtitle,PubicBytitle.class);
        if(publiByTitle!=null&&publiByTitle.status==0){
            publicByTitleList.clear();
            // The old list is emptied, then the field is pointed at the parsed list, so later
            // sorts and slider builds work on the parsed object.
            publicByTitleList=publiByTitle.list;
            // Sorts newest first. If o1's changeTime is earlier than o2's, compare returns 1 and
            // o1 goes after o2. The 'T' between date and time is replaced by a space before
            // DateUtil.parseDateTimeSs parses the value. Equal times return -1 rather than 0.
            Collections.sort(publicByTitleList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                    return  DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before( DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                }
            });
            // The slider is built from cache only when a cached title reply parsed; otherwise it
            // stays empty until the network reply arrives.
            SliderLayoutInit();
        }
        PubicBytitle publicByNew=gson.fromJson(qdnew,PubicBytitle.class);
        if(publicByNew!=null&&publicByNew.status==0){
            pubicByNewList.clear();
            pubicByNewList=publicByNew.list;
            // Same newest-first ordering, but keyed on createTime instead of changeTime.
            Collections.sort(pubicByNewList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                    return  DateUtil.parseDateTimeSs(o1.createTime.replace('T',' ')).before( DateUtil.parseDateTimeSs(o2.createTime.replace('T',' '))) ? 1 : -1;
                }
            });

        }
        PubicBytitle publicByPush=gson.fromJson(qdpush,PubicBytitle.class);
        if(publicByPush!=null&&publicByPush.status==0){
            pubicByPushList.clear();
            pubicByPushList=publicByPush.list;

            Collections.sort(pubicByPushList, new Comparator<PubicBytitle.ListBean>() {
                @Override
                public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                    return  DateUtil.parseDateTimeSs(o1.changeTime.replace('T',' ')).before( DateUtil.parseDateTimeSs(o2.changeTime.replace('T',' '))) ? 1 : -1;
                }
            });
            // The combined list is rebuilt only inside this branch, so cached new entries appear
            // only when a push cache also parsed. Example: 3 new and 4 push entries give 7 rows,
            // with the adapter told 3, so rows 0 to 2 are new entries and rows 3 to 6 are push
            // entries.
            pubicByAllList.clear();

            pubicByAllList.addAll(pubicByNewList);
            pubicByAllList.addAll(pubicByPushList);
            // A fresh adapter is built because the boundary count is fixed when the adapter is
            // constructed. The listener lives on the old adapter, hence initRecyClick again.
            thirdFragmentAdapter=new ThirdFragmentAdapter(context,pubicByAllList,pubicByNewList.size());
            recyclerView.setAdapter(thirdFragmentAdapter);
            initRecyClick();
        }
    }
    /**
     * Rebuilds the whole slider from publicByTitleList in its current sorted order; an empty list
     * leaves an empty slider.
     */
    private void SliderLayoutInit() {
        // slides from an earlier load are replaced, not appended
        sliderLayout.removeAllSliders();
        for (final PubicBytitle.ListBean bean : publicByTitleList) {
            // Each slide shows the entry's titles text and crops its image to fill the slide.
            TextSliderView1 textSliderView = new TextSliderView1(getActivity());
            textSliderView
                    .description(bean.titles)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            // The image address is built from the entry's imgPath plus fixed image type and size
            // parameters.
            textSliderView.image("http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + bean.imgPath + "&imageType=15&imageSizeType=1");
            // Carries the same extras as a list-row tap, but the detail screen is started without
            // a request code, so no result comes back for slide taps.
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                     Intent intent = new Intent(context, DiscoveryDetailActivity.class);
                    intent.putExtra("title", bean.titles);
                    intent.putExtra("titleId", bean.titleId);
                    intent.putExtra("path", bean.imgPath);
                    intent.putExtra("goodNum", "" + bean.goodNum);
                    intent.putExtra("redNum",""+bean.redNum);
                    intent.putExtra("name",bean.uname);
                    intent.putExtra("time",bean.createTime);
                    intent.putExtra("num",""+bean.num);
                    intent.putExtra("uid",""+bean.uid);
                    intent.putExtra("stylee",bean.style);
                    startActivity(intent);
                }
            });
            sliderLayout.addSlider(textSliderView);
        }
        // Accordion page transition, indicator centred at the bottom, and a 3000 ms auto-cycle
        // interval.
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setDuration(3000);

    }
    /**
     * The three requests are asynchronous and run concurrently; each callback updates only its own
     * list. The push request is started here and again from the new request's onFinished, so each
     * load ends with at least two combined-list rebuilds.
     */
    private void loaddata() {
            userDetail_findDetailPubicBytitle();
            userDetail_findDetailPubicByNew();
            userDetail_findDetailPubicByPush();
            // Already true after initView; setting it again here has no effect on the lazy-load
            // flags.
            isViewPrepared = true;

    }

    /**
     * Fetches the slider entries, asking for nowPage 1 with pageNum 5.
     */
    private void userDetail_findDetailPubicBytitle() {
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findDetailPubicBytitle.do");
        params.addBodyParameter("nowPage", "1");
        params.addBodyParameter("pageNum", "5");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply changes nothing: the cache, the list and the slider keep what
                // they had.
                if(!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    PubicBytitle publiByTitle = gson.fromJson(result, PubicBytitle.class);
                    // Status 0: the raw reply becomes the new cache, and the parsed list replaces
                    // the slider entries, sorted newest changeTime first.
                    if (publiByTitle.status == 0) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxtitle", result);
                        publicByTitleList.clear();
                        publicByTitleList = publiByTitle.list;
                        Collections.sort(publicByTitleList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                                return DateUtil.parseDateTimeSs(o1.changeTime.replace('T', ' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T', ' '))) ? 1 : -1;
                            }
                        });
                    } else if (publiByTitle.status == 1) {
                        // Status 1 wipes both the cache and the list, so the slider rebuilt below
                        // ends up empty. Any other status leaves the previous entries in place,
                        // but the slider is still rebuilt from them.
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxtitle", "");
                        publicByTitleList.clear();
                    }
                    // Runs for every non-empty reply, whatever its status, and replaces all slides
                    // instead of appending.
                    SliderLayoutInit();
                }
            }
            // Errors and cancellation are ignored; the slides from cache or from the previous load
            // stay on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Fetches the entries that lead the combined list, asking for nowPage 1 with pageNum 10. This
     * callback never rebuilds the adapter itself; the push callback does.
     */
    private void userDetail_findDetailPubicByNew() {
        RequestParams params=new RequestParams("http://203.0.113.10/timetable/userDetail_findDetailPubicByNew.do");
        params.addBodyParameter("nowPage","1");
        params.addBodyParameter("pageNum","10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    PubicBytitle publiByTitle = gson.fromJson(result, PubicBytitle.class);
                    // Same status handling as the title request, but the list is sorted by
                    // createTime and cached under "qdfxnew".
                    if (publiByTitle.status == 0) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxnew", result);
                        pubicByNewList.clear();
                        pubicByNewList = publiByTitle.list;
                        Collections.sort(pubicByNewList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                                return DateUtil.parseDateTimeSs(o1.createTime.replace('T', ' ')).before(DateUtil.parseDateTimeSs(o2.createTime.replace('T', ' '))) ? 1 : -1;
                            }
                        });
                    } else if (publiByTitle.status == 1) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxnew", "");
                        pubicByNewList.clear();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            // xUtils calls onFinished after success, error or cancellation alike. Starting the
            // push request here means its rebuild sees pubicByNewList after this reply has been
            // applied, even when the push request started by loaddata finished first.
            @Override
            public void onFinished() {
                userDetail_findDetailPubicByPush();
            }
        });
    }
    /**
     * Fetches the entries placed after the new entries in the combined list, asking for nowPage 1
     * with pageNum 10.
     */
    private void userDetail_findDetailPubicByPush() {
        RequestParams params=new RequestParams("http://203.0.113.10/timetable/userDetail_findDetailPubicByPush.do");
        params.addBodyParameter("nowPage","1");
        params.addBodyParameter("pageNum","10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    PubicBytitle publiByTitle = gson.fromJson(result, PubicBytitle.class);
                    // Status 0 caches the reply under "qdfxpush" and replaces the list, sorted by
                    // changeTime; status 1 clears both the cache and the list.
                    if (publiByTitle.status == 0) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxpush", result);
                        pubicByPushList.clear();
                        pubicByPushList = publiByTitle.list;
                        Collections.sort(pubicByPushList, new Comparator<PubicBytitle.ListBean>() {
                            @Override
                            public int compare(PubicBytitle.ListBean o1, PubicBytitle.ListBean o2) {
                                return DateUtil.parseDateTimeSs(o1.changeTime.replace('T', ' ')).before(DateUtil.parseDateTimeSs(o2.changeTime.replace('T', ' '))) ? 1 : -1;
                            }
                        });
                    } else if (publiByTitle.status == 1) {
                        sharedPrefUtil.putString(getActivity(), "userFile", "qdfxpush", "");
                        pubicByPushList.clear();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
               // Runs even when the request failed, so the refresh spinner always stops and the
               // combined list is rebuilt from whatever the new and push lists hold at this
               // moment.
               refreshLayout.finishRefresh();
                // The list is cleared and refilled in place, so the adapter and click listener
                // keep reading the same object.
                pubicByAllList.clear();
                pubicByAllList.addAll(pubicByNewList);
                pubicByAllList.addAll(pubicByPushList);
                // A new adapter carries the new boundary count. The old adapter's click listener
                // does not carry over, so initRecyClick must run after every swap or taps would do
                // nothing.
                thirdFragmentAdapter=new ThirdFragmentAdapter(context,pubicByAllList,pubicByNewList.size());
                recyclerView.setAdapter(thirdFragmentAdapter);
                initRecyClick();
            }
        });
    }
    /**
     * Gson-mapped shape of a paged reply: a status and message plus a page wrapper holding the
     * items. Its item type is the element type of pubicByUidList.
     */
    public class PublicByUid {

        public String message;
        public int status;
        /**
         * Holds the paging counters and the list of items.
         */
        public PageBean page;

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

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * Paging data of the reply: page size, total count, total pages, current page and the
         * items on that page.
         */
        public class PageBean {

            public int pageSize;
            public int totalCount;
            public int totalPage;
            public int currentPage;
            /**
             * The entries of the current page, each mapped to ItemsBean.
             */
            public List<ItemsBean> items;

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * One entry of a paged reply, with the same fields as PubicBytitle.ListBean, so values
             * can be handled the same way as list entries.
             */
            public class ItemsBean {

                public int id;
                /**
                 * Timestamp text whose date and time may be separated by 'T'; ListBean's matching
                 * field is the sort key for slider and push entries.
                 */
                public String changeTime;
                public String titleId;
                public String titles;
                public int style;
                public String remark;
                public int orderId;
                public int isTop;
                public Object remark1;
                public String uname;
                public String contents;
                public Object remark2;
                public int ltype;
                public Object remark3;
                public String createTime;

                public Object remark4;
                /**
                 * Carried as text, unlike goodNum and redNum, which are ints.
                 */
                public String num;

                public Object remark5;
                public String imgUrl;
                public int states;
                public String cpath;
                public int goodNum;
                public String imgPath;
                public String curl;
                public Object remark6;
                public Object shareUrl;

                public int uid;

                public int redNum;

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public Object getRemark6() {
                    return remark6;
                }

                public void setRemark6(Object remark6) {
                    this.remark6 = remark6;
                }

                public int getStates() {
                    return states;
                }

                public void setStates(int states) {
                    this.states = states;
                }

                public int getStyle() {
                    return style;
                }

                public void setStyle(int style) {
                    this.style = style;
                }

                public Object getRemark1() {
                    return remark1;
                }

                public void setRemark1(Object remark1) {
                    this.remark1 = remark1;
                }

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

                public Object getRemark2() {
                    return remark2;
                }

                public void setRemark2(Object remark2) {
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

                public Object getRemark3() {
                    return remark3;
                }

                public void setRemark3(Object remark3) {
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

                public Object getEndstate() {
                    return endstate;
                }

                public void setEndstate(Object endstate) {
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


                public Object endstate;
            }
        }
    }
    /**
     * Gson model shared by all three requests and their cached copies. The code treats status 0 as
     * a reply whose list replaces the current entries and status 1 as an instruction to clear
     * them; other values leave the entries as they were.
     */
    public class PubicBytitle {

        /**
         * 0 and 1 are the only values the callbacks act on; loadlocal only accepts 0.
         */
        public int status;
        public String downTime;
        public String message;
        public Object tDelList;
        public Object delList;
        /**
         * The entries, assigned directly to the fragment's list fields and then sorted in place.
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
         * One feed entry. It supplies slide and row content and the extras passed to the detail
         * screen.
         */
        public class ListBean {

            public int ltype;
            /**
             * Kept as text and passed as the "num" extra.
             */
            public String num;
            public int isTop;
            public int orderId;
            public Object shareUrl;
            /**
             * Sort key, newest first, for slider and push entries; its 'T' separator is replaced
             * by a space before parsing.
             */
            public String changeTime;
            /**
             * Sort key, newest first, for new entries, and sent unchanged as the "time" extra.
             */
            public String createTime;
            public int id;
            public String imgUrl;
            /**
             * Passed as the "titleId" extra.
             */
            public String titleId;
            /**
             * Used as the slide caption and the "title" extra.
             */
            public String titles;
            /**
             * Passed as the int extra "stylee".
             */
            public int style;
            /**
             * Used both to build the slide image address and as the "path" extra.
             */
            public String imgPath;
            public String remark;
            public String curl;
            public String cpath;
            public  Object endstate;
            /**
             * Turned into a String for the "redNum" extra, as goodNum is for "goodNum".
             */
            public int redNum;
            /**
             * Passed as the "name" extra.
             */
            public String uname;
            public int states;
            public String contents;
            public int goodNum;
            /**
             * Turned into a String for the "uid" extra.
             */
            public int uid;
            public Object remark1;
            public Object remark2;
            public Object remark3;
            public Object remark4;
            public Object remark5;
            public Object remark6;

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



            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public Object getRemark1() {
                return remark1;
            }

            public void setRemark1(Object remark1) {
                this.remark1 = remark1;
            }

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

            public Object getRemark2() {
                return remark2;
            }

            public void setRemark2(Object remark2) {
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

            public Object getRemark3() {
                return remark3;
            }

            public void setRemark3(Object remark3) {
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

            public Object getEndstate() {
                return endstate;
            }

            public void setEndstate(Object endstate) {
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

            public Object getRemark6() {
                return remark6;
            }

            public void setRemark6(Object remark6) {
                this.remark6 = remark6;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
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
        }
    }
}
