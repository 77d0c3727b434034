package com.elsarex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsarex.Phone;
import com.elsarex.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps shared by the Discovery, Contacts and Forward tests: what other users do on their own phones (through the
 * server replacement, as their app would post it) and a user's gestures on this phone.
 */
public final class DiscoverySteps {

    private DiscoverySteps() {
    }

    /** Posts a form to the server replacement as another user's app would, and returns its JSON reply. */
    public static JsonObject post(String name, String... keyValues) {
        try {
            URL url = new URL("http://127.0.0.1:" + Phone.server.port() + "/timetable/" + name + ".do");
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The steps run while the phone can't reach the server: each request of the app ends in a network error. */
    public static void offline(Runnable steps) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Another person starts the app on their phone: a new tourist account; returns its uId (== userIdOne). */
    static int newUser(String nickName) {
        int id = post("user_addTouristUser").getAsJsonArray("list").get(0).getAsJsonObject().get("uId").getAsInt();
        Phone.server.users.get(id).uNickName = nickName;
        return id;
    }

    /** That user publishes a list of theirs to discovery (as NoteEditActivity's 发现 does); returns its num. */
    static String publish(int uid, String title, String... items) {
        JsonArray class1 = new JsonArray();
        for (int i = 0; i < items.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("titleId", "t" + title.hashCode());
            item.addProperty("uid", uid);
            item.addProperty("titles", title);
            item.addProperty("contents", items[i]);
            item.addProperty("orderId", i + 1);
            item.addProperty("endstate", i == 0 ? 1 : 0);
            class1.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("class1", class1);
        return post("userDetail_addDetailPulic", "data", data.toString(), "oldName", "")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("num").getAsString();
    }

    /** An admin's option on a published list: 1 recommend, 2 un-recommend, 3 carousel, 4 off the carousel. */
    static void option(String num, int type) {
        post("userDetail_updateDetailPublicOption", "type", "" + type, "num", num, "uId", "0");
    }

    /** The titles of the public lists the server gives for a discovery list (0 new, 1 recommended, 3 carousel). */
    static List<String> listed(int which) {
        String name = which == 0 ? "userDetail_findDetailPubicByNew" : which == 1 ? "userDetail_findDetailPubicByPush"
                : "userDetail_findDetailPubicBytitle";
        List<String> titles = new ArrayList<>();
        post(name, "nowPage", "1", "pageNum", "1000").getAsJsonArray("list")
                .forEach(e -> titles.add(e.getAsJsonObject().get("titles").getAsString()));
        return titles;
    }

    /** A finger drags vertically across the view (dy > 0 pulls down, dy < 0 pulls up) and lets go. */
    static void drag(Phone phone, View view, float dy) {
        swipe(phone, view, 0, dy);
    }

    /** A finger drags across the view by dx, dy from its middle, in small steps, and lets go. */
    static void swipe(Phone phone, View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        phone.run(400);
    }

    /** The visible view under root showing exactly this text. */
    static TextView text(View root, String text) {
        List<TextView> found = new ArrayList<>();
        find(root, text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no visible text \"" + text + "\"");
        }
        return found.get(0);
    }

    private static void find(View view, String text, List<TextView> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The row (a direct child of the list) holding the view. */
    static View row(View list, View inside) {
        View v = inside;
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Presses back until the top screen is no longer of this class (it may lie twice on the stack). */
    static void leave(Phone phone, Class<?> screen) {
        for (int i = 0; i < 5 && screen.isInstance(phone.top()); i++) {
            phone.back();
        }
    }

    /** The latest dialog the app showed. */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger taps the text: the click goes to the nearest view around it that handles clicks. */
    static void tap(Phone phone, View root, String text) {
        View v = text(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        phone.click(v);
    }

    static SharedPreferences prefs(Phone phone) {
        return phone.app.getSharedPreferences("userFile", Context.MODE_PRIVATE);
    }

    /** Scrolls the list until the row showing this title is laid out, and returns that row. */
    static View rowOf(Phone phone, RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            phone.run(40);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView t = list.getChildAt(c).findViewById(R.id.title);
                if (t != null && title.contentEquals(t.getText())) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + title);
    }
}
