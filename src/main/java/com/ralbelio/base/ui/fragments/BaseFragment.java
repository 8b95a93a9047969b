/*
 * Gives every page a shared frame and lifecycle. onCreateView inflates a header and a content
 * slot, places the subclass's view in the slot and calls the four setup hooks, and onResume
 * reports the page to the hosting activity for Back handling. Navigation adds child pages through
 * the activity's fragment manager instead of replacing them, so earlier pages stay underneath;
 * that is why each frame is made opaque and clickable. Each page also keeps one lazily built
 * progress dialog, hidden when its view is destroyed, plus small helpers for the window background
 * and the soft keyboard.
 */
package com.ralbelio.base.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.base.widget.CustomeHeader;

/**
 * Base of every page. A page is a header ({@link CustomeHeader}) above the view that
 * {@link #getContentView()} returns; after the view is built, findViews, initHeader, initContent
 * and setListener run in that order.
 * <p>
 * Child pages are added with {@link #replaceChildContainer} over the activity's
 * common_child_container and go on the activity's back stack; {@link #closePage()} pops one.
 * While shown, a page tells a {@link BackHandledInterface} activity that it is the current one,
 * unless {@link #setAddToCurrentFragment(boolean)} turned that off.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The simple name of the concrete subclass, since getClass returns the runtime type.
     */
    protected final String TAG = getClass().getSimpleName();
    protected final String logTag = TAG;

    protected Context mContext;
    /** The page's own view, as getContentView returned it; null for a page without one. */
    protected View contentView;
    /**
     * Found in onCreateView before findViews runs, so every hook can use it.
     */
    protected CustomeHeader header;

    private boolean addToCurrentFragment = true;
    /** No swipe-back layout is used; the flag is only kept. */
    protected boolean swipeBackEnable = true;
    /**
     * Built on the first showWaitDialog call and reused afterwards.
     */
    private MaterialDialog waitDialog;

    /**
     * Implemented by the hosting activity, which asks the current page first on Back.
     */
    public interface BackHandledInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }

    public abstract View getContentView();

    public abstract void findViews();

    public abstract void initHeader();

    public abstract void initContent();

    public abstract void setListener();

    /**
     * @return true when the page consumed Back; false lets the activity pop the page.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the hooks have a context; it is the host's context passed in at attach.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_fragment_frame, container, false);
        // Pages are stacked in one container, so each one is opaque and takes the touches.
        if (root.getBackground() == null) {
            root.setBackgroundColor(Color.WHITE);
        }
        root.setClickable(true);
        header = root.findViewById(R.id.header);
        // Called before findViews, so findViews can look up views inside contentView.
        contentView = getContentView();
        if (contentView != null) {
            ((FrameLayout) root.findViewById(R.id.base_content)).addView(contentView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The four hooks run in this fixed order each time the view is created again.
        findViews();
        initHeader();
        initContent();
        setListener();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page resumed most recently becomes the activity's current
        // one.
        if (addToCurrentFragment && getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed first so the dialog does not outlive the page's view.
        hideWaitDialog();
        super.onDestroyView();
    }

    /**
     * Creates the page and adds it over the activity's child container.
     */
    public void replaceChildContainer(Class<? extends BaseFragment> fragmentClass, boolean addToBackStack) {
        // Throws the factory's IllegalArgumentException when the class cannot be created.
        replaceChildContainer((BaseFragment) FragmentFactory.getInstance().createFragment(fragmentClass), addToBackStack);
    }

    /**
     * Adds the page over the activity's child container, using the activity's fragment manager
     * (also from pages that live in another fragment's child manager).
     */
    public void replaceChildContainer(BaseFragment fragment, boolean addToBackStack) {
        FragmentActivity activity = getActivity();
        // A detached page has no activity to navigate with, so the call is silently dropped.
        if (activity == null) {
            return;
        }
        String name = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Using add rather than replace keeps the pages below alive and still drawn beneath this
        // one.
        transaction.add(R.id.common_child_container, fragment, name);
        if (addToBackStack) {
            // The simple class name serves as both the tag and the back-stack entry name.
            transaction.addToBackStack(name);
        }
        // Commits even after the activity has saved its state, at the cost of losing the change if
        // that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops the top page of the activity's back stack.
     */
    public void closePage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The pop runs asynchronously, so the stack still holds the page right after this call
            // returns.
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Pops every page of the activity's back stack.
     */
    public void clearBackStack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A null name with INCLUSIVE pops every entry, returning to the state before the first
            // addToBackStack.
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows the page's progress dialog; a second call while it shows does nothing.
     */
    public void showWaitDialog() {
        if (getActivity() == null) {
            return;
        }
        if (waitDialog == null) {
            // Built with the activity rather than mContext, then kept for reuse.
            waitDialog = DialogUtil.buildProgressDialog(getActivity());
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * @param add false keeps this page from being reported as the activity's current page
     */
    public void setAddToCurrentFragment(boolean add) {
        // Checked only in onResume, so it must be set before the page resumes.
        addToCurrentFragment = add;
    }

    /**
     * Sets the activity window's background to white.
     */
    public void setWindowBackgound() {
        setWindowBackgound(android.R.color.white);
    }

    public void setWindowBackgound(@ColorRes int colorRes) {
        if (getActivity() != null) {
            // Changes the whole activity window, so the color remains after this page closes.
            getActivity().getWindow().setBackgroundDrawableResource(colorRes);
        }
    }

    public void closeSoftInput() {
        if (getActivity() == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        // Falls back to the page's own root view when nothing has focus; that view's window token
        // is enough to hide the keyboard.
        View view = focus != null ? focus : getView();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called when this page becomes the top child page again.
     */
    public void refreashPage() {
    }

    /**
     * Called on the main page when the last child page is gone.
     */
    public void refreashMainPage() {
    }

    /**
     * Hook for pages that take local broadcasts.
     */
    protected void handleReceiver(Context context, Intent intent) {
    }
}
