package com.pridaza.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制输入长度，中文字符按两个字符计算
 */

public class EditTextLengthFilter implements InputFilter {
    private int maxLength;
    
    public EditTextLengthFilter(int maxLength){
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Each CJK ideograph counts twice: its length plus one extra. The range between dstart and
        // dend, which the edit replaces, is not counted, and the whole source is counted rather
        // than start..end.
        int dcount = dest.length() + getChineseCount(dest.toString())
                - (dend - dstart) - getChineseCount(dest.subSequence(dstart, dend).toString());
        int sourcelength = source.length() + getChineseCount(source.toString());
        // An insertion that would overflow is dropped entirely rather than truncated. For example,
        // with maxLength 10 and "abcd" present, typing "你好你" (cost 6) is rejected.
        if (dcount + sourcelength > maxLength) {
            return "";
        } else {
            return source;
        }
    }
    
    /**
     * Covers only the basic CJK Unified Ideographs block. Chinese punctuation and extension
     * characters count once.
     */
    public static final String ZH_REGX = "[\\u4e00-\\u9fa5]";
    public static int getChineseCount(String cnStr) {
        int cnCount = 0;
        Pattern p = Pattern.compile(ZH_REGX);
        Matcher m = p.matcher(cnStr);
        while (m.find()) {
            cnCount++;
        }
        return cnCount;
    }

}
