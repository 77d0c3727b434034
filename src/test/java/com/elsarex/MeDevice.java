package com.elsarex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsarex.activity.LoginActivity;
import com.elsarex.db.DBHelper;
import com.elsarex.db.DBUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * What a user and the phone do around the 我的 / login / sync tests (not a test itself): a device
 * with the app freshly installed, logging in with the SMS code, leaving the app, picking and
 * cropping a picture, reading dialogs and toasts.
 */
public final class MeDevice {

    private MeDevice() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("userFile", Context.MODE_PRIVATE);
    }

    public static int userIdOne() {
        return prefs().getInt("userIdOne", 0);
    }

    public static DBUtil db() {
        return DBUtil.getDBcApplication(app());
    }

    /**
     * Another phone with the app just installed: the old phone's screens are closed, the app's
     * data (database, preferences) is wiped, then the launcher icon is tapped; returns once the
     * tourist account exists.
     */
    public static Phone newDevice(Phone old) {
        if (old != null) {
            old.run(1500);
            ActivityManager.getInstance().doAllActivityFinish();
            old.run(300);
        }
        DBHelper helper = ReflectionHelpers.getStaticField(DBUtil.class, "helper");
        if (helper != null) {
            helper.close();
        }
        app().deleteDatabase("data");
        prefs().edit().clear().commit();
        app().getSharedPreferences("localchedule", Context.MODE_PRIVATE).edit().clear().commit();
        BaseActivity.isActive = false;
        Phone phone = new Phone().start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // the launch screen shows 500 ms, in which a phone has the tourist account's answer: the home tab reads it once
        for (long end = System.currentTimeMillis() + 5000; userIdOne() == 0 && System.currentTimeMillis() < end; ) {
            phone.run(0);
            LockSupport.parkNanos(10_000_000);
        }
        phone.waitFor(MainActivity.class);
        until(phone, () -> userIdOne() != 0, 5000);
        return phone.run(500);
    }

    /** Runs the phone until the condition holds (at most ms of real time), then fails if it doesn't. */
    public static void until(Phone phone, BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            phone.run(100);
        }
        assertTrue("condition not met within " + ms + " ms", condition.getAsBoolean());
    }

    /** The view of one of MainActivity's four tab fragments. */
    public static View tab(MainActivity main, int fragmentId) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(fragmentId);
        return f.getView();
    }

    /**
     * On LoginActivity: types the phone number, asks for the code, types the code that came by SMS
     * (the login then runs by itself) and waits for MainActivity to be back on top.
     */
    public static MainActivity login(Phone phone, String mobile) {
        LoginActivity login = phone.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_number)).setText(mobile);
        phone.click(login.findViewById(R.id.get_code));
        until(phone, () -> !ReflectionHelpers.<String>getField(login, "yzm").isEmpty(), 5000);
        ((EditText) login.findViewById(R.id.code)).setText(ReflectionHelpers.<String>getField(login, "yzm"));
        phone.run(300);
        MainActivity main = phone.waitFor(MainActivity.class);
        until(phone, () -> !login.equals(phone.top()) && !isShowing(ShadowDialog.getLatestDialog()), 10000);
        return main;
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /** The message of the dialog on top (AlertDialog), null when none shows. */
    public static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The content of the dialog shown last (a bottom sheet such as the weekday picture choice). */
    public static View latestDialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The user leaves the app with the back key (MainActivity wants it twice); the system then
     * counts the app's process as in the background, so BaseActivity starts the uploads.
     */
    public static void leaveApp(Phone phone) {
        android.app.ActivityManager am = app().getSystemService(android.app.ActivityManager.class);
        android.app.ActivityManager.RunningAppProcessInfo info =
                new android.app.ActivityManager.RunningAppProcessInfo(app().getPackageName(), 0, null);
        info.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        List<android.app.ActivityManager.RunningAppProcessInfo> background = new ArrayList<>();
        background.add(info);
        shadowOf(am).setProcesses(background);
        phone.back();
        phone.back();
        phone.run(500);
        info.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Puts text on the clipboard, as the user copying it in another app. */
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** A picture in the phone's gallery, as the file:// Uri the gallery hands back. */
    public static Uri picture(int color) {
        try {
            File file = File.createTempFile("gallery", ".png", app().getExternalCacheDir());
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The gallery the app opened answers with the picture. */
    public static void pick(Phone phone, Uri picture) {
        until(phone, () -> phone.outside != null && Intent.ACTION_PICK.equals(phone.outside.getAction()), 5000);
        phone.answer(Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** On the crop screen the user accepts the crop: the picture is written where the app asked. */
    public static void crop(Phone phone) {
        UCropActivity crop = phone.waitFor(UCropActivity.class);
        Uri in = crop.getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = crop.getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Files.copy(new File(in.getPath()).toPath(), new File(out.getPath()).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        crop.setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        crop.finish();
        phone.run(500);
    }

    /** The row of a RecyclerView that shows the text (null when none does). */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text)) {
                return row;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
