package android.support.v7.widget;

import android.content.Context;

/** Stand-in for DividerItemDecoration (shrunk name): the ListView draws the theme's divider. */
public class al {
    public al(Context context, int orientation) {
    }
}
