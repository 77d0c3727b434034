/*
 * Runs package update queries, keyed by sequence number, on a background HandlerThread, and
 * installs finished downloads automatically. init must run first: it starts the query thread whose
 * handler postRequest uses, and addRequest asserts that it ran. Callers register a request with
 * addRequest, keep the returned seq, then call startRequest to post a QueryTask for that seq to
 * the query thread. cancelRequest nulls the callback and drops the request, and hasCallback is the
 * check that keeps a cancelled request from reporting. onDownloadChange installs a download once
 * it reports status 200 with autoInstall set and type 1.
 */
package com.qihoo.appstore.common.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.appstore.common.DownloadManager;
import com.qihoo.appstore.common.download.DownloadListener;
import com.qihoo.appstore.common.download.model.DownloadTask;
import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.utils.AppUtils;
import com.qihoo.appstore.common.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadListener {
	/**
	 * Eagerly created shared instance returned by getInstance.
	 */
	static private UpdateEngine sInstance = new UpdateEngine();

	public static UpdateEngine getInstance() {
		return sInstance;
	}

	private String tag = "UpdateEngine";

	/**
	 * Starts at 0 and post-increments, so the first request gets seq 0 and the next gets 1.
	 */
	private int requestSeq;
	HandlerThread queryThread;
	Handler queryHandler;
	UpdateChecker updateChecker = new UpdateChecker();

	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Raw list of UpdateRequest. Starting a request leaves it in the list; only cancelRequest
	 * removes entries.
	 */
	private List requests; // UpdateRequest

	public UpdateEngine() {
		requests = new ArrayList();
	}

	public void init(Context context) {
		queryThread = new HandlerThread("query-update-info");
		queryThread.start();
		queryHandler = new Handler(queryThread.getLooper());
	}

	public int addRequest(String packageName, QueryCallback queryCb) {
		DebugUtils.assertTrue(queryThread != null, "please call UpdateEngine.init()");
		UpdateRequest req = new UpdateRequest();
		req.name = packageName;
		req.seq = requestSeq++;
		req.callback = queryCb;
		requests.add(req);
		return req.seq;
	}

	public void cancelRequest(int seq) {
		UpdateRequest request = null;
		// Linear search by seq; an unknown seq does nothing.
		if (requests != null && requests.size() > 0) {
			Iterator it = requests.iterator();
			while (it.hasNext()) {
				UpdateRequest obj = (UpdateRequest) it.next();
				if (obj != null && obj.seq == seq) {
					request = obj;
					break;
				}
			}
		}
		if (request != null) {
			// Nulling the callback makes hasCallback false even for a QueryTask already posted.
			request.callback = null;
			requests.remove(request);
		}
	}

	public void startRequest(Context ctx, int seq) {
		UpdateRequest request = null;
		if (requests != null && requests.size() > 0) {
			Iterator it = requests.iterator();
			while (it.hasNext()) {
				UpdateRequest obj = (UpdateRequest) it.next();
				if (obj != null && obj.seq == seq) {
					request = obj;
					break;
				}
			}
		}

		if (request != null) {
			postRequest(request);
		}
	}

	private void postRequest(final UpdateRequest req) {
		DebugUtils.verify(req != null);
		if (req != null) {
			// One-element array, so the query callback can set a flag that handleQueryResult reads
			// afterwards.
			final Boolean flags[] = { false };
			queryHandler.post(new QueryTask(this, req, flags));
		}
	}

	/**
	 * A result of 2 ends the query, reporting onUpdateResult only when the callback set flags[0]
	 * and the request was not cancelled meanwhile; any other result checks the first entry of
	 * req.results.
	 */
	void handleQueryResult(final UpdateRequest req, final Boolean flags[]) {
		DebugUtils.log("UpdateEngine", req.name + ": onQueryUpdateInfoSucess");
		int result = req.callback.onQueryResult(req, flags);
		if (2 == result) {
			if (flags[0] && hasCallback(req)) {
				req.callback.onUpdateResult(false, 2, req, null);
			}
		} else {
			updateChecker.check((ApkUpdateInfo) req.results.get(0));
		}
	}

	@Override
	public void onDownloadStart(DownloadTask task) {
	}

	@Override
	public void onDownloadChange(DownloadTask task, boolean forceLocal) {
		DebugUtils.log(tag, "onDownloadChange " + task.status + " " + task.title + " " + task.url + " " + task.path);
		if (task != null && task.status == 200 && task.autoInstall && 1 == task.type) {
			DownloadManager.getInstance().install(AppUtils.getContext(), task);
		}
	}

	/**
	 * Marks a request as still live; cancelRequest and QueryRunnable both null the callback to end
	 * delivery.
	 */
	final boolean hasCallback(UpdateRequest req) {
		if (req != null && req.callback != null) {
			return true;
		}
		return false;
	}

	public boolean checkUpdate(ApkUpdateInfo info) {
		return updateChecker.check(info);
	}
}
