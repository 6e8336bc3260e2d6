package android.support.v7.widget;

import android.content.Context;

/** Stand-in for DividerItemDecoration: the ListView draws the theme's divider. */
public class DividerItemDecoration {
    /**
     * Keeps nothing; the support library's class builds a divider from the theme and draws it
     * between items.
     */
    public DividerItemDecoration(Context context, int orientation) {
    }
}
