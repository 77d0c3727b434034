/*
 * Delivers a query task's result only if its request still has a callback, then nulls that
 * callback.
 */
package com.qihoo.appstore.common.update;

class QueryRunnable implements Runnable {
    final QueryTask task;

    QueryRunnable(final QueryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.engine.hasCallback(task.request)) {
            task.engine.handleQueryResult(task.request, task.flags);
            task.request.callback = null;
        }
    }
}
