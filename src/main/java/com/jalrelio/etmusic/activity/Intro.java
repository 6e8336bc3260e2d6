/*
 * Runs a three-slide first-run introduction on AppIntro, and the last slide asks for account,
 * storage and phone-state permissions. Pressing Done opens MusicActivity and stores the first-time
 * flag as false.
 */
package com.jalrelio.etmusic.activity;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.jalrelio.etmusic.PrefManager;
import com.jalrelio.etmusic.R;

public class Intro extends AppIntro {
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Window features must be requested before any content view is set, so these calls come
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);







        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setBgColor(getResources().getColor(R.color.colorPrimary));
        sliderPage1.setDescription(getString(R.string.intro_play));
        sliderPage1.setTitle(getString(R.string.intro_welcome));
        sliderPage1.setImageDrawable(R.drawable.bible);


        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setBgColor(getResources().getColor(R.color.colorPrimaryDark));
        sliderPage2.setTitle("Help እርዳታ");
        sliderPage2.setDescription("This picture explains how to use this app. \nከላይ ያለው ፎቶ ይሄን አፕሊኬሽን እንዴት መጠቀም እንደሚችሉ ያሳያል::");
        sliderPage2.setImageDrawable(R.drawable.help);




        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setBgColor(getResources().getColor(R.color.colorPrimaryDarker));
        sliderPage3.setDescription(getString(R.string.intro_permission_description));
        sliderPage3.setTitle(getString(R.string.intro_permission));

        setBarColor(getResources().getColor(R.color.colorPrimary));
        setSeparatorColor(getResources().getColor(R.color.white));

        // Hide Skip button.
        showSkipButton(false);
        // With skip hidden, the progress button is the way to move forward and to reach Done.
        setProgressButtonEnabled(true);

        // false leaves swiping enabled, so slides can also be changed by gesture.
        setSwipeLock(false);
        setVibrate(true);
        setVibrateIntensity(30);
        String[] permissions = new String[]{
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };


        // Ties the three permissions to slide number 3, the last slide added below, so they are
        // requested there rather than at launch.
        this.askForPermissions(permissions, 3);
        addSlide(AppIntroFragment.newInstance(sliderPage1));
        addSlide(AppIntroFragment.newInstance(sliderPage2));
        addSlide(AppIntroFragment.newInstance(sliderPage3));


    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Only this Done path clears the first-time flag; leaving the intro any other way leaves
        // it unchanged.
        Intent intent = new Intent(this, MusicActivity.class);
        startActivity(intent);
        prefManager.setIsFirstTime(false);
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }






}
