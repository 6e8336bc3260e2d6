package android.support.v7.widget;

import android.content.Context;

/** Stand-in for LinearLayoutManager: the RecyclerView stand-in is always vertical. */
public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    /**
     * Keeps nothing; the support library's class lays items out in a vertical list.
     */
    public LinearLayoutManager(Context context) {
    }
}
