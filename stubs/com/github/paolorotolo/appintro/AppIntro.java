/*
 * Runs on a framework Activity with framework Fragments and draws no page indicator, unlike the
 * library's AppCompat activity with support fragments and progress dots.
 */
package com.github.paolorotolo.appintro;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AppIntro: slides one at a time over Skip and Next/Done, on framework views. */
public class AppIntro extends Activity implements View.OnClickListener {
    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private FrameLayout container;
    private LinearLayout bar;
    private View separator;
    private Button skipButton;
    private Button nextButton;
    private float swipeStartX;
    private boolean swipeLock;
    private boolean vibrate;
    private int vibrateIntensity;
    private String[] permissions;
    private int permissionSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        separator = new View(this);
        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(this);
        nextButton = new Button(this);
        nextButton.setOnClickListener(this);
        bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        bar.addView(skipButton);
        bar.addView(nextButton);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(separator, -1, 2);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    public void onClick(View button) {
        if (vibrate) {
            getSystemService(Vibrator.class).vibrate(vibrateIntensity);
        }
        if (button == skipButton) {
            onSkipPressed(slides.get(current));
        } else if (current == slides.size() - 1) {
            onDonePressed(slides.get(current));
        } else {
            showSlide(current + 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Swipes are read from all touches in the window and change slide at once when the finger
        // lifts more than 200 pixels from where it went down, where the library pages through a
        // ViewPager.
        int next = current + (event.getX() < swipeStartX ? 1 : -1);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            swipeStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !swipeLock
                && Math.abs(event.getX() - swipeStartX) > 200 && next >= 0 && next < slides.size()) {
            showSlide(next);
        }
        return super.dispatchTouchEvent(event);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        if (slides.size() == 1) {
            getFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
        showProgressButtonText();
    }

    private void showSlide(int index) {
        Fragment oldFragment = slides.get(current);
        current = index;
        getFragmentManager().beginTransaction().replace(container.getId(), slides.get(index)).commit();
        showProgressButtonText();
        onSlideChanged(oldFragment, slides.get(index));
        if (permissions != null && index + 1 == permissionSlide) {
            requestPermissions(permissions, 1);
        }
    }

    private void showProgressButtonText() {
        nextButton.setText(current == slides.size() - 1 ? "Done" : "Next");
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgressButtonEnabled(boolean enabled) {
        nextButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setSwipeLock(boolean lock) {
        swipeLock = lock;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** How many milliseconds a press vibrates. */
    public void setVibrateIntensity(int milliseconds) {
        vibrateIntensity = milliseconds;
    }

    /** Asks the permissions when slide number slide, counted from 1, is reached. */
    public void askForPermissions(String[] permissions, int slide) {
        this.permissions = permissions;
        permissionSlide = slide;
    }
}
