/*
 * One bottom-bar tab: a vertical layout inflated from layout_bottom_navigation_item that holds an
 * icon and a name. Its icon springs to 0.8 scale on touch down and back to 1 on release. init must
 * run before addListener and before any setter, since they use the views and spring system it
 * creates; both constructors that do work call them in that order. Each press starts a fresh
 * Rebound spring that drives the icon's X and Y scale and destroys itself once it comes to rest.
 */
package com.ralbelio.ajjzr.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.ralbelio.ajjzr.R;

public class TabView extends LinearLayout {

    private ImageView iconView;
    private TextView nameTextView;
    private SpringSystem springSystem;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        addListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        addListener();
    }


    private LinearLayout tabLayout;
    private void init(){

        setOrientation(VERTICAL);
        // Attaching to this view merges the layout's content in as its children, and the ids below
        // are looked up inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_navigation_item,this,true);

        tabLayout = view.findViewById(R.id.ll_tab);
        iconView = view.findViewById(R.id.icon);
        nameTextView = view.findViewById(R.id.tv_name);

        // One spring system per tab, shared by every spring its touches create.
        springSystem = SpringSystem.create();
    }


    public void setIcon(@DrawableRes int resource){
        // Set as the background, not the image source, so the drawable is drawn to fill the view's
        // bounds.
        iconView.setBackgroundResource(resource);
    }

    public void setTabName(String name){
        nameTextView.setText(name);
    }

    public void setTabNameColor(@ColorInt int color){
        nameTextView.setTextColor(color);
    }

    public void setTabNameColorRes(@ColorRes int color){
        // Resolves a color resource id; setTabNameColor takes an already resolved ARGB value
        // instead.
        nameTextView.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    private void addListener(){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP are matched, so MOVE events leave the scale as it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animationView(1f,0.8f,70,10);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    animationView(0.8f, 1f,70,10);
                }
                // Returning false leaves the event unconsumed, so normal click handling still runs
                // and the tab's click listener fires.
                return false;
            }
        });
    }


    private void animationView(float fromValue, final float toValue,double tension,double friction) {
        // A new spring is made on each call, so a quick second press runs alongside the first
        // press's spring.
        final Spring spring = springSystem.createSpring();
        spring.setCurrentValue(fromValue);
        // Tension and friction are 70 and 10 at both call sites.
        final SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
        spring.setSpringConfig(springConfig);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                double value = spring.getCurrentValue();
                iconView.setScaleX((float) value);
                iconView.setScaleY((float) value);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Settled: the spring leaves the spring system's registry.
                spring.destroy();
            }
        });
        // Setting the end value starts the motion; until then the spring sits at fromValue and
        // does not move.
        spring.setEndValue(toValue);
    }


    public void setTabClickListener(OnClickListener l){
        // The listener goes on the inner ll_tab layout, not on this view, which is where
        // BottomNavigationWrapper puts its own handler.
        tabLayout.setOnClickListener(l);
    }




}
