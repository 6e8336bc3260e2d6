package android.support.v4.a;

import android.content.Context;

/** Stand-in for the support library's ContextCompat (shrunk name), on the framework. */
public class a_2 {
    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
