/*
 * Lets a grid RecyclerView size itself to its content when a dimension is not EXACTLY constrained.
 * onMeasure walks every adapter position and asks measureItem to measure a real child view taken
 * from the recycler. Along the scrolling axis it sums the size of the first item in each row
 * (vertical) or column (horizontal). The cross-axis size comes from item 0 alone. The shared
 * childSize array carries each result from measureItem back to onMeasure.
 */
package com.dratara.zshop.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Output of measureItem: index 0 is the width and index 1 the height, both including margins.
     * It is reused for every position, so a position that fails to measure leaves the previous
     * item's values in place.
     */
    private int[] childSize = new int[2];

    final RecyclerView.State layoutState = new RecyclerView.State();

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        //拿到总数
        int count = getItemCount();
        //拿到span_count，也就是一行几个
        int span_count = getSpanCount();
        for (int i = 0; i < count; i++) {
            //测量每个item
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                //有几列，就加几个item的宽度
                if (i % span_count == 0) {
                    width = width + childSize[0];
                }
                //第一列，就取高
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                //有几行，就加几个item的高度
                if (i % span_count == 0) {
                    height = height + childSize[1];
                }
                //第一行，就取宽
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // An EXACTLY spec wins outright. For AT_MOST or UNSPECIFIED the summed content size is
        // used, which is 0 x 0 when the adapter is empty.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * 测量每个item的布局
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
                             int[] measuredDimension) {
        // Positions past the adapter end leave the output array untouched.
        if (position >= getItemCount()) {
            return;
        }

        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // The layout manager's padding is taken off the parent spec, and the child's own
                // LayoutParams width and height decide each child spec.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Handing the view back lets the recycler reuse it in the real layout pass instead
                // of this measurement holding it.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
