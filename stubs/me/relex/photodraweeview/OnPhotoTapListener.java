package me.relex.photodraweeview;

import android.view.View;

/** Stand-in for PhotoDraweeView's tap listener, x and y relative to the picture. */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
