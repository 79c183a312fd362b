package com.app.uitilites;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji and other symbol characters (surrogate pairs, "other symbol" characters, the emoji
 * joiner and variation selector) from typed or pasted text and keeps the rest.
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL && c != '\u200D' && c != '\uFE0F') {
                kept.append(c);
            }
        }
        // null keeps the input unchanged
        return kept.length() == end - start ? null : kept.toString();
    }
}
