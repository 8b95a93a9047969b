// Stand-in for TinyPinyin's Chinese city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity), which no
// registry serves: only what MyApplication.initPinyin (itself never called) hands to Pinyin.init.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

/**
 * Holds no words, unlike TinyPinyin's CnCityDict, which supplies the city-name lexicon.
 */
public final class CnCityDict implements PinyinDict {
    private static CnCityDict instance;

    private CnCityDict() {
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }
}
