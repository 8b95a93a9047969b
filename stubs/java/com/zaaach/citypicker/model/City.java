// Stand-in for CityPicker 2.0.3 (com.zaaach.citypicker), which no registry serves: a city in the picker's list.
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String pinyin;
    private final String code;

    /**
     * The province argument is dropped here, while CityPicker's City keeps it.
     */
    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    /** The area code (the first four digits of the city's administrative division code, e.g. "3208"). */
    public String getCode() {
        return code;
    }

    /** The index letter the list groups the city under: the first letter of its pinyin, upper case. */
    public String getSection() {
        return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
    }
}
