// Stand-in for TinyPinyin's Chinese city lexicon (com.github.promeg.tinypinyin.lexicons.android.cncity), which no
// registry serves: the city names whose characters read otherwise on their own, with their pinyin.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CnCityDict implements PinyinDict {
    private static final String[] WORDS = {
            "重庆 CHONG QING", "长沙 CHANG SHA", "长春 CHANG CHUN", "长治 CHANG ZHI", "厦门 XIA MEN",
            "蚌埠 BENG BU", "六安 LU AN", "丽水 LI SHUI", "乐山 LE SHAN", "大理 DA LI", "朝阳 CHAO YANG",
    };
    private static CnCityDict instance;
    private final Map<String, String[]> map = new HashMap<>();

    private CnCityDict() {
        for (String entry : WORDS) {
            String[] parts = entry.split(" ", 2);
            map.put(parts[0], parts[1].split(" "));
        }
    }

    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    @Override
    public Set<String> words() {
        return Collections.unmodifiableSet(map.keySet());
    }

    @Override
    public String[] toPinyin(String word) {
        String[] pinyin = map.get(word);
        return pinyin == null ? null : pinyin.clone();
    }
}
