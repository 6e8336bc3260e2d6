package android.support.v4.app;

/** Stand-in for the support library's Fragment (shrunk name): the framework Fragment. */
public class h extends android.app.Fragment {
}
