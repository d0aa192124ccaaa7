// Stand-in for XRecyclerView's item callback (cn.droidlover.xrecyclerview.c), which is not served
// in a support-library build. Adapters call it; screens subclass it.
package cn.droidlover.xrecyclerview;

/**
 * Item callback of SimpleRecAdapter. The adapter calls a(...) on a tap and b(...) on a long
 * press; both do nothing unless overridden.
 */
public class c<T, F> {
    /** A tap on the item at position; tag is a value the adapter chooses (its rows pass 0). */
    public void a(int position, T model, int tag, F holder) {
    }

    /** A long press on the item at position. */
    public void b(int position, T model, int tag, F holder) {
    }
}
