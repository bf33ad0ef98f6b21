/*
 * Settings screen: sets the preferences layout and puts a new PlayerPreferencesFragment into its
 * preference_content container on each create.
 */
package com.quadaria.MKDummy.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quadaria.MKDummy.R;

public class PlayerPreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.preference_content, new PlayerPreferencesFragment())
                .commit();
    }

}
