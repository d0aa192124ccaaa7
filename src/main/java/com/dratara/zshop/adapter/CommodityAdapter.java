/*
 * Lists TopGoodsModel goods as rows of picture, name, freight, current price and sales count,
 * inflated from item_commodity. Binding writes the formatted strings, asks the xdroidmvp image
 * loader to fetch getGoodsPic() into the image view, and sets a click listener. That listener
 * hands position, model and holder to the inherited item-click callback.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.TopGoodsModel;

/**
 * The holder type is the general RecyclerView.ViewHolder, so onBindViewHolder checks for the
 * concrete holder before casting.
 */
public class CommodityAdapter extends SimpleRecAdapter<TopGoodsModel, RecyclerView.ViewHolder> {

    public CommodityAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_commodity;
    }

    @Override
    public RecyclerView.ViewHolder newHolder(View rootView, int viewType) {
        return createHolder(rootView, viewType);
    }

    public ViewHolder createHolder(View rootView, int viewType) {
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_home_commodity_item_img)
        ImageView ivCommodityImg;
        @BindView(R.id.tv_home_commodity_item_title)
        TextView  tvCommodityTitle;
        @BindView(R.id.tv_home_item_freight)
        TextView  tvCommodityFreight;
        @BindView(R.id.tv_home_item_price)
        TextView  tvCommodityPrice;
        @BindView(R.id.tv_home_item_buy)
        TextView  tvCommodityBuy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnifeBinder.bind(this, itemView);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders of any other type are left as they are.
        if(holder instanceof ViewHolder){
            final  TopGoodsModel model = data.get(position);
            final ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.tvCommodityTitle.setText(model.getName());
            // The numbers are joined in as String.valueOf gives them, with no rounding or currency
            // formatting.
            viewHolder.tvCommodityFreight.setText("运费 ¥".concat(String.valueOf(model.getFreight())));
            viewHolder.tvCommodityPrice.setText("¥ ".concat(String.valueOf(model.getPriceNow())));
            viewHolder.tvCommodityBuy.setText(String.valueOf(model.getSales()).concat("人已买"));
            // Requested again on every bind so a recycled image view is pointed at the current
            // item's picture. The loader's third argument is passed as null.
            ILFactory.getLoader().loadNet(viewHolder.ivCommodityImg, model.getGoodsPic(), null);
            // A new listener replaces the old one on every bind, so a recycled row never reports
            // the previous item. Nothing happens while getRecItemClick() returns null.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemClick(position, model, 0, viewHolder);
                    }
                }
            });

        }
    }
}
