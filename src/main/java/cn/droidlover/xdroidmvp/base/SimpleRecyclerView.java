/*
 * Wraps a RecyclerView in a FrameLayout that stacks three full-size text views over it, and keeps
 * exactly one of the four children visible at a time. The constructors build the children in
 * order: the list first, then the empty, load-failed and network-error texts, all hidden at first.
 * Layout manager and adapter calls go straight through to the inner list. Each public show method
 * funnels into one private switch that makes its chosen child VISIBLE and the other three GONE.
 */
package cn.droidlover.xdroidmvp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A RecyclerView with three state views in its place: empty (showEmpty()), load failed (showError())
 * and network error (showNetError()); showContent() shows the list again.
 */
public class SimpleRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView errorView;
    private TextView netErrorView;

    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        // Added first, so the state views added after it draw on top of it in the FrameLayout.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = addStateView("暂无数据");
        errorView = addStateView("加载失败");
        netErrorView = addStateView("网络错误");
    }

    private TextView addStateView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Each state view starts hidden, so the list shows until one of the show methods is
        // called.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** Also sets the list's nested scrolling, so a scrolling parent does the scrolling. */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // recyclerView is only assigned after the super constructor returns, so a call that
        // arrives before then must skip it.
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    /** Shows the empty state. */
    public void showEmpty() {
        show(emptyView);
    }

    /** Shows the load-failed state. */
    public void showError() {
        show(errorView);
    }

    /** Shows the network-error state. */
    public void showNetError() {
        show(netErrorView);
    }

    /** Shows the list. */
    public void showContent() {
        show(recyclerView);
    }

    private void show(View view) {
        // The match is by reference, so a view that is none of the four children would hide all of
        // them.
        recyclerView.setVisibility(view == recyclerView ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
        netErrorView.setVisibility(view == netErrorView ? VISIBLE : GONE);
    }
}
