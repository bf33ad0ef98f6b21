/*
 * Returns the icon crystal view when the show_icons preference is true or unset, and the text view
 * otherwise. It reads the same key that picks icons for card displays.
 */
package com.quadaria.MKDummy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadaria.MKDummy.components.CrystalDisplayIconView;
import com.quadaria.MKDummy.components.CrystalDisplayTextView;
import com.quadaria.MKDummy.components.CrystalDisplayView;

public class CrystalDisplayViewFactory {

    public static CrystalDisplayView createCrystalDisplayView(SharedPreferences preferences, Context context) {
        boolean showIcons = preferences.getBoolean("show_icons", true);

        return showIcons ? new CrystalDisplayIconView(context) : new CrystalDisplayTextView(context);
    }
}
