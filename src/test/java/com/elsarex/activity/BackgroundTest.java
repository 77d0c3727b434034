/*
 * Drives the background settings reached from the 我的 tab and checks the results in three places:
 * SharedPreferences, the preview and tile drawables, and the home tab's bg view. Backgrounds are
 * compared by the resource id each drawable was created from. That makes it visible that a
 * built-in position n saves "n" and selects a small and a full picture pair. The second test first
 * makes the user a member through the server and a login, then replaces own photos with built-in
 * pictures in both single and weekday mode.
 */
package com.elsarex.activity;

import static com.elsarex.MeDevice.prefs;
import static com.elsarex.MeDevice.userIdOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elsarex.MainActivity;
import com.elsarex.MeDevice;
import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的 -> 背景设置: one built-in picture, one per weekday (BackgroundDefaultActivity) or a random day picture, drawn
 * on the home tab; a member's own picture.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** Monday 0 .. Sunday 6, as the app counts the weekday slots. */
    static int today() {
        // Calendar counts Sunday 1 to Saturday 7: Monday gives 2 - 2 = 0, Saturday 7 - 2 = 5, and
        // Sunday is lifted to 8 so that it gives 6.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return (day == Calendar.SUNDAY ? 8 : day) - 2;
    }

    static int resId(Drawable drawable) {
        // getCreatedFromResId yields the resource id the drawable was inflated from, so a
        // background can be compared with an R.mipmap constant.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static View cell(BackgroundSetActivity set, int position) {
        RecyclerView grid = set.findViewById(R.id.recyclerview);
        // Only positions that are laid out have a view holder; a position that isn't bound gives
        // null and fails here.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static BackgroundSetActivity open(Phone phone) {
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.click(main.findViewById(R.id.me));
        // The settings entry sits on the fragment shown in fourth_f after the me tab is clicked.
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.bg_set));
        return phone.waitFor(BackgroundSetActivity.class);
    }

    static int homeBackground(Phone phone) {
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.click(main.findViewById(R.id.home));
        // Clicking home first makes the home fragment's bg view the one that was drawn.
        return resId(main.findViewById(R.id.bg).getBackground());
    }

    @Test
    public void builtInWeekdayAndRandomBackgroundsAreDrawnOnTheHomeTab() {
        Phone phone = MeDevice.newDevice(null);
        assertEquals(R.mipmap.c, homeBackground(phone)); // the first launch sets picture 3

        // one picture: tick the 6th built-in one
        BackgroundSetActivity set = open(phone);
        phone.click(cell(set, 5).findViewById(R.id.bg_item_imag));
        // Position 5 saves "5" and draws e1 in the preview and e on the home tab; in the other
        // test position 4 saves "4" and draws d1, so the number selects the letter pair.
        assertEquals("5", prefs().getString("localpath", ""));
        assertEquals(R.mipmap.e1, resId(set.small_image.getBackground()));
        phone.back();
        assertEquals(R.mipmap.e, homeBackground(phone));

        // one per weekday: today's picture set to built-in 2 in BackgroundDefaultActivity
        set = open(phone);
        set.more_bg.setChecked(true);
        phone.run(300);
        // Turning on more_bg switches the grid to seven weekday cells; run(300) lets the switch
        // settle first.
        assertEquals(7, ((RecyclerView) set.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        phone.click(cell(set, today()));
        // The moren entry of the dialog that a tile tap opens leads to the built-in picture list.
        phone.click(MeDevice.latestDialogView().findViewById(R.id.moren));
        BackgroundDefaultActivity defaults = phone.waitFor(BackgroundDefaultActivity.class);
        RecyclerView grid = defaults.findViewById(R.id.recyclerview);
        phone.click(grid.findViewHolderForAdapterPosition(2).itemView);
        phone.waitFor(BackgroundSetActivity.class);
        // The weekday keys count from 1 while today() counts from 0, so Monday's slot is
        // CUSTIOMMOSTIMAGE1; built-in position 2 stores "2" and draws b1 on the tile and b on the
        // home tab.
        assertEquals("2", prefs().getString("CUSTIOMMOSTIMAGE" + (today() + 1), ""));
        assertEquals(R.mipmap.b1, resId(((ImageView) cell(set, today()).findViewById(R.id.bg_item_imag)).getBackground()));
        phone.back();
        assertEquals(R.mipmap.b, homeBackground(phone));

        // random: the weekday labels go, the home tab takes one of the seven day pictures
        set = open(phone);
        set.sj_bg.setChecked(true);
        phone.run(300);
        assertEquals("1", prefs().getString("ISSJMOSTIMAGE", ""));
        // In random mode ISSJMOSTIMAGE holds "1" and the cells lose their weekday labels.
        assertEquals(View.GONE, cell(set, 0).findViewById(R.id.bg_item_tv).getVisibility());
        phone.back();
        // The pick is random, so the test only checks that the home tab shows one of the seven
        // full-size pictures.
        assertTrue(List.of(R.mipmap.a, R.mipmap.b, R.mipmap.c, R.mipmap.d, R.mipmap.e, R.mipmap.f, R.mipmap.g)
                .contains(homeBackground(phone)));

        // a tourist tapping the preview for an own picture is sent to log in
        set = open(phone);
        set.more_bg.setChecked(false);
        phone.run(300);
        // With weekday mode off again, a tourist tapping the preview is sent to LoginActivity
        // instead of the gallery.
        phone.click(set.small_image);
        phone.waitFor(LoginActivity.class);
    }

    @Test
    public void aMembersOwnPictureAfterThePermissionPromptIsTheMainBackgroundAndABuiltInOneThenReplacesIt() {
        Phone phone = MeDevice.newDevice(null);
        // A memberDate 30 days of 86400000 ms ahead on the server account makes the following
        // login bring a membership; the wait below lasts until the app has stored it.
        Phone.server.users.get(userIdOne()).memberDate = DateUtil.formatDate(new Date(System.currentTimeMillis() + 30 * 86400000L));
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.click(main.findViewById(R.id.me));
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.tourist));
        MeDevice.login(phone, "13700001111");
        MeDevice.until(phone, () -> !prefs().getString("tourisrt_mender_date", "").isEmpty(), 5000);

        // storage was taken back in the settings: the preview tap asks for it, then gallery and crop
        shadowOf(phone.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackgroundSetActivity set = open(phone);
        phone.click(set.small_image);
        MeDevice.pick(phone, MeDevice.picture(Color.BLUE));
        MeDevice.crop(phone);
        String path = prefs().getString("localpath", "");
        // The cropped picture is stored under the app's cache directory, and its path replaces the
        // number in localpath.
        assertTrue(path, path.startsWith(phone.app.getCacheDir().getPath()));
        // In single-picture mode an own photo leaves the Monday slot empty.
        assertEquals("", prefs().getString("CUSTIOMMOSTIMAGE1", ""));
        // An own photo is set as the preview's image drawable, not as its background.
        assertTrue(set.small_image.getDrawable() instanceof BitmapDrawable);

        // a built-in picture replaces the photo in the preview
        phone.click(cell(set, 4).findViewById(R.id.bg_item_imag));
        assertEquals("4", prefs().getString("localpath", ""));
        // Choosing a built-in picture clears the image drawable, so the background underneath is
        // what shows.
        assertNull(set.small_image.getDrawable());
        assertEquals(R.mipmap.d1, resId(set.small_image.getBackground()));

        // the same on today's weekday tile: an own photo, then a built-in picture over it
        set.more_bg.setChecked(true);
        phone.run(300);
        phone.click(cell(set, today()));
        // The xiancge entry of the tile dialog starts the gallery pick and crop for that weekday.
        phone.click(MeDevice.latestDialogView().findViewById(R.id.xiancge));
        MeDevice.pick(phone, MeDevice.picture(Color.GREEN));
        MeDevice.crop(phone);
        phone.waitFor(BackgroundSetActivity.class);
        assertNotNull(((ImageView) cell(set, today()).findViewById(R.id.bg_item_imag)).getDrawable());
        phone.click(cell(set, today()));
        phone.click(MeDevice.latestDialogView().findViewById(R.id.moren));
        BackgroundDefaultActivity defaults = phone.waitFor(BackgroundDefaultActivity.class);
        // Position 6 gives the f pair, following the same position-to-letter rule as the single
        // picture.
        phone.click(((RecyclerView) defaults.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(6).itemView);
        phone.waitFor(BackgroundSetActivity.class);
        ImageView tile = cell(set, today()).findViewById(R.id.bg_item_imag);
        // As with the preview, the built-in choice clears the tile's photo and sets the
        // background.
        assertNull(tile.getDrawable());
        assertEquals(R.mipmap.f1, resId(tile.getBackground()));
    }
}
