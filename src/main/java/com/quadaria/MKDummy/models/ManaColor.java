package com.quadaria.MKDummy.models;

import android.graphics.Color;

import com.quadaria.MKDummy.MKDummyPlayerApp;
import com.quadaria.MKDummy.R;

/**
 * Gems in mana colors
 *
 */
public enum ManaColor {
    /**
     * Declaration order sets the order of new decks and default crystal lists. The code is what
     * toColorString wraps around the text.
     */
    RED(R.string.mana_red, "RR", Color.RED, true),
    GREEN(R.string.mana_green, "GG", Color.GREEN, true),
    BLUE(R.string.mana_blue, "BB", 0xFF4444FF, true),
    WHITE(R.string.mana_white, "WW", Color.WHITE, true),

    // non-basic
    WOUND(R.string.mana_wound, "XX", 0xFFA03000, false),
    GOLD(R.string.mana_gold, "YY", Color.YELLOW, false),
    BLACK(R.string.mana_black, "ZZ", 0xFF555555, false);

    // text
    final int textId;
    final String code;

    // metadata
    final int color;
    final boolean basic;

    ManaColor(final int resId, final String colorCode, final int color, final boolean isBasic) {
        this.textId = resId;
        this.code = colorCode;
        this.color = color;
        this.basic = isBasic;
    }

    @Override
    public String toString() {
        // The result is localized text from app resources, so it changes with the locale and makes
        // a poor key.
        return MKDummyPlayerApp.getAppResources().getString(textId);
    }

    /**
     * Encodes in string color for text view renderer
     *
     * @return Which plain text to display, but in this color
     */
    public CharSequence toColorString() {
        // Example: RED with the label Red gives #RR#Red#RR#.
        final String textColor = "#" + code + "#";        // format

        return textColor + this.toString() + textColor;
    }

    /**
     * Encodes in string color with modified string text
     *
     * @return Which plain text to display, but in this color
     */
    public CharSequence toColorString(final Integer overrideStringResourceId) {
        if (overrideStringResourceId == null) {
            return toColorString();
        }

        // The override resource receives the localized color name as its format argument.
        final String modText = MKDummyPlayerApp.getAppResources().getString(overrideStringResourceId, toString());

        final String textColor = "#" + code + "#";        // format
        return textColor + modText + textColor;
    }

    /**
     * @return Unique code for text-based color
     */
    public String getCode() {
        return code;
    }

    /**
     * @return Color RGB value
     */
    public Integer getColor() {
        return color;
    }

    /*
     * @return False if should be added to player deck
     */
    public boolean notBasic() {
        // Basic colors are the four that fill new decks and default crystal lists.
        return !basic;
    }
}
