/*
 * Binds shopping-cart goods to item rows and to a footer row in a RecyclerView, and shows rows
 * differently by a mode fixed at construction. Row checkbox states live in the shared checkedItems
 * map, keyed by adapter position. Check and quantity changes go to an OnCartActionListener, which
 * must be set through setListener first. Clicks and long clicks go to the base adapter's
 * item-click callback.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.ShopCartGoodModel;
import com.dratara.zshop.viewcontrol.AmountView;

/*
 * 购物车适配器
 *
 */

public class ShopCartAdapter extends SimpleRecAdapter<ShopCartGoodModel, RecyclerView.ViewHolder> {

    /**
     * Mode 1 shows the checkbox and the quantity stepper; mode 2 hides both and shows a read-only
     * "x n" count. Any other value leaves those views as the layout or the previous binding left
     * them.
     */
    private int mode = 0;
    public ShopCartAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_cart;
    }

    @Override
    public RecyclerView.ViewHolder newHolder(View view, int viewType) {
        // view type 1 is the footer row
        if (viewType == 1) {
            return new ViewHolderFoot(view);
        }
        return new ViewHolder(view);
    }

    /**
     * 记录CheckBox的选择状态
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Item rows index data directly by position. The good is captured as final so the
            // click and change listeners below refer to the good bound to this row.
            final ShopCartGoodModel good = data.get(position);
            if (mode == 1) {
                ((ViewHolder) holder).mAmountview.setOnChangeListener(null); // a reused row keeps the last good's listener
                ((ViewHolder) holder).cbCommoditySingle.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mAmountview.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mAmountview.setCurrentValue(good.getBuyNum());
                ((ViewHolder) holder).mAmountview.setMaxValue(good.getStock());
                ((ViewHolder) holder).tvCommodityBuy.setVisibility(View.GONE);
            } else if (mode == 2) {
                ((ViewHolder) holder).cbCommoditySingle.setVisibility(View.GONE);
                ((ViewHolder) holder).mAmountview.setVisibility(View.GONE);
                ((ViewHolder) holder).tvCommodityBuy.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvCommodityBuy.setText("x "+good.getBuyNum());
            }
            ((ViewHolder) holder).tvCommodityTitle.setText(good.getName());
            ((ViewHolder) holder).tvCommodityFreight.setText(good.getGoodsColor()+" "+good.getGoodsSize());
            ((ViewHolder) holder).tvCommodityPrice.setText("¥ "+good.getPriceNow());
            // The image is loaded from the good's picture URL with no extra load options.
            ILFactory.getLoader().loadNet(((ViewHolder) holder).ivCommodityImg, good.getGoodsPic(), null);

            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRecItemClick() != null) {
                        // The click reports this row's position and good with a fixed 0 tag and
                        // the holder.
                        getRecItemClick().onItemClick(position, good, 0, holder);
                    }
                }
            });
            ((ViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemLongClick(position, good, 0, holder);
                    }
                    // Returning true consumes the long press, so Android does not also deliver a
                    // normal click.
                    return true;
                }
            });

            ((ViewHolder) holder).cbCommoditySingle.setTag(position);
            ((ViewHolder) holder).cbCommoditySingle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position comes from the tag set at bind time. Unchecking deletes the key
                    // instead of storing false, and the later get(position, false) reads a missing
                    // key as unchecked.
                    int tmpposition = (Integer) buttonView.getTag();
                    if (isChecked) {
                        checkedItems.put(tmpposition, true);
                    } else {
                        checkedItems.delete(tmpposition);
                    }

                    // This needs listener to be non-null; it is called on every check change,
                    // including one caused by setChecked during binding.
                    listener.onItemChecked(position, isChecked);
                }
            });

            ((ViewHolder) holder).cbCommoditySingle.setChecked(checkedItems.get(position, false));

            ((ViewHolder) holder).mAmountview.setOnChangeListener(new AmountView.OnValueChangeListener() {
                @Override
                public void onValueChanged(int value) {
                    // The new quantity is reported together with the good that was bound when this
                    // listener was attached.
                    listener.onQuantityChanged(value, good);
                }
            });
        } else if (holder instanceof ViewHolderFoot) {
            // The footer shows the freight of the good just before it; for a footer at position 3,
            // data.get(2) supplies the freight. Position 0 or an empty list leaves the text
            // unchanged.
            if (data.size() > 0 && position > 0) {
                ShopCartGoodModel good = data.get(position-1);
                ((ViewHolderFoot)holder).tvFreight.setText("快递：¥"+ good.getFreight()+"元");
            }
        }
    }

    /**
     * Holds the views of one goods row, bound by ButterKnifeBinder in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_shop_commodity_item_img)
        ImageView ivCommodityImg;
        @BindView(R.id.tv_shop_commodity_item_title)
        TextView tvCommodityTitle;
        @BindView(R.id.tv_shop_item_color)
        TextView tvCommodityFreight;
        @BindView(R.id.tv_shop_item_price)
        TextView tvCommodityPrice;
        @BindView(R.id.cb_shop_single)
        CheckBox cbCommoditySingle;
        @BindView(R.id.av_shop_item_amountview)
        AmountView mAmountview;
        @BindView(R.id.tv_shop_item_buy)
        TextView tvCommodityBuy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnifeBinder.bind(this, itemView);
        }
    }

    /**
     * Holds the footer views. etRemark is public so code outside the adapter can read the typed
     * remark.
     */
    public static class ViewHolderFoot extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_shop_commodity_item_remarks)
        LinearLayout llRemarks;
        @BindView(R.id.v_shop_commodity_item_bg2)
        View vBg;
        @BindView(R.id.tv_shop_commodity_item_freight)
        TextView tvFreight;
        @BindView(R.id.et_shop_commodity_item_remark)
        public EditText etRemark;

        public ViewHolderFoot(View itemView) {
            super(itemView);
            ButterKnifeBinder.bind(this, itemView);
        }
    }

    /**
     * Receives quantity and check changes. It is null until setListener is called.
     */
    private OnCartActionListener listener;
    public void setListener(OnCartActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row edits: onQuantityChanged carries the stepper value and good, and
     * onItemChecked the row position and new state.
     */
    public interface OnCartActionListener {
        void onQuantityChanged(int newQuantity, ShopCartGoodModel good);

        void onItemChecked(int position, boolean isChecked);
    }
}
