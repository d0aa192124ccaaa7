/*
 * Shows the items of one order inside an order row, one line per OrderDetailsModel, using the
 * shopping-cart item layout. bindData fills in the title, the color and size, the price and the
 * bought quantity, and loads the picture from the network. It hides the cart's checkbox and amount
 * selector, so each row is read-only. A tap on a row goes to the adapter's item-click callback
 * when one is set.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.OrderDetailsModel;
import com.dratara.zshop.viewcontrol.AmountView;

/**
 * 订单列表的子列表adapter
 */
public class OrderListItemAdapter extends SimpleRecAdapter<OrderDetailsModel, OrderListItemAdapter.ViewHolder> {
    @Override
    public int getLayoutId() {
        // The holder binds a checkbox and an amount view because this layout contains them, even
        // though these rows never show them.
        return R.layout.item_shop_cart;
    }

    @Override
    public ViewHolder newHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }

    public ViewHolder newViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindData(holder, position);

    }

    public OrderListItemAdapter(Context context) {
        super(context);
    }

    public void bindData(final ViewHolder holder, final int position) {
        final OrderDetailsModel detail = data.get(position);
        // The two cart controls are hidden and the quantity text is shown on every bind, so a
        // recycled holder always ends up in the same layout.
        holder.cbCommoditySingle.setVisibility(View.GONE);
        holder.tvCommodityTitle.setText(detail.getGoodsName());//商品标题
        // String.valueOf turns a null color or size into the text "null" instead of throwing. For
        // example, color red and size XL give "red XL".
        holder.tvCommodityFreight.setText(String.valueOf(detail.getColor()).concat(" ").concat(String.valueOf(detail.getSize())));
        holder.tvCommodityPrice.setText("\u00A5 ".concat(String.valueOf(detail.getGoodsPrice())));// 价格
        holder.mAmountview.setVisibility(View.GONE);
        holder.tvCommodityBuy.setVisibility(View.VISIBLE);
        holder.tvCommodityBuy.setText("x ".concat(String.valueOf(detail.getBuyNum())));// 购买数量
        // Loads the picture at detail.getGoodsPic() from the network into ivCommodityImg.
        ILFactory.getLoader().loadNet(holder.ivCommodityImg, detail.getGoodsPic(), null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With getRecItemClick() null, a tap does nothing.
                if (getRecItemClick() != null) {
                    // Reports the position and item captured at bind time, with 0 as the third
                    // argument.
                    getRecItemClick().onItemClick(position, detail, 0, holder);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {// 让列表项显示
        @BindView(R.id.cb_shop_single)
        CheckBox cbCommoditySingle;//复选框
        @BindView(R.id.iv_shop_commodity_item_img)
        ImageView ivCommodityImg;//产品图片
        @BindView(R.id.tv_shop_commodity_item_title)
        TextView tvCommodityTitle;//产品标题
        @BindView(R.id.tv_shop_item_color)
        TextView tvCommodityFreight;//产品颜色和尺寸
        @BindView(R.id.tv_shop_item_price)
        TextView tvCommodityPrice;//产品价格
        @BindView(R.id.tv_shop_item_buy)
        TextView tvCommodityBuy;//产品购买数量
        @BindView(R.id.av_shop_item_amountview)
        AmountView mAmountview;//产品数量选择控件 暂不使用

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnifeBinder.bind(this, itemView);
        }
    }
}
