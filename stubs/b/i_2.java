package b;

import android.util.Pair;

/** Stand-in for the support library's Pair (shrunk name): the framework Pair. */
public class i_2<F, S> extends Pair<F, S> {
    public i_2(F first, S second) {
        super(first, second);
    }
}
