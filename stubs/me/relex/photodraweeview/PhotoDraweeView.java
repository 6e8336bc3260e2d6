package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Stand-in for PhotoDraweeView: an ImageView that loads its uri, zooms on a pinch and tells taps. */
public class PhotoDraweeView extends ImageView {
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scale has no bounds and there is no panning or double-tap zoom, unlike the
                // library, which limits scale and lets the picture be dragged.
                zoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                if (photoTapListener != null && getDrawable() != null) {
                    RectF photo = new RectF(getDrawable().getBounds());
                    getImageMatrix().mapRect(photo);
                    photo.offset(getPaddingLeft(), getPaddingTop());
                    if (photo.contains(e.getX(), e.getY())) {
                        photoTapListener.onPhotoTap(PhotoDraweeView.this,
                                (e.getX() - photo.left) / photo.width(), (e.getY() - photo.top) / photo.height());
                    }
                }
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        // Loads on a plain thread with no cache, where the library goes through Fresco's pipeline;
        // an http or https uri is read straight from the network.
        new Thread(() -> {
            try (InputStream in = String.valueOf(uri.getScheme()).startsWith("http")
                    ? new URL(uri.toString()).openStream() : getContext().getContentResolver().openInputStream(uri)) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                post(() -> setImageBitmap(picture));
            } catch (Exception e) {
                Log.e("PhotoDraweeView", "Cannot load " + uri, e);
            }
        }).start();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
