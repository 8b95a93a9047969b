// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry serves: a dictionary of words whose
// pinyin is given whole (for characters with several readings).
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    Set<String> words();

    /** The pinyin of each character of word, upper case, or null when the word is not in the dictionary. */
    String[] toPinyin(String word);
}
