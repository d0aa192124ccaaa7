package cn.droidlover.xdroidmvp.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Rows are inflated from getLayoutId() and held by the holder
 * from newHolder(View, int); subclasses bind the rows. An optional foot view follows the rows as view type 1.
 */
public abstract class SimpleRecAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {

    private static final int TYPE_FOOT = 1;

    private final Context context;
    private RecyclerItemCallback<T, F> itemClick;
    private View footView;

    /** The rows' data. The adapter keeps its own copy of the lists handed to it. */
    protected List<T> data = new ArrayList<>();

    public SimpleRecAdapter(Context context) {
        this.context = context;
    }

    /** Layout resource of a row. */
    public abstract int getLayoutId();

    public abstract F newHolder(View view, int viewType);

    @Override
    public F onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            return newHolder(footView, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return newHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return footView != null && position == data.size() ? TYPE_FOOT : 0;
    }

    @Override
    public int getItemCount() {
        return footView == null ? data.size() : data.size() + 1;
    }

    /** Shows this view after the last row. */
    public void addFootView(View footView) {
        this.footView = footView;
        notifyDataSetChanged();
    }

    /** Shows these items in place of the current ones. */
    public void setData(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /** Appends these items. */
    public void addData(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /** Removes all items. */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /** Puts item at position and redraws that row. */
    public void updateElement(T item, int position) {
        data.set(position, item);
        notifyItemChanged(position);
    }

    /** Removes the item at position. */
    public void removeElement(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setRecItemClick(RecyclerItemCallback<T, F> itemClick) {
        this.itemClick = itemClick;
    }

    /** The item click callback, or null. */
    public RecyclerItemCallback<T, F> getRecItemClick() {
        return itemClick;
    }

    protected Drawable getDrawable(int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    protected String getString(int stringResId) {
        return context.getString(stringResId);
    }

    protected int getColor(int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
