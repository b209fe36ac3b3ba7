/*
 * Builds a SpannableString with one coloured range.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 给文字的一段着色
 */
public class SpannableStringUtil {

    /**
     * 把 text 中 [start, end) 的字染成 color
     */
    public static SpannableString addColor(Context context, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // Ranges that fall outside the text or are empty are ignored, and the text comes back
        // uncoloured. For "Hello", 1 to 3 colours "el", while 2 to 9 colours nothing.
        if (start >= 0 && end <= text.length() && start < end) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
