/*
 * Chooses one of four card display views from two preferences that both default to true:
 * show_card_colors picks a count view over a remaining view, and show_icons picks an icon view
 * over a text view. With neither preference saved, the result is the icon count view.
 */
package com.quadaria.MKDummy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadaria.MKDummy.components.CardDisplayIconCountView;
import com.quadaria.MKDummy.components.CardDisplayIconRemainingView;
import com.quadaria.MKDummy.components.CardDisplayTextCountView;
import com.quadaria.MKDummy.components.CardDisplayTextRemainingView;
import com.quadaria.MKDummy.components.CardDisplayView;

public class CardDisplayViewFactory {

    public static CardDisplayView createCardDisplayView(SharedPreferences preferences, Context context) {
        boolean showColors = preferences.getBoolean("show_card_colors", true);
        boolean showIcons = preferences.getBoolean("show_icons", true);

        if (showColors) {
            if (showIcons) {
                return new CardDisplayIconCountView(context);
            } else {
                return new CardDisplayTextCountView(context);
            }
        } else {
            // Colors off with icons on gives the icon remaining view.
            if (showIcons) {
                return new CardDisplayIconRemainingView(context);
            } else {
                return new CardDisplayTextRemainingView(context);
            }
        }
    }
}
