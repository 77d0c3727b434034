/*
 * Runs UpdateEngine end to end under Robolectric. A request is registered with addRequest and run
 * with startRequest, and the test alternates short sleeps with idling the main looper so that work
 * the engine posts back gets delivered. The first test checks three things: the query and update
 * callbacks arrive once and in order, a repeated startRequest calls neither again, and checkUpdate
 * compares an offered versionCode with the installed package. The second test cancels the request
 * from inside onQueryResult and expects no update callback.
 */
package com.elsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.update.QueryCallback;
import com.qihoo.appstore.common.update.UpdateEngine;
import com.qihoo.appstore.common.update.UpdateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-store update check (nothing in the app calls it): a queued request is queried on the engine's thread and
 * its result delivered once to the callback on the main thread; checkUpdate tells a newer offered version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void aRequestReachesItsCallbackOnceAndOnlyANewerVersionIsAnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        List<String> calls = new ArrayList<>();
        QueryCallback callback = new QueryCallback() {
            @Override
            public int onQueryResult(UpdateRequest req, Boolean[] flags) {
                calls.add("query " + req.name + " " + req.results.get(0).versionName);
                // Setting flags[0] and returning 2 shape what the engine reports next; the
                // expected calls show the 2 coming back as the code of onUpdateResult, with
                // hasUpdate false.
                flags[0] = true;
                return 2;
            }

            @Override
            public void onUpdateResult(boolean hasUpdate, int code, UpdateRequest req, ApkUpdateInfo info) {
                calls.add("update " + hasUpdate + " " + code);
            }
        };

        UpdateEngine engine = new UpdateEngine();
        engine.init(app);
        int seq = engine.addRequest(app.getPackageName(), callback);
        engine.startRequest(app, seq);
        // Polls at most 100 times at 20 ms each, about two seconds, and stops once both callbacks
        // were recorded; each idle runs what the engine posted to the main looper in the meantime.
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The query's first result carries the versionName read from the installed package of the
        // app itself.
        assertEquals(List.of("query " + app.getPackageName() + " " + installed.versionName, "update false 2"), calls);
        engine.startRequest(app, seq); // already answered: the callback isn't called again
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, calls.size());

        ApkUpdateInfo offered = new ApkUpdateInfo();
        offered.packageName = app.getPackageName();
        // One above the installed versionCode counts as an update and an equal one does not; a
        // package that isn't installed is no update even with versionCode 99.
        offered.versionCode = installed.versionCode + 1;
        assertTrue(engine.checkUpdate(offered));
        offered.versionCode = installed.versionCode;
        assertFalse(engine.checkUpdate(offered));
        offered.packageName = "com.example.notinstalled";
        offered.versionCode = 99;
        assertFalse(engine.checkUpdate(offered));
    }

    @Test
    public void aRequestCancelledWhileItsResultIsHandledGetsNoUpdateResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateEngine engine = new UpdateEngine();
        engine.init(app);
        List<String> calls = new ArrayList<>();
        int[] seq = new int[1];
        seq[0] = engine.addRequest(app.getPackageName(), new QueryCallback() {
            @Override
            public int onQueryResult(UpdateRequest req, Boolean[] flags) {
                // Cancelling here falls between the query being answered and its result being
                // handled.
                engine.cancelRequest(seq[0]); // the asker no longer wants the answer
                calls.add("query");
                flags[0] = true;
                return 2;
            }

            @Override
            public void onUpdateResult(boolean hasUpdate, int code, UpdateRequest req, ApkUpdateInfo info) {
                calls.add("update");
            }
        });
        engine.startRequest(app, seq[0]);
        // Stops as soon as the query is recorded; the assertion then finds no update call added by
        // that time.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("query"), calls);
    }
}
