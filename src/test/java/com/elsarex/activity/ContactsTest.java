/*
 * Checks ComusePersonActivity against the server that DiscoverySteps.post talks to. Contacts are
 * planted on the server through its sync endpoint, downloaded when the screen opens, refreshed by
 * a pull, found by search, added by a tap and removed by swipe and delete. They are uploaded by
 * starting NewFriendService with loadType 1, and serverContacts reads the result back. The local
 * pending rows from getAllNewFriendData(true) show which changes still wait to be sent.
 */
package com.elsarex.activity;

import static com.elsarex.activity.DiscoverySteps.*;
import static com.elsarex.activity.EditorTest.until;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.db.DBUtil;
import com.elsarex.service.NewFriendService;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/** 常用联系人: the contact list of the 我的 tab, kept in step with the server by NewFriendService. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The user's app on another phone has added this person to the user's contacts: the server has it. */
    private static void contactOnServer(int me, int person, String name) {
        // The JSON is built by concatenation, so a name containing a quote or backslash would not
        // reach the server as given.
        post("userDetail_synTbUserSays", "data", "{\"says\":[{\"id\":-1,\"uid\":" + me + ",\"puid\":" + person
                + ",\"pname\":\"" + name + "\",\"pimgs\":\"\",\"remark\":\"\",\"remark1\":\"\",\"type\":0,\"updateState\":1}]}");
    }

    /** The names of the user's contacts on the server. */
    private static List<String> serverContacts(int me) {
        List<String> names = new ArrayList<>();
        // Reads page.items of the download answer and keeps each pname in the server's order.
        for (JsonElement e : post("userDetail_downTbuserSays", "uId", "" + me).getAsJsonObject("page").getAsJsonArray("items")) {
            names.add(e.getAsJsonObject().get("pname").getAsString());
        }
        return names;
    }

    /** The app goes to the background: BaseActivity.onStop uploads the contacts (NewFriendService loadType 1). */
    private static void syncUp(Phone phone) {
        // Starting the service by hand stands for the app going to the background; run(600) gives
        // it time to send, and until then waits for every request to be answered.
        phone.app.startService(new Intent(phone.app, NewFriendService.class).setAction("newfs").putExtra("loadType", 1));
        phone.run(600);
        until(phone, "the upload answered", phone::allAnswered);
    }

    /** Opens the contacts; NewFriendService's download, which saves the server's contacts again, lands before a tap. */
    private static ComusePersonActivity open(Phone phone) {
        phone.start(new Intent(phone.app, ComusePersonActivity.class).putExtra("titleid", "00"));
        until(phone, "the contacts' download answered", phone::allAnswered);
        return (ComusePersonActivity) phone.top();
    }

    private static void search(Phone phone, ComusePersonActivity contacts, String query) {
        EditText search = contacts.findViewById(R.id.search_edit);
        search.setText(query);
        // Firing IME_ACTION_SEARCH on the field runs the search as the keyboard's search key
        // would; run(400) lets the request go out.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.run(400);
    }

    /** Swipes the contact's row open and taps its 删除. */
    private static void delete(Phone phone, ComusePersonActivity contacts, String name) {
        RecyclerView rv = contacts.findViewById(R.id.recyclerview);
        View row = row(rv, text(rv, name));
        // The swipe by -400 opens the row so that its delete view can be clicked.
        swipe(phone, row, -400, 0);
        phone.click(row.findViewById(R.id.delete));
    }

    @Test
    public void contactsAreDownloadedRefreshedSearchedAddedAndDeletedInStepWithTheServer() {
        Phone phone = new Phone();
        int me = EditorTest.touristAccount(phone);
        int zhang = newUser("老张");
        newUser("小李");
        contactOnServer(me, zhang, "老张");
        // The rename happens after the contact was planted, so the opened list first shows the old
        // name and only the pull fetches the current nickname.
        Phone.server.users.get(zhang).uNickName = "张三"; // 老张 renames himself later

        ComusePersonActivity contacts = open(phone); // NewFriendService downloads 老张
        // Dragging the smartre view by 600 is the pull to refresh.
        drag(phone, contacts.findViewById(R.id.smartre), 600); // pull: his name as it is now
        until(phone, "his name as it is now", () -> phone.texts().contains("@张三"));
        assertTrue(phone.texts().toString(), phone.texts().contains("@张三"));

        search(phone, contacts, "查无此人");
        // A search with no hit answers with a toast instead of rows.
        until(phone, "the search answered", () -> "没有相关用户!".equals(toast()));
        assertEquals("没有相关用户!", toast());
        search(phone, contacts, "小李");
        until(phone, "小李 found", () -> phone.texts().contains("@小李"));
        assertTrue(phone.texts().toString(), phone.texts().contains("@小李"));
        // Tapping a search hit adds that user as a contact locally; only syncUp puts it on the
        // server.
        tap(phone, contacts.findViewById(R.id.recyclerview), "@小李");
        syncUp(phone);
        assertTrue(serverContacts(me).contains("小李"));

        leave(phone, ComusePersonActivity.class);
        // Reopening downloads again, so both the uploaded contact and the renamed one are listed.
        contacts = open(phone);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("@小李", "@张三")));
        delete(phone, contacts, "@张三");
        assertFalse(phone.texts().contains("@张三"));
        syncUp(phone);
        // Only the added contact is left on the server, so the delete was uploaded as well.
        assertEquals(List.of("小李"), serverContacts(me));
    }

    @Test
    public void aDeletedContactIsSentAsADeleteOnlyIfItWasUploadedAndOnlyOnce() {
        Phone phone = new Phone();
        int me = EditorTest.touristAccount(phone);
        int zhang = newUser("老张");
        newUser("小周");
        contactOnServer(me, zhang, "老张");
        ComusePersonActivity contacts = open(phone);
        search(phone, contacts, "小周");
        until(phone, "小周 found", () -> phone.texts().contains("@小周"));
        tap(phone, contacts.findViewById(R.id.recyclerview), "@小周"); // added here, not uploaded yet
        leave(phone, ComusePersonActivity.class);
        contacts = open(phone);

        delete(phone, contacts, "@小周");
        // Deleting a contact that was never uploaded leaves the pending list empty: there is
        // neither an add nor a delete to send.
        assertTrue("nothing to upload for a contact the server never had",
                DBUtil.getDBcApplication(phone.app).getAllNewFriendData(true).isEmpty());

        delete(phone, contacts, "@老张");
        // Deleting a downloaded contact leaves exactly one pending row; after the upload the
        // server's list is empty and the row is gone, so a later sync sends nothing.
        assertEquals(1, DBUtil.getDBcApplication(phone.app).getAllNewFriendData(true).size());
        syncUp(phone);
        assertTrue(serverContacts(me).isEmpty());
        assertTrue("the confirmed delete is not sent again",
                DBUtil.getDBcApplication(phone.app).getAllNewFriendData(true).isEmpty());
    }

    @Test
    public void everyContactIsLaidOutInTheScrollingList() {
        Phone phone = new Phone();
        int me = EditorTest.touristAccount(phone);
        // Nine contacts, each named after a new server user.
        for (int i = 1; i <= 9; i++) {
            contactOnServer(me, newUser("朋友" + i), "朋友" + i);
        }
        ComusePersonActivity contacts = open(phone);
        drag(phone, contacts.findViewById(R.id.smartre), 600);
        // Waits until all nine names are laid out, then asserts each on its own so that a failure
        // prints the texts.
        until(phone, "every contact laid out", () -> IntStream.rangeClosed(1, 9).allMatch(i -> phone.texts().contains("@朋友" + i)));
        for (int i = 1; i <= 9; i++) {
            assertTrue(phone.texts().toString(), phone.texts().contains("@朋友" + i));
        }
    }
}
