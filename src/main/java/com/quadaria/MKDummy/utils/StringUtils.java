/*
 * Turns inline markers into text styling. Text between a pair of #b# markers becomes bold, #i#
 * italic, and #code# takes that mana color for each color. The markers themselves are removed.
 */
package com.quadaria.MKDummy.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.quadaria.MKDummy.models.ManaColor;

public class StringUtils {

    /**
     * Repeatedly styles the text between the first pair of tokens and deletes both tokens. For
     * example, "a#b#x#b#c" with #b# gives start 4 and end 5, styles "x", and leaves "axc".
     */
    private static CharSequence setSpanBetweenTokens(CharSequence text, String token, CharacterStyle... cs) {

        while (text.toString().contains(token)) {

            int tokenLen = token.length();
            int start = text.toString().indexOf(token) + tokenLen;
            int end = text.toString().indexOf(token, start);

            if (start > -1 && end > -1) {
                SpannableStringBuilder sb = new SpannableStringBuilder(text);

                // Each style is wrapped so the same instance can be applied to several ranges
                for (CharacterStyle span : cs) {
                    sb.setSpan(CharacterStyle.wrap(span), start, end, 0);
                }

                // The closing token is deleted first so that the opening token's offsets are still
                // valid.
                sb.delete(end, end + tokenLen);
                sb.delete(start - tokenLen, start);

                text = sb;

            } else {
                // An unpaired token ends the loop and stays in the text.
                break;
            }
        }
        return text;
    }

    public static CharSequence formatMessage(CharSequence text){
        text = setSpanBetweenTokens(text, "#b#", new StyleSpan(Typeface.BOLD));
        text = setSpanBetweenTokens(text, "#i#", new StyleSpan(Typeface.ITALIC));

        for (ManaColor color : ManaColor.values()) {
            text = setSpanBetweenTokens(text, "#" + color.getCode() + "#",
                    new ForegroundColorSpan(color.getColor()));
        }

        return text;
    }

}
