package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.product.ApkUpdateInfo;

import java.util.List;

/**
 * Stand-in for the 360 app-store SDK's UpdateRequest: one queued query (package name, sequence
 * number, callback) and, once queried, the store's answer in results.
 */
public class UpdateRequest {
    public String name;
    public int seq;
    public QueryCallback callback;
    public List<ApkUpdateInfo> results;
}
