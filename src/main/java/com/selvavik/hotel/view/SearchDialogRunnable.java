/*
 * Creates and shows the search loading dialog for a SearchTask and stores it in progressDialog2,
 * where postResult can dismiss it.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.widget.LoadingDialog;

final class SearchDialogRunnable implements Runnable {
    final SearchTask task;

    SearchDialogRunnable(SearchTask searchTask) {
        this.task = searchTask;
    }

    @Override
    public final void run() {
        this.task.progressDialog2 = new LoadingDialog(this.task.activity, "正在查找酒店...", this.task);
        this.task.progressDialog2.show();
    }
}
