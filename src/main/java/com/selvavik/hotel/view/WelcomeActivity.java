/*
 * Shows the welcome pages in a pager, with a NavigateView holding one position per background, and
 * an underlined login link that enters the main screen. enterMainActivity cancels any pending
 * jumpRunnable on the shared handler, records "1.0.2" under lastversion in UserPrefs, starts
 * MainActivity and finishes. onDestroy also removes the runnable so it cannot run after the screen
 * is gone.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.ViewUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.MViewPager;
import com.selvavik.hotel.widget.NavigateView;
import com.yibai.hotel.view.R;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends InnActivity implements View.OnClickListener {

    /**
     * Both enterMainActivity and onDestroy remove this runnable from handler, so a pending jump
     * does not run once the screen is leaving.
     */
    Runnable jumpRunnable = new WelcomeStartRunnable(this);

    @InjectView(id = R.id.navigate_view)
    NavigateView navigateView;
    @InjectView(id = R.id.textpage)
    MViewPager welcomePager;
    @InjectView(id = R.id.login_tv)
    TextView loginView;
    Handler handler = new Handler();

    /**
     * Its length, 4, sets the navigation view's page count, and page 0 is selected at start.
     */
    static final int[] welcomeBackgrounds = {R.drawable.welcome_bg_1, R.drawable.welcome_bg_2, R.drawable.welcome_bg_3, R.drawable.welcome_bg_4};

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        loginView.setOnClickListener(this);
        ViewUtil.underline(loginView);

        welcomePager.setAdapter(new WelcomePagerAdapter(this, (byte) 0));
        welcomePager.setOnPageChangeListener(new WelcomePageListener(this));
        navigateView.setCountAndSelection(welcomeBackgrounds.length, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                enterMainActivity();
                break;
        }
    }

    final void enterMainActivity() {
        handler.removeCallbacks(jumpRunnable);
        UserPrefs.saveSetting(this, "lastversion", "1.0.2");
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(jumpRunnable);
    }
}
