// Stand-in for CityPicker 2.0.3 (com.zaaach.citypicker), which no registry serves: the city that the host's
// location lookup found, handed to CityPicker.locateComplete.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        // The empty pinyin makes getSection give "#" here, whereas CityPicker's LocatedCity passes
        // "定位城市" as its pinyin.
        super(name, province, "", code);
    }
}
