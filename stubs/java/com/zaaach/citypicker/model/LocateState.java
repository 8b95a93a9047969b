// Stand-in for CityPicker 2.0.3 (com.zaaach.citypicker), which no registry serves: the states of the picker's
// "current location" row.
package com.zaaach.citypicker.model;

public final class LocateState {
    public static final int LOCATING = 123;
    /**
     * CityPicker also defines a FAILURE state, which this stub lacks.
     */
    public static final int SUCCESS = 132;

    private LocateState() {
    }
}
