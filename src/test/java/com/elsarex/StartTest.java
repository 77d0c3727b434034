/*
 * Drives first launches of the app on Robolectric and checks what a new install gets: the four
 * tabs and the seeded guide list, a tourist account on the replacement server, a database with
 * three lists, and recovery when the tourist request fails, storage is denied or the database copy
 * fails. Most tests go through Phone, which opens the launcher activity, runs the main looper and
 * follows the activities and services the app starts. The storage-denied and failed-copy tests
 * build WelcomeActivity directly, so the test itself answers the prompt or blocks the database
 * path. MeDevice.until polls in real time because HTTP answers arrive on other threads.
 */
package com.elsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.activity.WelcomeActivity;
import com.elsarex.db.DBUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start: a first launch from the launcher icon. With -Dphone.print=true it prints each screen, and with
 * -Drobolectric.graphicsMode=NATIVE it saves its picture under target/screens (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTabsGuideListAndTouristAccount() {
        // Constructing Phone resets DBUtil's helper and xUtils' Application, so this run starts
        // from fresh statics.
        Phone phone = new Phone().launch();
        MainActivity main = phone.waitFor(MainActivity.class);
        // Two seconds of looper and real time let the home tab load before the visible texts are
        // read.
        List<String> texts = phone.run(2000).texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("首页", "清单", "发现", "我的")));
        assertTrue(texts.toString(), texts.contains("清单的基本操作(4)"));

        MeDevice.until(phone, () -> MeDevice.userIdOne() != 0, 10000); // TouristUserService's answer
        int userIdOne = main.getSharedPreferences("userFile", Context.MODE_PRIVATE).getInt("userIdOne", 0);
        // The stored id must be one the server replacement created, not a local default.
        assertTrue(Phone.server.users.containsKey(userIdOne));
        String nickName = main.getSharedPreferences("userFile", Context.MODE_PRIVATE).getString("uNickName", "");
        assertEquals("游客" + userIdOne, nickName);

        phone.click(main.findViewById(R.id.me));
        // The nickname reaches the 我的 tab only after the tab is shown and refreshed, hence the
        // poll.
        MeDevice.until(phone, () -> phone.texts().contains(nickName), 10000);
        assertTrue(phone.texts().toString(), phone.texts().contains(nickName));
    }

    @Test
    public void aFirstLaunchWhileTheServerFailsAsksAgainForTheTouristAccountOnlyAfterAPause() {
        String tourist = "/timetable/user_addTouristUser.do";
        // asked counts the requests to the tourist path while the server is made to fail them.
        AtomicInteger asked = SyncTest.answer(tourist, 500, "");
        Phone phone = new Phone().launch();
        try {
            // Waits until the home screen is up, at least one request went out and nothing is
            // pending; exactly one request then means no immediate retry.
            MeDevice.until(phone, () -> phone.top() instanceof MainActivity && asked.get() > 0 && phone.allAnswered(), 10000);
            assertEquals(1, asked.get());
        } finally {
            // Restores the normal answer even if the assertion fails, so the later wait and other
            // tests can get an account.
            SyncTest.unanswer(tourist);
        }
        MeDevice.until(phone, () -> MeDevice.userIdOne() != 0, 10000);
    }

    @Test
    public void firstLaunchSeedsTheDatabase() {
        MainActivity main = new Phone().launch().waitFor(MainActivity.class);
        DBUtil db = DBUtil.getDBcApplication(main);
        List<NoteTitleDetailBean.List1Bean> lists = new ArrayList<>(db.getFiledNoteTitlesTypeData("0", ""));
        lists.addAll(db.getFiledNoteTitlesTypeData("1", ""));
        // The lists of types 0 and 1 together: the guide list plus two discovery lists.
        assertEquals(3, lists.size());
        int discovery = 0;
        for (NoteTitleDetailBean.List1Bean list : lists) {
            if (list.titles.equals("清单的基本操作")) {
                // The guide list holds four notes, matching the "(4)" shown on the home screen.
                assertEquals(4, db.getTitleNoteDetailData(list.titleId, false).size());
            } else {
                assertEquals(1, list.dataSource);
                discovery++;
            }
        }
        assertEquals(2, discovery);
    }

    @Test
    public void firstLaunchWithStorageDeniedStillOpensTheHomeScreen() {
        // Only for its static resets; this test never runs the phone.
        new Phone(); // the app's statics fresh; the user answers the prompt here, not the phone
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity prompt;
        ShadowActivity.PermissionsRequest asked;
        do { // AndPermission's prompt screen: the first one only checks for a rationale, then asks again
            prompt = Robolectric.buildActivity(PermissionActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
            asked = shadowOf(prompt).getLastRequestedPermission();
        } while (asked == null);
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Gives the welcome screen 600 ms of looper time to move on after the denial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        boolean home = false; // the system's permission prompt was started too
        // Drains every intent the welcome screen started; home becomes true if any of them targets
        // MainActivity.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            home |= next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        }
        assertTrue(home);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aFirstLaunchWhoseDatabaseCopyFailsImportsItAtTheNextLaunch() {
        Phone phone = new Phone();
        // Permissions granted up front so the welcome screen goes straight to the database copy.
        shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File data = phone.app.getDatabasePath("data");
        assertTrue(data.mkdirs()); // in the copy's way: it can't write the file
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Removing the blocking directory lets the second launch write the file.
        assertTrue(data.delete());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The guide list exists only if the second launch imported the database.
        assertTrue(DBUtil.getDBcApplication(phone.app).getFiledNoteTitlesTypeData("0", "").stream()
                .anyMatch(list -> list.titles.equals("清单的基本操作")));
    }
}
