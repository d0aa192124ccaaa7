/*
 * Lists FindTypeModel categories as tiles of icon and name, inflated from item_find_type. Each
 * bind reads the model at the row's position from the inherited data list and sets the name. It
 * then asks the xdroidmvp image loader to fetch getIconImg() into the icon view, and installs a
 * click listener that passes position, model and holder to the inherited item-click callback.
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
import com.dratara.zshop.bean.FindTypeModel;

public class HomeFindTypeAdapter extends SimpleRecAdapter<FindTypeModel, HomeFindTypeAdapter.ViewHolder> {

    public HomeFindTypeAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find_type;
    }

    @Override
    public ViewHolder newHolder(View rootView, int viewType) {
        return createHolder(rootView, viewType);
    }

    /**
     * newHolder delegates here, so this one method decides the holder for every row.
     */
    public ViewHolder createHolder(View rootView, int viewType) {
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_home_item_img)
        ImageView ivTypeImg;
        @BindView(R.id.tv_home_item_title)
        TextView  tvTypeTex;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they stay null until this returns.
            ButterKnifeBinder.bind(this, itemView);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final ViewHolder itemHolder, final int position) {
        // position must be a valid index into the inherited data list.
        final FindTypeModel model = data.get(position);
        itemHolder.tvTypeTex.setText(model.getTypeName());
        // Requested on every bind so a recycled icon view gets the current model's image; the
        // third argument is null.
        ILFactory.getLoader().loadNet(itemHolder.ivTypeImg, model.getIconImg(), null);
        // The listener is replaced on every bind and carries this bind's position and model. The
        // click is dropped while getRecItemClick() returns null.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, model, 0, itemHolder);
                }
            }
        });
    }
}
