package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.product.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 360 app-store SDK's QueryTask: runs on the engine's query thread, asks the
 * store about the request's package and posts a QueryRunnable to the main thread to deliver the
 * result. There is no store to ask here: the answer offered is the version already installed, so
 * never a newer one.
 */
class QueryTask implements Runnable {
    final UpdateEngine engine;
    final UpdateRequest request;
    final Boolean[] flags;

    QueryTask(UpdateEngine engine, UpdateRequest request, Boolean[] flags) {
        this.engine = engine;
        this.request = request;
        this.flags = flags;
    }

    @Override
    public void run() {
        ApkUpdateInfo info = new ApkUpdateInfo();
        info.packageName = request.name;
        info.versionCode = UpdateChecker.installedVersionCode(request.name);
        info.versionName = UpdateChecker.installedVersionName(request.name);
        List<ApkUpdateInfo> results = new ArrayList<>();
        results.add(info);
        request.results = results;
        engine.mainHandler.post(new QueryRunnable(this));
    }
}
