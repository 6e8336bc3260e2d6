package com.github.paolorotolo.appintro;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.model.SliderPage;

/** Stand-in for AppIntro's slide: title, image and description in white on its colour. */
public class AppIntroFragment extends Fragment {
    /**
     * Only title, description, image and background colour are carried; the library's slide also
     * takes text colours and typefaces.
     */
    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putString("title", page.getTitle());
        args.putString("description", page.getDescription());
        args.putInt("drawable", page.getImageDrawable());
        args.putInt("bg_color", page.getBgColor());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout slide = new LinearLayout(getActivity());
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER);
        slide.setBackgroundColor(args.getInt("bg_color"));
        slide.addView(text(args.getString("title"), 24));
        ImageView image = new ImageView(getActivity());
        image.setImageResource(args.getInt("drawable"));
        slide.addView(image);
        slide.addView(text(args.getString("description"), 16));
        return slide;
    }

    private TextView text(String value, int size) {
        TextView text = new TextView(getActivity());
        text.setText(value);
        text.setTextSize(size);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        return text;
    }
}
