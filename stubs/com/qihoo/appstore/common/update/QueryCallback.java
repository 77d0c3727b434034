package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.product.ApkUpdateInfo;

/**
 * Stand-in for the 360 app-store SDK's QueryCallback, called on the main thread.
 */
public interface QueryCallback {

    /**
     * The query is done and req.results holds the store's answer. Returning 2 ends the request
     * (with onUpdateResult(false, 2, req, null) when flags[0] was set to true); any other value
     * has the engine check the first result.
     */
    int onQueryResult(UpdateRequest req, Boolean[] flags);

    void onUpdateResult(boolean hasUpdate, int code, UpdateRequest req, ApkUpdateInfo info);
}
