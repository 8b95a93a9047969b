/*
 * Abstract RecyclerView adapter that keeps a caller-supplied ArrayList and hands each item to a
 * VitoViewHolder. The holder receives its position, the item and, when one was given, a shared
 * click listener. Subclasses supply the holders. An entrance animation can be chosen by type;
 * getAnimators builds the animators for a view but does not start them.
 */
package com.ralbelio.base.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.ralbelio.base.ui.viewholder.VitoViewHolder;

import java.util.ArrayList;

/**
 * RecycleAdapter Base Class
 */

public abstract class VitoRecycleAdapter<T, V extends VitoViewHolder> extends RecyclerView.Adapter<V> {


    protected Context mContext;
    /**
     * The list passed in is kept by reference, so clearData and addData change the caller's list
     * too.
     */
    protected ArrayList<T> mList;
    protected View.OnClickListener mOnClickListener;

    private int mDuration = 700;
    private Interpolator mInterpolator = new OvershootInterpolator(0.5f);
    private int mLastPosition = -1;
    private boolean isFirstOnly = false;
    private Type mAniType = Type.ScaleIn;


    public enum Type {
        AlphaIn, ScaleIn, SlideInBottom, SlideInLeft, SlideInRight
    }

    public VitoRecycleAdapter(ArrayList<T> mList, Context mContext) {
        super();
        this.mList = mList;
        this.mContext = mContext;
    }


    public VitoRecycleAdapter(ArrayList<T> mList, Context mContext, View.OnClickListener mOnClickListener) {
        super();
        this.mList = mList;
        this.mContext = mContext;
        this.mOnClickListener = mOnClickListener;
    }


    public void setAniType(Type type) {
        mAniType = type;
    }


    @Override
    public void onBindViewHolder(V holder, int position) {
        T item = mList.get(position);
        holder.setPosition(position);
        holder.bindView(item);
        // Without a listener, as with the two-argument constructor, this class leaves the holder's
        // click listener untouched.
        if (mOnClickListener != null) {
            holder.setOnItemClickListener(mOnClickListener);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but getItem, clearData and addData would throw a
        // NullPointerException on it.
        return mList == null ? 0 : mList.size();
    }

    public void setData(ArrayList<T> mList) {
        // Swaps the list without notifying the RecyclerView; nothing in this method redraws the
        // rows.
        this.mList = mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }


    public void clearData() {
        mList.clear();
    }

    public void addData(ArrayList<T> mList) {
        // Appends in order, so duplicates are kept; a null argument throws.
        this.mList.addAll(mList);
    }

    public ArrayList<T> getData() {
        return mList;
    }


    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }


    protected Animator[] getAnimators(View view) {
        switch (mAniType) {
            case AlphaIn:
                return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0, 1f)};
            case ScaleIn:
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleX", 0, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0, 1f)};
            case SlideInBottom:
                // Starts one measured height below its place and slides up; for a 200-pixel row,
                // translationY runs from 200 to 0.
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
            case SlideInLeft:
                // Starts a full root-view width to the left, e.g. from -1080 to 0 on a
                // 1080-pixel-wide window; SlideInRight mirrors this with a positive start.
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
            case SlideInRight:
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};
            default:
                return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0, 1f)};
        }
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
