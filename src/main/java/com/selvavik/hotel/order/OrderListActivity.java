/*
 * Shows the user's order list with pull-to-refresh and a "more orders" footer, fetching pages
 * through OrderStatusTask run by TaskExecutor with the current sinceId and orderStatus. Orders
 * kept on the device in localOrders are merged into fetched pages by creation time. Any local
 * order that the server already returned, matched by isSameOrder, is dropped from the local list.
 * Deleting removes a local order straight from OrderDao and sends a DeleteOrderTask for any other
 * order. Results from request code 1 update or remove a row, and a successful login under request
 * code 2 reloads the list.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshListView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的订单页面
 */
public class OrderListActivity extends InnBaseActivity {

    /**
     * Holds the orders on screen. The adapter's orders field points at this result's list, so
     * edits to that list show after notifyDataSetChanged.
     */
    OrderListResult orderListResult;
    String sinceIdFilter;

    @InjectView(id = R.id.orderList_lv)
    PullToRefreshListView orderListView;

    @InjectView(id = R.id.noOrder)
    View noOrderView;

    OrderListAdapter orderAdapter;
    /**
     * Orders stored on the device. mergeLocalOrders removes each one once it is placed into a
     * fetched page or found there.
     */
    ArrayList<Order> localOrders; // 本地订单
    View moreOrderFootView;

    RefreshMode listState;

    // 区分动作标记
    int requestCode = -1;

    // 是否还有更多数据
    boolean hasMore = true;

    // 读取第一页的sinceid
    String sinceId = "0";

    // 服务器端的订单状态
    String orderStatus = "4";

    OrderPageCallback listLoader;

    View emptyFootView;

    /**
     * 删除订单：本地订单直接从本地删除，其余订单提交删除任务。
     */
    static void deleteOrder(OrderListActivity activity, Order order) {
        // Only an order with booking type 0 that is also local is deleted on the device; every
        // other order goes through the server task.
        if (order.getBookingType() == 0 && order.isLocalOrder()) {
            OrderDao.getInstance(InnmallApp.getInstance()).deleteOrder(order);
            ToastUtils.makeToast(activity, "删除订单成功", ToastUtils.durationShort).show();
            // The adapter is backed by this same list, so removing the order here and notifying
            // refreshes the rows without a reload.
            ArrayList<Order> orders = activity.orderListResult.getOrders();
            if (orders != null) {
                orders.remove(order);
                activity.orderAdapter.notifyDataSetChanged();
            }
        } else {
            // For server-side deletes, the list update is left to DeleteOrderListCallback once the
            // task returns.
            DeleteOrderTask task = new DeleteOrderTask(activity, order);
            task.addResultCallback(new DeleteOrderListCallback(activity, order));
            TaskExecutor.getInstance();
            TaskExecutor.execute(task);
        }
    }

    /**
     * 按创建时间把本地订单合并进列表，已合并或已存在的本地订单从本地列表中移除。
     */
    static void mergeLocalOrders(OrderListActivity activity, ArrayList<Order> list, boolean hasMorePage) {
        if (list == null || activity.localOrders == null || activity.localOrders.size() <= 0) {
            return;
        }
        // An empty page takes all local orders as they are, and they stay in localOrders because
        // nothing is removed on this path.
        if (list.size() <= 0) {
            list.addAll(activity.localOrders);
            return;
        }
        Iterator<Order> iterator = activity.localOrders.iterator();
        while (iterator.hasNext()) {
            Order localOrder = iterator.next();
            String createTime = localOrder.getCreateTime();
            boolean exists = false;
            int insertIndex = -1;
            // Scans the whole page. A match anywhere marks the local order as present, and
            // insertIndex keeps the first net order whose create time, compared as a string, is
            // not later than the local one. Example: page times "c3","c1" with local "c2" give
            // insertIndex 1.
            for (int i = 0; i < list.size(); i++) {
                Order netOrder = list.get(i);
                if (isSameOrder(netOrder, localOrder)) {
                    exists = true;
                }
                if (insertIndex == -1 && netOrder.getCreateTime().compareTo(createTime) <= 0) {
                    insertIndex = i;
                }
            }
            // If every net order sorts after the local one, the local order belongs after the end
            // of the page.
            if (insertIndex == -1) {
                insertIndex = list.size();
            }
            // A local order leaves localOrders once it is inserted. One held back because more
            // pages follow stays for the next merge.
            if (!exists && insertOrder(list, localOrder, insertIndex, hasMorePage)) {
                iterator.remove();
            }
            // An order the server already returned is dropped from the local list without being
            // inserted.
            if (exists) {
                iterator.remove();
            }
        }
    }

    // 在指定位置插入订单，其后的订单依次后移；插在末尾时只有没有更多页才追加
    private static boolean insertOrder(ArrayList<Order> list, Order order, int index, boolean hasMorePage) {
        // An empty list is rejected, so only the non-empty path of mergeLocalOrders reaches the
        // shifting code.
        if (order == null || list == null || list.size() <= 0 || index < 0) {
            return false;
        }
        if (index < list.size()) {
            Order current = order;
            int size = list.size();
            // Shifts items right by writing the carried order at each slot and carrying the
            // displaced one forward. With [c3,c1] and c2 at index 1, this sets c2 at 1, carries c1
            // and appends it, giving [c3,c2,c1].
            for (int i = index; i < size; i++) {
                Order shifted = list.get(i);
                list.set(i, current);
                current = shifted;
            }
            if (current != null) {
                list.add(current);
                return true;
            }
            return false;
        } else if (!hasMorePage) {
            list.add(order);
            return true;
        }
        return false;
    }

    @Override
    protected final String getPageName() {
        return "myorderlist";
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        listLoader = new OrderPageCallback(this);
        // The starting sinceId comes from the intent extra and decides below whether the
        // more-orders footer is shown.
        sinceId = getIntent().getStringExtra("sinceId");

        setContentView(R.layout.order_list_activity);
        setTitle("我的订单");
        setTitleBarListener(null);

        // 初始化列表
        ((ListView) orderListView.getRefreshableView()).setOnItemClickListener(new OrderItemClickListener(this));
        ((ListView) orderListView.getRefreshableView()).setSelector(R.color.transparent);
        ((ListView) orderListView.getRefreshableView()).setDividerHeight(0);
        ((ListView) orderListView.getRefreshableView()).setDivider(getResources().getDrawable(R.color.transparent));
        ((ListView) orderListView.getRefreshableView()).setFooterDividersEnabled(false);
        ((ListView) orderListView.getRefreshableView()).setOnItemLongClickListener(new OrderItemLongClickListener(this));
        orderListView.setOnRefreshListener(new OrderListRefreshListener(this));

        moreOrderFootView = LayoutInflater.from(this).inflate(R.layout.orderlist_footview, null);

        moreOrderFootView.findViewById(R.id.moreOrder).setOnClickListener(new LoadMoreClickListener(this));
        // With a result already held, the footer is removed on the first page (sinceId empty or
        // "0") or when there are no orders; otherwise it is re-attached.
        if (orderListResult != null) {
            orderAdapter.orders = orderListResult.getOrders();
            if (TextUtils.isEmpty(sinceId) || "0".equals(sinceId) || orderListResult.getOrders() == null || orderListResult.getOrders().size() <= 0) {
                ((ListView) orderListView.getRefreshableView()).removeFooterView(moreOrderFootView);
            } else {
                resetMoreFootView();
            }
        }
        // Without a result, starts from an empty one and resets sinceId to "0" to request the
        // first page. Content stays hidden until loading reports back.
        if (orderListResult == null) {
            orderListResult = new OrderListResult();
            sinceId = "0";
            listState = RefreshMode.TAP;
            loadOrders(false);
            hideContent();
        }

    }

    public final void loadOrders(boolean showDialog) {
        // Each call requests the page that follows the current sinceId. OrderListCallback is the
        // background callback, and a fresh OrderPageCallback is the result callback.
        OrderStatusTask orderStatusTask = new OrderStatusTask(this, "正在获取订单列表...", orderStatus, sinceId);
        orderStatusTask.setShowDialog(showDialog);
        orderStatusTask.addBackgroundCallback(new OrderListCallback(this));
        orderStatusTask.addResultCallback(new OrderPageCallback(this));
        TaskExecutor.getInstance();
        TaskExecutor.execute(orderStatusTask);
    }

    /**
     * Order ids decide alone when both orders carry one. Otherwise the outer oid plus check-in is
     * used, else the hid plus check-in.
     */
    private static boolean isSameOrder(Order localOrder, Order netOrder) {
        boolean rst = false;
        if (localOrder == null || netOrder == null) {
            return rst;
        } else {
            //如果有订单id，那么只比对订单id，如果有外部oid，比对外部id和入住时间。否则比对hid和入住时间。
            if (!TextUtils.isEmpty(localOrder.getOrderId()) && !TextUtils.isEmpty(netOrder.getOrderId())) {
                rst = TextUtils.equals(localOrder.getOrderId(), netOrder.getOrderId());
                return rst;
            } else if (!TextUtils.isEmpty(localOrder.getOutOid()) && !TextUtils.isEmpty(netOrder.getOutOid())) {
                rst = TextUtils.equals(localOrder.getOutOid(), netOrder.getOutOid());
                if (!rst)
                    return rst;
                // Check-in values are compared with "/" and "-" removed, so the same date written
                // with either separator matches.
                rst = TextUtils.equals(localOrder.getCheckIn().replace("/", "").replace("-", ""), netOrder.getCheckIn().replace("/", "").replace("-", ""));
                return rst;
            } else {
                rst = TextUtils.equals(localOrder.getHid(), netOrder.getHid());
                if (!rst)
                    return rst;
                rst = TextUtils.equals(localOrder.getCheckIn().replace("/", "").replace("-", ""), netOrder.getCheckIn().replace("/", "").replace("-", ""));
                return rst;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {

            switch (requestCode) {
                case 1: // 取消订单，订单详情
                    boolean deleteSelf = data.getBooleanExtra("deleteOrder", false);
                    Order order = (Order) data.getSerializableExtra("order");
                    if (order != null && orderListResult != null && orderListResult.getOrders() != null) {
                        ArrayList<Order> orders = orderListResult.getOrders();
                        for (int i = 0; i < orders.size(); i++) {
                            Order tempOrder = orders.get(i);
                            if (tempOrder != null) {
                                // Matches by order id, or for a local order by isSameOrder. The
                                // break stops after the first match, so removing at i cannot skip
                                // or repeat entries.
                                if (TextUtils.equals(tempOrder.getOrderId(), order.getOrderId()) || (tempOrder.isLocalOrder() && isSameOrder(tempOrder, order))) {
                                    if (deleteSelf) {
                                        //订单已删除
                                        orders.remove(i);
                                        orderAdapter.orders = orders;
                                        orderAdapter.notifyDataSetChanged();
                                    } else if (order != null) {
                                        //订单已刷新
                                        orders.set(i, order);
                                        orderAdapter.orders = orders;
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        } // for
                    }
                    break;
                case 2:
                    // A successful login reloads the list with the current sinceId and no dialog.
                    if (data != null)
                        if (data.getBooleanExtra("loginSuccess", false)) {
                            loadOrders(false);
                        }
                    break;
            }
        }
    }

    /**
     * Removing before adding keeps the footer from being attached twice; it is added as not
     * selectable.
     */
    final void resetMoreFootView() {
        ((ListView) orderListView.getRefreshableView()).removeFooterView(moreOrderFootView);
        ((ListView) orderListView.getRefreshableView()).addFooterView(moreOrderFootView, null, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public final void goBack() {
        finish();
        ActivityTransition.slideInFromLeft(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the list without a sinceId extra, so onCreate reads null for it.
     */
    public static final void launch(Context context) {
        context.startActivity(new Intent(context, OrderListActivity.class));
        ActivityTransition.slideInFromLeftIfActivity(context);
    }

}
