// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry serves: the dictionary type that
// Pinyin.Config.with takes. Nothing in the app converts, so it declares no lookup.
package com.github.promeg.pinyinhelper;

public interface PinyinDict {
}
