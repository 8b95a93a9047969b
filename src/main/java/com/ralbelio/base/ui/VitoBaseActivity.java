/*
 * Base screen that inflates a shared layout holding a main content wrapper, a splash overlay with
 * one image, and an extra container other code can fill to cover the main content. onCreate looks
 * up these views once, so every other method here needs onCreate to have run first. The splash and
 * the extra container are shown and hidden only by switching visibility. On destroy, the task's
 * root screen cancels the loader tasks tracked in JsonLoader.
 */
package com.ralbelio.base.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;

public class VitoBaseActivity extends FragmentActivity {


    protected View mainContainerWrapper;//content container
    public ImageView img_splash;
    /**
     * container for splash  content
     */
    private LinearLayout ll_splash_container;

    /**
     * use for other module to embroil content
     */
    private LinearLayout moreLinearLayout;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vito_base);

        // Sets the window content area's background to transparent, leaving the layout's own
        // backgrounds to show.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        // Runs before the view fields below are assigned, so an override of initActionBar sees
        // mainContainerWrapper, img_splash and the containers still null.
        initActionBar();
        mainContainerWrapper = findViewById(R.id.fl_main_wrappper);
        ll_splash_container = findViewById(R.id.ll_splash_container);
        img_splash = findViewById(R.id.img_splash);
        moreLinearLayout = findViewById(R.id.common_more_container);
        // The extra container starts hidden; only the addMoreView methods and forceShowMoreView
        // make it visible.
        moreLinearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sTaskSet is static and shared by all screens, so only the task's root activity (the
        // last screen of the app) cancels every tracked loader task; a screen above it leaves
        // the other screens' loads running.
        if (isTaskRoot()) {
            for (AsyncTask task : JsonLoader.sTaskSet) {
                task.cancel(true);
            }
            JsonLoader.sTaskSet.clear();
        }
    }


    /**
     * override this method to set up custom actionbar.
     */
    public void initActionBar() {

    }

    /**
     * show Splash Info
     */
    public void showSplashInfo(@DrawableRes int resId, @ColorInt int bkColor) {
        img_splash.setImageResource(resId);
        ll_splash_container.setBackgroundColor(bkColor);
        ll_splash_container.setVisibility(View.VISIBLE);
    }


    public void showSplashInfoAdvert(String url, int placeholderRes, @ColorInt int bkColor) {
        // Glide loads the url into img_splash using the application context, showing
        // placeholderRes until the image arrives and keeping the image within the view's bounds
        // without cropping.
        Glide.with(getApplicationContext()).load(url).apply(new RequestOptions().centerInside()).placeholder(placeholderRes).into(img_splash);
        ll_splash_container.setBackgroundColor(bkColor);
        ll_splash_container.setVisibility(View.VISIBLE);
    }

    public void hideSplash() {
        // Only hides the container; the splash image stays set, so a later show call replaces it.
        ll_splash_container.setVisibility(View.GONE);
    }


    /**
     * use to cover the main container
     */
    @Deprecated
    public void addMoreView(View moreView) {
        // Removing first keeps at most one child in the container, so each call replaces the
        // previous view.
        moreLinearLayout.removeAllViews();
        moreLinearLayout.addView(moreView);
        moreLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * use to cover the main container
     */
    public void addMoreView(View moreView, LinearLayout.LayoutParams params) {
        moreLinearLayout.removeAllViews();
        moreLinearLayout.addView(moreView, params);
        moreLinearLayout.setVisibility(View.VISIBLE);
    }

    public void forceShowMoreView() {
        moreLinearLayout.setVisibility(View.VISIBLE);
    }

    public void removeMoreView() {
        moreLinearLayout.removeAllViews();
        moreLinearLayout.setVisibility(View.GONE);
    }

    public boolean isShowExternelView() {
        // Clears any child views before answering but leaves visibility as it was, so a container
        // that was visible still reports true after being emptied.
        if (moreLinearLayout.getChildCount() > 0) {
            moreLinearLayout.removeAllViews();
        }
        return moreLinearLayout.getVisibility() == View.VISIBLE;
    }


}
