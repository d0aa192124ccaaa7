/*
 * Shows ColorAndStockAndSizeModel entries as selectable chips. The label is either the size or the
 * color, chosen once by the showType given to the constructor. Each bind picks the label, styles
 * the chip's background and text color from the model's isChoosedType, and installs a click
 * listener that sends the row's position and model to the item-click callback inherited from
 * SimpleRecAdapter. Holders come from item_color_size, and ButterKnife fills their fields.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.ColorAndStockAndSizeModel;

public class ColorAndSizeAdapter extends SimpleRecAdapter<ColorAndStockAndSizeModel, ColorAndSizeAdapter.ViewHolder> {
    /**
     * Any value other than 1 or 2 leaves the label text untouched, so a recycled row keeps the
     * text it had before.
     */
    private int showType ;                //  1代表尺码   2代表颜色
    public ColorAndSizeAdapter(Context ctx, int showType) {
        super(ctx);
        this.showType = showType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_color_size;
    }

    @Override
    public ViewHolder newHolder(View rootView, int viewType) {
        return createHolder(rootView, viewType);
    }

    /**
     * newHolder delegates here, so overriding this one method changes the holder used for every
     * row.
     */
    public ViewHolder createHolder(View rootView, int viewType) {
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_color_name)
        public TextView tvTypeText;
        @BindView(R.id.ll_color_item)
        public LinearLayout llColorItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the two @BindView fields from itemView; they stay null until this call
            // returns.
            ButterKnifeBinder.bind(this, itemView);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    /**
     * Reads the model at position from the inherited data list, so position must be a valid index
     * into it.
     */
    public void bindHolder(final ViewHolder itemHolder, final int position) {
        final ColorAndStockAndSizeModel model = data.get(position);
        switch (showType){
            case 1:
                itemHolder.tvTypeText.setText(model.getSize());
                break;
            case 2:
                itemHolder.tvTypeText.setText(model.getColor());
                break;
        }
        // Values 0, 1 and 2 pick the unselect, select and not_select drawables, with black, white
        // and colorColorUnselect text. Any other value leaves the previous row's styling in place.
        switch (model.getIsChoosedType()){
            case 0:
                itemHolder.llColorItem.setBackground(getDrawable(R.drawable.rounded_color_size_unselect));
                itemHolder.tvTypeText.setTextColor(getColor(R.color.colorBlack));
                break;
            case 1:
                itemHolder.llColorItem.setBackground(getDrawable(R.drawable.rounded_color_size_select));
                itemHolder.tvTypeText.setTextColor(getColor(R.color.white));
                break;
            case 2:
                itemHolder.llColorItem.setBackground(getDrawable(R.drawable.rounded_color_size_not_select));
                itemHolder.tvTypeText.setTextColor(getColor(R.color.colorColorUnselect));
                break;
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped while getRecItemClick() returns null. The position sent is the one
                // captured when this row was bound.
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, model, 0, itemHolder);
                }
            }
        });
    }




}
