/*
 * Keeps a process-wide list of weak references to the pages registered here and can finish all of
 * them at once. getInstance lazily creates the one shared instance. addActivities is synchronized,
 * and it drops collected entries as it scans. doAllActivityFinish takes a copy of the list and
 * clears it under the lock, then finishes each page that is still alive.
 */
package com.elsarex;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出。
 * 不是 android.app.ActivityManager。BaseActivity.onCreate 把每个页面登记在这里，
 * 登录/切换账号时用 doAllActivityFinish() 一起关闭所有页面。
 * 登记后没有人移除，所以只持有弱引用，已回收的页面不会被留住。
 */
public class ActivityManager {

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * building an instance.
     */
    private static ActivityManager instance;

    /**
     * Guarded by this object's monitor; every access to it is inside a synchronized block.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 将页面加入管理List
     */
    public synchronized void addActivities(Activity activity) {
        if (activity == null) {
            return;
        }
        // 顺便清掉已回收的条目
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null) {
                activities.remove(i);
            } else if (a == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有登记过且尚未关闭的页面，然后清空列表
     */
    public void doAllActivityFinish() {
        List<WeakReference<Activity>> copy;
        // finish() runs after the lock is released, so page code that calls back into this manager
        // cannot block on the monitor.
        synchronized (this) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (WeakReference<Activity> ref : copy) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
    }
}
