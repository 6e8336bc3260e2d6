package me.relex.photodraweeview;

import android.view.View;

/** Stand-in for PhotoDraweeView's tap listener, x and y in pixels. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
