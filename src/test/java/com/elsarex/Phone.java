package com.elsarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsarex.db.DBUtil;

import org.robolectric.Robolectric;
import org.xutils.x;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import server.BackendServer;

/**
 * The phone's part around the app on Robolectric: starts the launcher activity, then launches every activity and
 * service the app starts (handing activity results back), grants a permission the app asks for as a user would,
 * and runs the main looper. The server replacement is up and the app's HTTP goes to it through the JVM's proxy
 * settings, so the fixed addresses in the code are never called.
 */
public class Phone {

    public static final BackendServer server = BackendServer.start(0);

    static {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Prints each new screen (activity and visible texts), and with native graphics saves its PNG under target/screens. */
    public boolean print = Boolean.getBoolean("phone.print");
    private final boolean pictures = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private int startId;
    private Activity shown;

    public Phone() {
        // DBUtil keeps its helper, and xUtils its Application, in static fields: each test's app gets its own
        try {
            Field helper = DBUtil.class.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
            Field xApp = x.Ext.class.getDeclaredField("app");
            xApp.setAccessible(true);
            xApp.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last intent for another app's screen, which the phone doesn't run. */
    public Intent outside;
    private Activity outsideCaller;

    /** The other app's screen answers: its result goes back to the app's screen that asked for it. */
    public Phone answer(int resultCode, Intent data) {
        shadowOf(outsideCaller).receiveResult(outside, resultCode, data);
        outside = null;
        return run(300);
    }

    /** Opens a screen as the app would start it, and runs the phone a moment. */
    public Phone start(Intent intent) {
        open(intent, null);
        return run(300);
    }

    /** Taps the app's icon: the manifest's LAUNCHER activity. */
    public Phone launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, null);
        return run(1000);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the phone until an activity of the class is on top, for at most ten seconds. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> type) {
        for (int i = 0; i < 200 && !type.isInstance(top()); i++) {
            run(50);
        }
        if (!type.isInstance(top())) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, found " + top());
        }
        return (T) top();
    }

    /** A user's tap. xUtils drops an @Event click that comes within 300 ms (real time) of the last one: a finger is no faster. */
    public Phone click(View view) {
        long wait = lastClick + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
        return run(300);
    }

    private static long lastClick;

    public Phone back() {
        top().onBackPressed();
        return run(300);
    }

    /** Runs the main looper for the given time, with real time for the app's HTTP threads to answer. */
    public Phone run(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            step();
            showScreen();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        showScreen();
        return this;
    }

    private void step() {
        Activity top = top();
        ShadowActivity.IntentForResult started = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        if (started != null) {
            shadowOf(app).getNextStartedActivity(); // Robolectric logs each start twice
            open(started.intent, started.requestCode >= 0 ? top : null);
        } else if (top == null) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                open(intent, null);
            }
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            grantAskedPermissions(c.get());
            if (c.get().isFinishing()) {
                close(c);
            }
        }
    }

    private void open(Intent intent, Activity caller) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission prompt: see grantAskedPermissions
        }
        intent = parcelled(intent);
        ComponentName name = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        if (name == null || !name.getPackageName().equals(app.getPackageName())) {
            outside = intent; // another app's screen (the gallery, a chooser, a browser ...): see answer()
            outsideCaller = caller;
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(name.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (previous != null) {
                previous.pause();
            }
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
            stack.add(next);
            if (caller != null) {
                callers.put(next.get(), caller);
            }
            next.setup();
            if (previous != null && !previous.get().isFinishing()) {
                previous.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(ActivityController<? extends Activity> c) {
        boolean wasTop = c == stack.get(stack.size() - 1);
        stack.remove(c);
        Activity finished = c.get();
        Activity caller = callers.remove(finished);
        if (caller != null) {
            ShadowActivity shadow = shadowOf(finished);
            shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(),
                    shadow.getResultIntent() == null ? null : parcelled(shadow.getResultIntent()));
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.restart().resume();
            }
        }
        c.pause().stop().destroy();
    }

    /** Intents cross to another screen as a copy, as on a phone. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private void startService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> c = services.get(type);
            if (c == null || shadowOf(c.get()).isStoppedBySelf()) {
                c = Robolectric.buildService(type.asSubclass(Service.class), intent).create();
                services.put(type, c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user taps "allow" on the system's permission dialog. */
    private void grantAskedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || activity.isFinishing() || !answered.add(asked)) {
            return;
        }
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * No request of the app's waits for its answer (xUtils sends them all on one executor), nor an answer for the main
     * looper, nor a service the app started for the phone to run.
     */
    public boolean allAnswered() {
        ThreadPoolExecutor http = ReflectionHelpers.<PriorityExecutor>getStaticField(HttpTask.class, "HTTP_EXECUTOR")
                .getThreadPoolExecutor();
        return http.getActiveCount() == 0 && http.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()
                && shadowOf(app).peekNextStartedService() == null;
    }

    /** The texts a user sees on the top screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private void showScreen() {
        Activity top = top();
        if (!print || top == null || top == shown) {
            return;
        }
        shown = top;
        System.out.println("== " + top.getClass().getSimpleName() + ": " + texts());
        View decor = top.getWindow().getDecorView();
        if (!pictures || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png",
                dir.list().length + 1, top.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }
}
