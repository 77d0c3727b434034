/*
 * Walks 我的 → avatar → PersonActivity in one test, then changes the avatar, the nickname and the
 * signature. Each change is checked on the screen and in the server's record for the user. The
 * nickname and the signature are both edited in PersonUpdateActivity, whose title tells which
 * field is being edited.
 */
package com.elsarex.activity;

import static com.elsarex.MeDevice.prefs;
import static com.elsarex.MeDevice.toast;
import static com.elsarex.MeDevice.until;
import static com.elsarex.MeDevice.userIdOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;

import com.elsarex.MainActivity;
import com.elsarex.MeDevice;
import com.elsarex.Phone;
import com.elsarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 我的 -> the avatar: PersonActivity shows the account; a new avatar from the gallery, cropped and uploaded; the
 * nickname and the signature changed in PersonUpdateActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void changesTheAvatarTheNicknameAndTheSignature() {
        Phone phone = MeDevice.newDevice(null);
        int id = userIdOne();
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.click(main.findViewById(R.id.me));
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.header_image));
        PersonActivity person = phone.waitFor(PersonActivity.class);
        // A new account shows 游客 plus its id, "12" plus its id, and 暂无信息! while no signature is
        // set.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("游客" + id, "12" + id, "暂无信息!")));

        // the avatar: storage permission (asked again: the user had taken it back), gallery, crop, upload
        shadowOf(phone.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both storage permissions were denied just before this, so tapping the icon runs the
        // permission request again before the gallery pick and the crop.
        phone.click(person.person_icon);
        MeDevice.pick(phone, MeDevice.picture(Color.RED));
        MeDevice.crop(phone);
        // First waits for the server to hold any portrait, then for the uPortrait in prefs to
        // equal it, so the local copy and the server agree.
        until(phone, () -> !Phone.server.users.get(id).uPortrait.isEmpty(), 5000);
        until(phone, () -> Phone.server.users.get(id).uPortrait.equals(prefs().getString("uPortrait", "")), 5000);

        // the nickname: an empty one is refused, then a new one is saved
        phone.click(person.name);
        PersonUpdateActivity update = phone.waitFor(PersonUpdateActivity.class);
        assertTrue(phone.texts().contains("修改昵称"));
        // An empty nickname gives the 昵称不能为空 toast and leaves PersonUpdateActivity on top.
        update.remarkt.setText("");
        phone.click(update.findViewById(R.id.right_l));
        assertEquals("昵称不能为空", toast());
        assertEquals(update, phone.top());
        update.remarkt.setText("小明");
        phone.click(update.findViewById(R.id.right_l));
        phone.waitFor(PersonActivity.class);
        assertEquals("修改成功", toast());

        // the signature
        phone.click(person.remark);
        // The same screen, titled 修改备注, edits the signature.
        update = phone.waitFor(PersonUpdateActivity.class);
        assertTrue(phone.texts().contains("修改备注"));
        update.remarkt.setText("早起");
        phone.click(update.findViewById(R.id.right_l));
        phone.waitFor(PersonActivity.class);

        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("小明", "早起")));
        assertEquals("小明", Phone.server.users.get(id).uNickName);
        assertEquals("早起", Phone.server.users.get(id).uPersontag);
        // Back on the 我的 tab, the new name and signature replace the 暂无信息! placeholder.
        phone.back();
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("小明", "早起")));
        assertFalse(phone.texts().contains("暂无信息!"));
    }
}
