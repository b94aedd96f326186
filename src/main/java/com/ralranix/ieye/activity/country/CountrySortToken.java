/*
 * Holds the abbreviated and full pinyin and the Chinese name, each starting as an empty string
 * rather than null.
 */
package com.ralranix.ieye.activity.country;

public class CountrySortToken {
    public String simpleSpell;//缩略拼音
    public String wholeSpell;//全拼
    public String chName;//中文名
    public CountrySortToken() {
        simpleSpell = "";
        wholeSpell = "";
        chName = "";
    }
}
