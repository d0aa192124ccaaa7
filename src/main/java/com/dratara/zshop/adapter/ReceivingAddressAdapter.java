/*
 * Lists the user's shipping addresses, one row per AddressModel, each showing the name, phone,
 * full address and a default marker. Each row has three inputs. The edit icon goes to the
 * AddressEditListener set through setListener, while a tap and a long press go to the adapter's
 * item-click callback. The position, address and holder captured at bind time are passed unchanged
 * to whichever callback fires.
 */
package com.dratara.zshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.ButterKnifeBinder;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.AddressModel;

/**
 * 收货地址列表Adapter
 */
public class ReceivingAddressAdapter extends SimpleRecAdapter<AddressModel, RecyclerView.ViewHolder> {
    /**
     * Shared by all rows. It is null until setListener is called, and has to be set before an edit
     * icon is tapped.
     */
    private AddressEditListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.item_address;
    }

    @Override
    public RecyclerView.ViewHolder newHolder(View view, int viewType) {
        // Delegates so that the created holder is the concrete ViewHolder that onBindViewHolder
        // checks for.
        return newViewHolder(view, viewType);
    }

    public ViewHolder newViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public ReceivingAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final AddressModel address = data.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvName.setText("收货人：".concat(address.getUsername()));// 收货人姓名
            viewHolder.tvPhone.setText(address.getPhone());// 收货人电话

            // Only isDefault equal to 1 shows the remark, and any other value hides it, not just
            // 0. Both branches set visibility, so a recycled row never keeps a stale marker.
            if (address.getIsDefault() == 1) { //1：默认地址
                viewHolder.tvRemarks.setVisibility(View.VISIBLE);
            } else {//0:否
                viewHolder.tvRemarks.setVisibility(View.GONE);
            }
            // The parts are joined with no separator, so parts A, B, C and D give 收货地址：ABCD. A
            // null province throws, and so does a null city, area or address passed to concat.
            viewHolder.tvAddress.setText("收货地址：".concat(address.getProvince().
                    concat(address.getCity()).
                    concat(address.getArea()).
                    concat(address.getAddress())));// 收货地址
            // The edit icon reaches the listener, not the item-click callback, so tapping the icon
            // and tapping the row can do different things.
            viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(position, address, holder);
                }
            });


            // A long press and a tap reach getRecItemClick() through onItemLongClick and onItemClick
            // respectively. With it null, both do nothing.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                // Returning true marks the long press as handled, so the tap listener below does
                // not also fire for it. This holds even when no item-click callback is set.
                @Override
                public boolean onLongClick(View v) {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemLongClick(position, address, 0, holder);
                    }
                    //return true 执行长按监听  return false 执行单击监听
                    return true;
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemClick(position, address, 0, holder);
                    }
                }
            });
        }
    }

    /**
     * The fields are package-private so that the binding class in this package can assign and
     * clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {// 让列表项显示
        @BindView(R.id.tv_address_item_name)
        TextView tvName;//收货人姓名
        @BindView(R.id.tv_address_item_phone)
        TextView tvPhone;//收货人电话
        @BindView(R.id.tv_address_item_address)
        TextView tvAddress;//收货地址
        @BindView(R.id.tv_address_item_remarks)
        TextView tvRemarks;//收货地址备注
        @BindView(R.id.iv_address_item_edit)
        ImageView ivEdit;//编辑

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnifeBinder.bind(this, itemView);
        }
    }

    public void setListener(AddressEditListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row position, its AddressModel and its holder, all as captured at bind time.
     */
    public interface AddressEditListener {
        void onEdit(int position, AddressModel addressModel, RecyclerView.ViewHolder holder);
    }
}
