// Stand-in for XRecyclerView's item callback (RecyclerItemCallback), which is not served in
// a support-library build. Adapters call it; screens subclass it.
package cn.droidlover.xrecyclerview;

/**
 * Item callback of SimpleRecAdapter. The adapter calls onItemClick on a tap and
 * onItemLongClick on a long press; both do nothing unless overridden.
 */
public class RecyclerItemCallback<T, F> {
    /** A tap on the item at position; tag is a value the adapter chooses (its rows pass 0). */
    public void onItemClick(int position, T model, int tag, F holder) {
    }

    /** A long press on the item at position. */
    public void onItemLongClick(int position, T model, int tag, F holder) {
    }
}
