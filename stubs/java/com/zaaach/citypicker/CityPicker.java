// Stand-in for CityPicker 2.0.3 (com.zaaach.citypicker), which no registry serves: the host's handle on the city
// picker. show() puts a CityPickerDialogFragment (a full-screen support DialogFragment) in the host fragment's child
// FragmentManager; the host hears back through OnPickListener and reports its location with locateComplete.
package com.zaaach.citypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;

public class CityPicker {
    static final String TAG = "CityPicker";

    private final WeakReference<Fragment> host;
    boolean enableAnimation;
    int animationStyle;
    OnPickListener listener;
    LocatedCity locatedCity;
    int locateState = LocateState.LOCATING;
    private CityPickerDialogFragment dialog;

    private CityPicker(Fragment fragment) {
        host = new WeakReference<>(fragment);
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    /** The window animations style used when enableAnimation(true) is set. */
    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Fragment fragment = host.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getChildFragmentManager();
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        dialog = new CityPickerDialogFragment();
        dialog.picker = this;
        dialog.show(fm, TAG);
    }

    /** Reports the host's location lookup: state is a LocateState (SUCCESS with the city). */
    public void locateComplete(LocatedCity city, int state) {
        locatedCity = city;
        locateState = state;
        if (dialog != null) {
            dialog.showLocation();
        }
    }
}
