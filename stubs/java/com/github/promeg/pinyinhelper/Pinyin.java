// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry serves: only what
// MyApplication.initPinyin calls (itself never called): Pinyin.init(Pinyin.newConfig().with(dict)) keeps the
// configured dictionaries. No conversion is offered, as nothing in the app converts.
package com.github.promeg.pinyinhelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Pinyin {
    /** The dictionaries set by the last init. */
    private static List<PinyinDict> dicts = Collections.emptyList();

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        dicts = config == null ? Collections.<PinyinDict>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(config.dicts));
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        private Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
