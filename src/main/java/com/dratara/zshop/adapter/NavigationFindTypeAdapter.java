/*
 * Lists FindTypeModel categories as text-only tabs, inflated from item_find_type_navigation, with
 * the model's isChoose flag picking the highlighted look. Each bind styles the tab, sets its name,
 * and installs a click listener that reports position, model and holder to the inherited
 * item-click callback. The adapter never changes isChoose itself, so the highlight moves only when
 * a model is changed and its row is bound again.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.FindTypeModel;

public class NavigationFindTypeAdapter extends SimpleRecAdapter<FindTypeModel, NavigationFindTypeAdapter.ViewHolder> {

    public NavigationFindTypeAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find_type_navigation;
    }

    @Override
    public ViewHolder newHolder(View rootView, int viewType) {
        return createHolder(rootView, viewType);
    }

    /**
     * newHolder delegates here, so overriding this changes the holder for every tab.
     */
    public ViewHolder createHolder(View rootView, int viewType) {
        return new ViewHolder(rootView);
    }

    public static  class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_navigation_item_title)
        TextView tvTypeTex;
        @BindView(R.id.ll_navigation_item)
        RelativeLayout rvNavigationItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnifeBinder.bind(this, itemView);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final ViewHolder itemHolder, final int position) {
         // position must be a valid index into the inherited data list.
         final FindTypeModel model = data.get(position);
        // Both branches set the background and the text color, so a recycled tab never keeps the
        // previous row's highlight. A chosen tab reuses the select drawable with white text;
        // others use the unselect drawable with black text.
        if(model.isChoose()){
            itemHolder.rvNavigationItem.setBackground(getDrawable(R.drawable.rounded_color_size_select));
            itemHolder.tvTypeTex.setTextColor(getColor(R.color.white));
        }else {
            itemHolder.rvNavigationItem.setBackground(getDrawable(R.drawable.rounded_color_size_unselect));
            itemHolder.tvTypeTex.setTextColor(getColor(R.color.colorBlack));
        }
        itemHolder.tvTypeTex.setText(model.getTypeName());
        // The listener is replaced per bind with this bind's position and model. Nothing happens
        // while getRecItemClick() returns null.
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
