/*
 * Robolectric tests drive the discovery tab and its list, detail and carousel-management screens
 * through a Phone, while DiscoverySteps plays the other users by posting straight to the server
 * replacement. Each test first seeds the server (new tourist users, published lists, admin
 * options), then launches the app or starts one screen, waits with until for the asynchronous
 * replies, and checks both what the screen shows and what the server now lists through listed.
 * Most titles carry System.nanoTime so that each stays unique among the lists already on the
 * server. The admin tests store isadmin in the prefs before they start a screen.
 */
package com.elsarex.activity;

import static com.elsarex.activity.DiscoverySteps.*;
import static com.elsarex.activity.EditorTest.until;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsarex.MainActivity;
import com.elsarex.Phone;
import com.elsarex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import java.util.List;

/** The discovery tab and its screens: public lists of every user. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /**
     * Reads the title in the screen's customTopNa bar; the tests use it to tell which list a
     * DisoveryListActivity or DisoveryManageListActivity was opened for.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.customTopNa).findViewById(R.id.top_title)).getText().toString();
    }

    /**
     * Both lists are published and given their options before the phone launches, so the tab's
     * first load already holds them.
     */
    @Test
    public void discoveryTabShowsCarouselNewAndRecommendedListsAndOpensThem() {
        int other = newUser("小王");
        String shop = publish(other, "周末采购", "牛奶", "面包");
        String trip = publish(other, "旅行清单", "护照", "相机");
        option(shop, 3); // 轮播
        option(trip, 1); // 推荐
        Phone phone = new Phone().launch();
        MainActivity main = phone.waitFor(MainActivity.class);
        // The tab container is looked up before the discovery click; every later text or view
        // lookup is limited to it, so the other tabs' views are not matched.
        View tab = main.findViewById(R.id.third_f);
        phone.click(main.findViewById(R.id.discovery));
        // The recommended list appears twice once loaded, once among the new lists and once in the
        // recommended section.
        until(phone, "the new and the recommended lists", () -> Collections.frequency(phone.texts(), "旅行清单") == 2);
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("周末采购", "旅行清单", "最新清单", "推荐清单", "我分享的清单")));
        // fewer than ten new lists: the recommended row after them still is a recommended row, under its own header
        RecyclerView rv = tab.findViewById(R.id.recyclerview);
        View pushed = null; // the second 旅行清单 row: the one in the 推荐 section
        // Each match overwrites pushed, so it ends on the last laid-out 旅行清单 row, the one below
        // the new section.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if ("旅行清单".contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText())) {
                pushed = rv.getChildAt(i);
            }
        }
        // A list just published has no views or likes, so both counts read zero; a visible
        // top_view means this row carries its section's header.
        assertEquals("浏览0  赞0", ((TextView) pushed.findViewById(R.id.other)).getText().toString());
        assertEquals(View.VISIBLE, pushed.findViewById(R.id.top_view).getVisibility());
        assertEquals("推荐清单", ((TextView) pushed.findViewById(R.id.type_name)).getText().toString());

        // pull to refresh brings a list published meanwhile
        String later = "新" + System.nanoTime();
        // Published after the tab has loaded, so only a refresh can bring it in.
        publish(other, later, "一");
        // A positive dy on the refresh layout is a pull down, which reloads the tab.
        drag(phone, tab.findViewById(R.id.refreshLayout), 600);
        until(phone, "the list published meanwhile", () -> phone.texts().contains(later));
        assertTrue(phone.texts().contains(later));

        // text returns the first visible match in traversal order, the row in the new section; its
        // parent is the clickable row.
        phone.click((View) text(tab, "旅行清单").getParent());
        phone.waitFor(DiscoveryDetailActivity.class);
        until(phone, "the list's items", () -> phone.texts().containsAll(List.of("护照", "相机")));
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("旅行清单", "护照", "相机")));
        // leave presses back up to five times while the detail screen is still on top.
        leave(phone, DiscoveryDetailActivity.class);

        // The first visible 更多 belongs to the new section, which the title check on the opened
        // screen confirms.
        phone.click(text(tab, "更多"));
        assertEquals("最新清单", title(phone.waitFor(DisoveryListActivity.class)));
        leave(phone, DisoveryListActivity.class);
        phone.click(text(tab, "我分享的清单"));
        assertEquals("我分享的清单", title(phone.waitFor(DisoveryListActivity.class)));
    }

    /** Opens the detail screen of a public list as a discovery row does. */
    private static DiscoveryDetailActivity openDetail(Phone phone, int uid, String num, String title, int style) {
        // The extras copy what a discovery row passes; titleId is built as publish builds it ("t"
        // plus the title's hash), so the screen's requests find the published items.
        phone.start(new Intent(phone.app, DiscoveryDetailActivity.class).putExtra("title", title)
                .putExtra("titleId", "t" + title.hashCode()).putExtra("path", "").putExtra("goodNum", "0")
                .putExtra("redNum", "0").putExtra("name", "小李").putExtra("time", "2024-03-05T08:09:10")
                .putExtra("num", num).putExtra("uid", "" + uid).putExtra("stylee", style));
        return phone.waitFor(DiscoveryDetailActivity.class);
    }

    @Test
    public void detailShowsTheListLikesOnceAndItsMenuAddsCollectsSendsAndDraws() {
        int other = newUser("小李");
        // The remainder keeps the suffix to at most eight digits, so the title is at most ten
        // characters; for example a nanoTime of 123456789012 gives 56789012 and the title
        // 家务56789012.
        String title = "家务" + System.nanoTime() % 100000000; // home rows show 16 characters of a title
        String num = publish(other, title, "洗碗", "拖地", "倒垃圾");
        Phone phone = new Phone().launch();
        MainActivity main = phone.waitFor(MainActivity.class);
        DiscoveryDetailActivity detail = openDetail(phone, other, num, title, 2);
        until(phone, "the list's items", () -> phone.texts().containsAll(List.of("洗碗", "拖地", "倒垃圾")));
        List<String> texts = phone.texts();
        // The time extra is shown as month-day hour:minute after the author's name, the items are
        // numbered from 1., and the like count starts at 0人.
        assertTrue(texts.toString(), texts.containsAll(List.of(title, "@小李 03-05 08:09", "1.", "洗碗", "2.", "拖地", "3.", "倒垃圾", "0人")));
        // The view count is matched by pattern, as opening the screen may itself count a view.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("浏览\\d+次")));

        // Two presses of zan must count only one like, both on screen (1人) and in the server's
        // goodNum below.
        phone.click(detail.findViewById(R.id.zan)).run(300);
        phone.click(detail.findViewById(R.id.zan)).run(300);
        until(phone, "the like counted", () -> phone.texts().contains("1人"));
        assertTrue(phone.texts().contains("1人"));
        assertEquals(1, post("userDetail_downTbUserDetailAdsGoodnum", "titleId", "t" + title.hashCode(), "uId", "" + other)
                .getAsJsonArray("list").get(0).getAsJsonObject().get("goodNum").getAsInt());

        // Each menu action opens the menu again, since dialog() returns only the latest dialog and
        // the previous one has been used.
        phone.click(detail.findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.add_main));
        assertTrue(phone.texts().contains("已加入!"));
        phone.click(detail.findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.savemyqd));
        ListView kinds = dialog().findViewById(R.id.state_lv);
        // Position 1 picks the second kind in the list; the note tab check at the end shows where
        // this list was collected.
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);
        phone.run(300);
        assertEquals("收藏成功!", toast());

        phone.click(detail.findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.send_note));
        // Sending a note opens the person picker with the list's num and the isSendNote flag.
        ComusePersonActivity send = phone.waitFor(ComusePersonActivity.class);
        assertTrue(send.getIntent().getBooleanExtra("isSendNote", false));
        assertEquals(num, send.getIntent().getStringExtra("num"));
        leave(phone, ComusePersonActivity.class);
        phone.click(detail.findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.longimage));
        // The long-image screen is checked with an instance test on the top activity instead of
        // waitFor.
        assertTrue(String.valueOf(phone.top()), phone.top() instanceof DiscoveryDetailSaveLongImageActivity);
        leave(phone, DiscoveryDetailSaveLongImageActivity.class);
        leave(phone, DiscoveryDetailActivity.class);
        phone.waitFor(MainActivity.class);
        // The home screen shows the list added by add_main, as #title# @发现.
        assertTrue(phone.texts().toString(), phone.texts().contains("#" + title + "# @发现")); // 加入首页
        phone.click(main.findViewById(R.id.note));
        texts = phone.texts();
        // The collected list must come after the 工作(1) header, that is, be filed under that kind.
        assertTrue(texts.toString(), texts.contains("工作(1)")
                && texts.indexOf("#" + title + "# @发现") > texts.indexOf("工作(1)")); // 收藏到 工作
    }

    @Test
    public void publishingFromTheEditorPutsTheListInEveryonesDiscovery() {
        Phone phone = new Phone().launch();
        MainActivity main = phone.waitFor(MainActivity.class);
        // The app creates its tourist account asynchronously; the nickname stored in userFile
        // tells when it is done.
        until(phone, "a tourist account", () -> !prefs(phone).getString("uNickName", "").isEmpty());
        String me = prefs(phone).getString("uNickName", "");
        // tap climbs from the text to the nearest ancestor with a click listener, here the home
        // row of the default list.
        tap(phone, main.findViewById(R.id.frist_f), "清单的基本操作(4)");
        NoteEditActivity editor = phone.waitFor(NoteEditActivity.class);
        phone.click(editor.findViewById(R.id.customTopNa).findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.faxian)).run(300);
        until(phone, "the publish answered", () -> "分享成功".equals(toast()));
        assertEquals("分享成功", toast());
        // listed(0) asks the server directly, so this holds for any user's discovery tab, not just
        // this phone's.
        assertTrue(listed(0).contains("清单的基本操作")); // what every user's discovery tab gets
        leave(phone, NoteEditActivity.class);

        phone.click(main.findViewById(R.id.discovery));
        View tab = main.findViewById(R.id.third_f);
        drag(phone, tab.findViewById(R.id.refreshLayout), 600);
        // Rows show the publisher as @ plus the nickname.
        until(phone, "the published list", () -> phone.texts().containsAll(List.of("清单的基本操作", "@" + me)));
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("清单的基本操作", "@" + me)));
        tap(phone, tab, "我分享的清单");
        phone.waitFor(DisoveryListActivity.class);
        until(phone, "my shared lists", () -> phone.texts().contains("清单的基本操作"));
        assertTrue(phone.texts().toString(), phone.texts().contains("清单的基本操作"));
    }

    @Test
    public void listsPageTenAtATimeAndMySharedListIsDeletedBySwipe() {
        Phone phone = new Phone();
        int me = EditorTest.touristAccount(phone);
        int other = newUser("小赵");
        String prefix = "页" + System.nanoTime() + "-";
        // Twelve lists, plus the one below, ensure more than one page of ten exists.
        for (int i = 1; i <= 12; i++) {
            publish(other, prefix + i, "一");
        }
        String mine = "我的" + System.nanoTime();
        publish(me, mine, "一", "二");

        DisoveryListActivity list = (DisoveryListActivity) phone.start(new Intent(phone.app, DisoveryListActivity.class)
                .putExtra("flag", 0)).run(300).top();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        View refresh = list.findViewById(R.id.smartre);
        until(phone, "page 1", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals(10, rv.getAdapter().getItemCount());
        // Without isadmin, a swipe on a row of the new lists opens nothing, so the row's
        // horizontal scroll stays zero.
        View row = rowOf(phone, rv, mine); // not an admin: no panel to swipe open on 最新
        swipe(phone, row, -400, 0);
        assertEquals(0, row.getScrollX());

        // all counts every new list on the server (one page of up to 1000); a second page brings
        // the list to at most 20 rows. For example, with 15 lists on the server page 2 adds 5 and
        // the count stops at 15.
        int all = listed(0).size();
        // The list must show its last row before an upward drag counts as a load-more.
        rv.scrollToPosition(9);
        phone.run(200);
        // offline points the HTTP proxy at port 1, so the app's load-more fails and it shows 网络异常.
        offline(() -> { // a load-more that fails: the next one still brings page 2
            drag(phone, refresh, -600);
            until(phone, "the failed load", () -> "网络异常".equals(toast()));
        });
        // The test expects this retry to bring page 2, so the failed load must not have moved the
        // page on.
        drag(phone, refresh, -600); // at the end: load more
        until(phone, "page 2", () -> rv.getAdapter().getItemCount() == Math.min(all, 20));
        assertEquals(Math.min(all, 20), rv.getAdapter().getItemCount());
        // The row order is expected to match the server's: the last row of page 2 is the server's
        // list at that index.
        rowOf(phone, rv, listed(0).get(Math.min(all, 20) - 1)); // the rows of page 2 are laid out
        rv.scrollToPosition(0);
        phone.run(200);
        // A pull down at the top reloads from page 1, dropping page 2's rows.
        drag(phone, refresh, 600); // pull: page 1 again
        until(phone, "page 1 again", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals(10, rv.getAdapter().getItemCount());
        leave(phone, DisoveryListActivity.class);

        // flag 2 opens the screen titled 我分享的清单, which holds only this account's single published
        // list.
        list = (DisoveryListActivity) phone.start(new Intent(phone.app, DisoveryListActivity.class)
                .putExtra("flag", 2)).run(300).top();
        RecyclerView shared = list.findViewById(R.id.recyclerview);
        until(phone, "my shared list", () -> shared.getAdapter().getItemCount() == 1);
        assertEquals(1, shared.getAdapter().getItemCount());
        row = rowOf(phone, shared, mine);
        // For the owner, a swipe reveals more_ll, which deletes at once without a dialog.
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll)); // 删除
        until(phone, "the deletion answered", () -> "删除成功".equals(toast()));
        assertEquals("删除成功", toast());
        // The row is gone from the adapter and the list from the server.
        assertEquals(0, shared.getAdapter().getItemCount());
        assertFalse(listed(0).contains(mine));
    }

    @Test
    public void adminRecommendsPutsOnTheCarouselAndDeletesPublicLists() {
        Phone phone = new Phone();
        EditorTest.touristAccount(phone);
        // isadmin is written before any list screen starts, so the rows open an admin dialog on
        // swipe.
        prefs(phone).edit().putString("isadmin", "1").apply();
        int other = newUser("小钱");
        String a = "甲" + System.nanoTime(), b = "乙" + System.nanoTime();
        publish(other, a, "一");
        publish(other, b, "二");

        DisoveryListActivity news = (DisoveryListActivity) phone.start(new Intent(phone.app, DisoveryListActivity.class)
                .putExtra("flag", 0)).run(300).top();
        RecyclerView rv = news.findViewById(R.id.recyclerview);
        until(phone, "the new lists", () -> rv.getAdapter().getItemCount() > 0);
        View row = rowOf(phone, rv, a);
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll));
        phone.click(dialog().findViewById(R.id.add)).run(300); // 推荐
        until(phone, "the recommendation answered", () -> "修改成功".equals(toast()));
        assertEquals("修改成功", toast());
        assertTrue(listed(1).contains(a));
        row = rowOf(phone, rv, b);
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll));
        // In the same dialog, delete removes the list from the server and from the screen.
        phone.click(dialog().findViewById(R.id.delete)).run(300);
        until(phone, "the deletion answered", () -> "删除成功".equals(toast()));
        assertEquals("删除成功", toast());
        assertFalse(listed(0).contains(b));
        assertFalse(phone.texts().contains(b));
        leave(phone, DisoveryListActivity.class);

        // flag 1 opens the recommended lists, where the dialog's add puts a list on the carousel
        // instead of recommending it.
        DisoveryListActivity push = (DisoveryListActivity) phone.start(new Intent(phone.app, DisoveryListActivity.class)
                .putExtra("flag", 1)).run(300).top();
        RecyclerView pushed = push.findViewById(R.id.recyclerview);
        until(phone, "the recommended lists", () -> pushed.getAdapter().getItemCount() > 0);
        row = rowOf(phone, pushed, a);
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll));
        phone.click(dialog().findViewById(R.id.add)).run(300); // 加入轮播
        until(phone, "加入轮播 answered", () -> "修改成功".equals(toast()));
        assertTrue(listed(3).contains(a));
        // The row view still shows the same list, so it is swiped again for the next action.
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll));
        ShadowToast.reset(); // the same toast as 加入轮播's
        phone.click(dialog().findViewById(R.id.cancel_add)).run(300); // 取消推荐
        until(phone, "取消推荐 answered", () -> "修改成功".equals(toast()));
        assertFalse(listed(1).contains(a));
        // The top bar's right button of the recommended lists opens the carousel management
        // screen.
        phone.click(push.findViewById(R.id.customTopNa).findViewById(R.id.right_l));
        DisoveryManageListActivity manage = phone.waitFor(DisoveryManageListActivity.class);
        phone.run(300);
        assertEquals("轮播清单", title(manage));
        RecyclerView carousel = manage.findViewById(R.id.recyclerview);
        until(phone, "the carousel lists", () -> carousel.getAdapter().getItemCount() > 0);
        row = rowOf(phone, carousel, a);
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll));
        ShadowToast.reset();
        // On the carousel screen, add takes the list off the carousel.
        phone.click(dialog().findViewById(R.id.add)).run(300); // 移出轮播
        until(phone, "移出轮播 answered", () -> "修改成功".equals(toast()));
        assertEquals("修改成功", toast());
        assertFalse(listed(3).contains(a));
    }

    @Test
    public void aCarouselListMovedToTheTopIsTheOneItsRowDeletes() {
        Phone phone = new Phone();
        EditorTest.touristAccount(phone);
        prefs(phone).edit().putString("isadmin", "1").apply();
        int other = newUser("店主");
        option(publish(other, "甲店清单" + System.nanoTime(), "一"), 3);
        option(publish(other, "乙店清单" + System.nanoTime(), "二"), 3);
        option(publish(other, "丙店清单" + System.nanoTime(), "三"), 3);
        DisoveryManageListActivity manage = (DisoveryManageListActivity) phone.start(
                new Intent(phone.app, DisoveryManageListActivity.class)).run(300).top();
        RecyclerView rv = manage.findViewById(R.id.recyclerview);
        until(phone, "the carousel lists", () -> rv.getAdapter().getItemCount() > 0);
        // The order is read before the move, so third names the list that 置顶 moves up past the
        // others.
        String first = listed(3).get(0), second = listed(3).get(1), third = listed(3).get(2);
        View row = rowOf(phone, rv, third);
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll));
        phone.click(dialog().findViewById(R.id.top)).run(300); // 置顶
        until(phone, "置顶 answered", () -> "修改成功".equals(toast()));
        for (String title : List.of(first, third)) { // a row the moved one passed, and the moved one
            ShadowToast.reset();
            row = rowOf(phone, rv, title);
            swipe(phone, row, -400, 0);
            phone.click(row.findViewById(R.id.more_ll));
            phone.click(dialog().findViewById(R.id.delete)).run(300);
            until(phone, "the deletion answered", () -> "删除成功".equals(toast()));
            assertFalse(listed(3).contains(title));
        }
        // The second list, not touched, must remain on the carousel, so neither deletion hit a
        // neighbouring row.
        assertTrue(listed(3).contains(second));
    }

    @Test
    public void theCarouselScreenOpenedForSharedListsDeletesItsRow() {
        Phone phone = new Phone();
        EditorTest.touristAccount(phone);
        prefs(phone).edit().putString("isadmin", "1").apply();
        String title = "丁店清单" + System.nanoTime();
        option(publish(newUser("店主"), title, "一"), 3);
        DisoveryManageListActivity manage = (DisoveryManageListActivity) phone.start(
                new Intent(phone.app, DisoveryManageListActivity.class).putExtra("flag", 2)).run(300).top();
        RecyclerView rv = manage.findViewById(R.id.recyclerview);
        until(phone, "the carousel lists", () -> rv.getAdapter().getItemCount() > 0);
        View row = rowOf(phone, rv, title);
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.more_ll));
        phone.click(dialog().findViewById(R.id.delete)).run(300);
        until(phone, "the deletion answered", () -> "删除成功".equals(toast()));
        assertFalse(phone.texts().contains(title));

        offline(() -> { // a refresh that fails stops spinning
            drag(phone, manage.findViewById(R.id.smartre), 600);
            until(phone, "the failed refresh", () -> "网络异常".equals(toast()));
        });
        // After the failed refresh the layout must no longer report it is refreshing.
        assertFalse(((SmartRefreshLayout) manage.findViewById(R.id.smartre)).isRefreshing());
    }
}
