/*
 * Consumes each page of orders loaded for OrderListActivity and keeps the activity's shared state
 * in step: the sinceId paging cursor, hasMore, the footers, the accumulated orderListResult and
 * the adapter. listState decides whether a page replaces the held list, on a PULL refresh, or is
 * appended to it, for any other load. A failed load shows a retry view when no rows are listed,
 * and after a pull it also ends the refresh indicator and resets sinceId to sinceIdFilter.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

final class OrderPageCallback implements TaskResultCallback {
    final OrderListActivity activity;

    OrderPageCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception ex) {
        OrderListResult r = (OrderListResult) result;
        if (r != null) {
            // The empty footer is removed on every non-null response, whether its status is
            // success or not.
            if (activity.emptyFootView != null) {
                ((ListView) activity.orderListView.getRefreshableView()).removeFooterView(activity.emptyFootView);
            }
            if (r.getStat() == 1) {
                // More pages exist only when the returned sinceId is non-empty, differs from the
                // current one and is not "0". For example, with a current cursor of 20, a returned
                // 40 keeps the more footer, while a returned 20 or 0 clears hasMore and removes
                // that footer. The current sinceId must be non-null here.
                if (!TextUtils.isEmpty(r.getSinceId()) && !activity.sinceId.equals(r.getSinceId()) && !"0".equals(r.getSinceId())) {
                    activity.resetMoreFootView();
                } else {
                    activity.hasMore = false;
                    ((ListView) activity.orderListView.getRefreshableView()).removeFooterView(activity.moreOrderFootView);
                }
                // The returned cursor is stored even when paging has ended, and it replaces the
                // old value in every success case.
                activity.sinceId = r.getSinceId();
                Logger.debug("OrderListActivity", "sinceId:" + activity.sinceId);
                if (r.getOrders() != null && r.getOrders().size() > 0) {
                    activity.showContent();
                    activity.noOrderView.setVisibility(View.GONE);
                    activity.orderListView.setVisibility(View.VISIBLE);
                    // A pull refresh replaces the held list with the new page; any other mode
                    // appends the page, or adopts it when nothing is held yet.
                    if (activity.listState == RefreshMode.PULL) {
                        activity.orderListView.onRefreshComplete();
                        activity.orderListResult.setOrders(r.getOrders());
                    } else {
                        if (activity.orderListResult.getOrders() == null) {
                            activity.orderListResult.setOrders(r.getOrders());
                        } else {
                            activity.orderListResult.getOrders().addAll(r.getOrders());
                        }
                    }
                    // The adapter is created on the first non-empty page and reused afterwards.
                    if (activity.orderAdapter == null) {
                        activity.orderAdapter = new OrderListAdapter(activity);
                        activity.orderListView.setAdapter(activity.orderAdapter);
                    }
                    activity.orderAdapter.orders = activity.orderListResult.getOrders();
                    activity.orderAdapter.notifyDataSetChanged();
                } else if (activity.listState != RefreshMode.PULL && activity.orderListResult.getOrders() != null && activity.orderListResult.getOrders().size() > 0) {
                    ToastUtils.makeToast(activity, "您没有更多订单了", ToastUtils.durationShort).show();
                } else {
                    // In every other empty case the empty view is shown; after a pull the held
                    // orders are cleared first, so the adapter no longer has rows to show.
                    if (activity.listState == RefreshMode.PULL) {
                        activity.orderListView.onRefreshComplete();
                        if (activity.orderListResult.getOrders() != null) {
                            activity.orderListResult.getOrders().clear();
                        }
                        if (activity.orderAdapter != null) {
                            activity.orderAdapter.notifyDataSetChanged();
                        }
                    }
                    activity.showContent();
                    activity.noOrderView.setVisibility(View.VISIBLE);
                    activity.orderListView.setVisibility(View.GONE);
                }

            } else {
                String errorMsg = !TextUtils.isEmpty(r.getMsg()) ? r.getMsg() : "加载失败~";
                // The retry view takes over the screen only when no rows are shown; when rows are
                // present this failure leaves them as they are.
                if (activity.orderAdapter == null || activity.orderAdapter.getCount() <= 0) {
                    activity.showErrorMessageWithListener(errorMsg, new OrderListRetryClickListener(activity));
                }
                if (activity.listState == RefreshMode.PULL) {
                    activity.orderListView.onRefreshComplete();
                    activity.sinceId = activity.sinceIdFilter;
                }
            }


        } else {

            String msg = activity.getString(R.string.unknow_exception);
            msg = ExceptionMessages.resolveErrorMessage(activity, ex, false);
            // With rows already listed, the error appears as a toast so that those rows stay
            // visible; otherwise the full retry view appears.
            if (activity.orderAdapter != null && activity.orderAdapter.getCount() > 0) {
                ToastUtils.makeToast(activity, msg, ToastUtils.durationLong).show();
            } else {
                activity.showErrorMessageWithListener(msg, new OrderListRetryClickListener(activity));
            }
            if (activity.listState == RefreshMode.PULL) {
                activity.orderListView.onRefreshComplete();
                activity.sinceId = activity.sinceIdFilter;
            }


        }

    }
}
