// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry serves: only what
// MyApplication.initPinyin calls (itself never called): Pinyin.init(Pinyin.newConfig().with(dict)). No conversion is
// offered, as nothing in the app converts, so the dictionaries are not kept.
package com.github.promeg.pinyinhelper;

public final class Pinyin {

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /**
     * Ignores config; TinyPinyin's Pinyin also offers toPinyin, absent here.
     */
    public static void init(Config config) {
    }

    public static final class Config {

        private Config() {
        }

        public Config with(PinyinDict dict) {
            return this;
        }
    }
}
