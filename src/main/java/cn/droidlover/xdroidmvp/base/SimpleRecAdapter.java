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
 * RecyclerView adapter over a list of T. Rows are inflated from b() and held by the holder from
 * a(View, int); subclasses bind the rows. An optional foot view follows the rows as view type 1.
 */
public abstract class SimpleRecAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {

    private static final int TYPE_FOOT = 1;

    private final Context context;
    private RecyclerItemCallback<T, F> itemClick;
    private View footView;

    /** The rows' data. The adapter keeps its own copy of the lists handed to it. */
    protected List<T> d = new ArrayList<>();

    public SimpleRecAdapter(Context context) {
        this.context = context;
    }

    /** Layout resource of a row. */
    public abstract int b();

    public abstract F a(View view, int viewType);

    @Override
    public F onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            return a(footView, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(b(), parent, false);
        return a(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return footView != null && position == d.size() ? TYPE_FOOT : 0;
    }

    @Override
    public int getItemCount() {
        return footView == null ? d.size() : d.size() + 1;
    }

    /** Shows this view after the last row. */
    public void addFootView(View footView) {
        this.footView = footView;
        notifyDataSetChanged();
    }

    /** Shows these items in place of the current ones. */
    public void a(List<T> data) {
        d.clear();
        d.addAll(data);
        notifyDataSetChanged();
    }

    /** Appends these items. */
    public void b(List<T> data) {
        d.addAll(data);
        notifyDataSetChanged();
    }

    /** Removes all items. */
    public void c() {
        d.clear();
        notifyDataSetChanged();
    }

    /** Puts item at position and redraws that row. */
    public void a(T item, int position) {
        d.set(position, item);
        notifyItemChanged(position);
    }

    /** Removes the item at position. */
    public void a(int position) {
        d.remove(position);
        notifyDataSetChanged();
    }

    public void a(RecyclerItemCallback<T, F> itemClick) {
        this.itemClick = itemClick;
    }

    /** The item click callback, or null. */
    public RecyclerItemCallback<T, F> d() {
        return itemClick;
    }

    protected Drawable b(int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    protected String c(int stringResId) {
        return context.getString(stringResId);
    }

    protected int d(int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
