// Stand-in for CityPicker 2.0.3 (com.zaaach.citypicker), which no registry serves: the host's callbacks.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** A city was picked; position is its row in the list as shown, or -1 for the located city. */
    void onPick(int position, City data);

    /** The picker was closed (its 取消 button or the back key) without a pick. */
    void onCancel();

    /** The picker needs the current location: the host looks it up and calls CityPicker.locateComplete. */
    void onLocate();
}
