/*
 * Wraps a retry click: it puts the container back into its loading state, then calls the wrapped
 * listener.
 */
package com.selvavik.hotel.widget;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final NetBaseContainer container;
    View.OnClickListener listener;

    public RetryClickListener(NetBaseContainer container, View.OnClickListener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override public final void onClick(View v) {
        // 表示上次获取失败,点击重试
        if (listener != null) {
            container.progressView.setVisibility(View.VISIBLE);
            container.errorMsgView.setVisibility(View.GONE);
            container.retryView.setVisibility(View.GONE);
            listener.onClick(v);
        }
    }
}
