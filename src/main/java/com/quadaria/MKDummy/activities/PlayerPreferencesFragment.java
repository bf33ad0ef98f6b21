/*
 * Builds the settings list from the display_preferences XML resource, starting at rootKey when one
 * is given.
 */
package com.quadaria.MKDummy.activities;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.quadaria.MKDummy.R;

public class PlayerPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.display_preferences, rootKey);

    }
}
