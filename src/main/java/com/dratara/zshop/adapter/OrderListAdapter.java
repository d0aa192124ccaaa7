/*
 * Shows a list of orders, one row per OrderModel, and each row holds its own nested RecyclerView
 * of the order's items. onBindViewHolder fills in the order number and a summary line, then picks
 * the state label and which action buttons show from the order state. It builds a fresh
 * OrderListItemAdapter for the nested list and wires the buttons to one OrderOperationListener.
 * That listener is shared by every row and has to be set through setListener before a button is
 * tapped. The callback passes the tapped button's view id, so one handler can tell the actions
 * apart.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.OrderModel;

/**
 * 展示订单订单列表界面
 */
public class OrderListAdapter extends SimpleRecAdapter<OrderModel, RecyclerView.ViewHolder> {
    /**
     * Kept for building each nested item adapter and its LinearLayoutManager in onBindViewHolder.
     */
    private Context context;
    /**
     * Receives every action-button tap from every row. It is null until setListener is called.
     */
    private OrderOperationListener listener;

    @Override
    public int getLayoutId() {
        // Inflated for each order row. It must contain every id that the ViewHolder binding looks
        // up.
        return R.layout.item_order_list;
    }

    @Override
    public RecyclerView.ViewHolder newHolder(View view, int viewType) {
        // Delegates so that the created holder is the concrete ViewHolder, which onBindViewHolder
        // checks for.
        return newViewHolder(view, viewType);
    }

    public ViewHolder newViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setListener(OrderOperationListener listener) {
        this.listener = listener;
    }

    public OrderListAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left untouched. newHolder() only ever creates this ViewHolder, so
        // the check always passes here.
        if (holder instanceof ViewHolder) {
            // data is the adapter's list, and position indexes it directly.
            final OrderModel order = data.get(position);

            ViewHolder viewHolder = (ViewHolder) holder;

            // A null order number would make concat throw here.
            viewHolder.tvOrderNumber.setText("订单号：".concat(order.getOrderNumber()));
            // Example: an order with two items whose total price prints as 354 gives 共2件商品
            // 合计：¥354.
            String sb = "共".concat(String.valueOf(order.getOrderItemsList().size())).
                    concat("件商品").
                    concat(" ").
                    concat("合计：").
                    concat("\u00a5").
                    concat(String.valueOf(order.getTotalPrice()));
            // Freight is added only when it is positive. For example, freight 10 appends （含运费¥10）,
            // while zero leaves the summary unchanged.
            if (order.getFreight() > 0) {
                sb = sb.concat("（含运费").
                        concat("\u00a5").
                        concat(String.valueOf(order.getFreight())).concat("）");
            }
            viewHolder.tvOrderDes.setText(sb);
            // Each case sets the label and the visibility of all six buttons. This matters because
            // rows are recycled, and a holder last used for another state would otherwise keep its
            // old buttons. A state outside 1 to 5 matches no case, so the label and buttons stay
            // as the recycled holder last showed them.
            switch (order.getOrderState()) {
                case 1: {//待支付
                    viewHolder.tvOrderState.setText(getString(R.string.order_list_title_pre_payment));
                    viewHolder.btSeeLogistics.setVisibility(View.GONE);
                    viewHolder.btConfirmReceipt.setVisibility(View.GONE);
                    viewHolder.btCancelOrder.setVisibility(View.VISIBLE);
                    viewHolder.btEvaluation.setVisibility(View.GONE);
                    viewHolder.btPay.setVisibility(View.VISIBLE);
                    viewHolder.btReturn.setVisibility(View.GONE);
                }
                break;
                // Awaiting delivery here, and refunded in case 5, both hide every button and leave
                // only the state label.
                case 2: {//待发货
                    viewHolder.tvOrderState.setText(getString(R.string.order_list_title_pre_delivery));
                    viewHolder.btSeeLogistics.setVisibility(View.GONE);
                    viewHolder.btConfirmReceipt.setVisibility(View.GONE);
                    viewHolder.btCancelOrder.setVisibility(View.GONE);
                    viewHolder.btEvaluation.setVisibility(View.GONE);
                    viewHolder.btPay.setVisibility(View.GONE);
                    viewHolder.btReturn.setVisibility(View.GONE);
                }
                break;
                case 3: {//待收货
                    viewHolder.tvOrderState.setText(getString(R.string.order_list_title_pre_receipt));
                    viewHolder.btSeeLogistics.setVisibility(View.VISIBLE);
                    viewHolder.btConfirmReceipt.setVisibility(View.VISIBLE);
                    viewHolder.btCancelOrder.setVisibility(View.GONE);
                    viewHolder.btEvaluation.setVisibility(View.GONE);
                    viewHolder.btPay.setVisibility(View.GONE);
                    viewHolder.btReturn.setVisibility(View.GONE);

                }
                break;
                case 4: {//待评价
                    viewHolder.tvOrderState.setText(getString(R.string.order_list_title_pre_evaluation));
                    viewHolder.btSeeLogistics.setVisibility(View.GONE);
                    viewHolder.btConfirmReceipt.setVisibility(View.GONE);
                    viewHolder.btCancelOrder.setVisibility(View.GONE);
                    viewHolder.btEvaluation.setVisibility(View.VISIBLE);
                    viewHolder.btPay.setVisibility(View.GONE);
                    viewHolder.btReturn.setVisibility(View.GONE);
                }
                break;
                case 5: {//已退款
                    viewHolder.tvOrderState.setText(getString(R.string.order_list_title_pre_refund));
                    viewHolder.btSeeLogistics.setVisibility(View.GONE);
                    viewHolder.btConfirmReceipt.setVisibility(View.GONE);
                    viewHolder.btCancelOrder.setVisibility(View.GONE);
                    viewHolder.btEvaluation.setVisibility(View.GONE);
                    viewHolder.btPay.setVisibility(View.GONE);
                    viewHolder.btReturn.setVisibility(View.GONE);
                }
                break;
            }
            // A new nested adapter and layout manager are built on every bind, so the nested list
            // only ever shows the items of the order bound to this row.
            OrderListItemAdapter orderListItemAdapter = new OrderListItemAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewHolder.rvOrder.setLayoutManager(linearLayoutManager);
            viewHolder.rvOrder.setAdapter(orderListItemAdapter);

            orderListItemAdapter.setData(order.getOrderItemsList());
            // 按钮的点击监听==================================================
            viewHolder.btCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOperation(v.getId(), position, order, holder);
                }
            });
            viewHolder.btPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOperation(v.getId(), position, order, holder);
                }
            });
            viewHolder.btEvaluation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOperation(v.getId(), position, order, holder);
                }
            });
            viewHolder.btConfirmReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOperation(v.getId(), position, order, holder);
                }
            });
            viewHolder.btSeeLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOperation(v.getId(), position, order, holder);
                }
            });
        }
    }

    /**
     * Holds the views of one order row. The fields are package-private so that the binding class
     * in this package can assign and clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {// 让列表项显示
        @BindView(R.id.tv_item_order_list_order_number)
        TextView tvOrderNumber;//订单号
        @BindView(R.id.tv_item_order_list_order_state)
        TextView tvOrderState;//订单状态

        @BindView(R.id.rv_item_order_list)
        RecyclerView rvOrder;
        @BindView(R.id.tv_item_order_list_order_des)
        TextView tvOrderDes;//订单描述 例如：共两件商品 合计：\u00A5354

        @BindView(R.id.bt_item_order_list_title_cancel_order)
        Button btCancelOrder;//取消订单
        @BindView(R.id.bt_item_order_list_order_see_logistics)
        Button btSeeLogistics;//查看物流
        @BindView(R.id.bt_item_order_list_order_confirm_receipt)
        Button btConfirmReceipt;//确认收货
        @BindView(R.id.bt_item_order_list_order_pay)
        Button btPay;//支付
        @BindView(R.id.bt_item_order_list_order_evaluation)
        Button btEvaluation;//立即评价
        @BindView(R.id.bt_item_order_list_order_return)
        Button btReturn;//退换货

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnifeBinder.bind(this, itemView);
        }
    }

    /**
     * The one callback for all row buttons. An implementation branches on type, which is the
     * clicked button's view id.
     */
    public interface OrderOperationListener {
        /**
         * 订单列表的按钮点击
         *
         * @param type     被点击按钮的id
         * @param position 订单在列表中的位置
         * @param order
         * @param holder
         */
        void onOperation(int type, int position, OrderModel order, RecyclerView.ViewHolder holder);
    }
}
