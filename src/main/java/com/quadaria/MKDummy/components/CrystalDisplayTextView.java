/*
 * Shows the crystal count of each of the four colors as a number. It reuses the color count layout
 * of the card text display, and each field is rewritten on every crystal update.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.models.CrystalStore;
import com.quadaria.MKDummy.models.ManaColor;

import java.util.Locale;

public class CrystalDisplayTextView extends CrystalDisplayView {
    private TextView redCrystals;
    private TextView blueCrystals;
    private TextView greenCrystals;
    private TextView whiteCrystals;

    public CrystalDisplayTextView(Context context) {
        super(context);
        commonSetup(context);
    }

    public CrystalDisplayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonSetup(context);
    }


    @Override
    public void onCrystalsChanged(CrystalStore crystals) {
        // Each count is formatted with the device's default locale.
        redCrystals.setText(String.format(Locale.getDefault(), "%d", crystals.getNum(ManaColor.RED)));
        blueCrystals.setText(String.format(Locale.getDefault(), "%d", crystals.getNum(ManaColor.BLUE)));
        greenCrystals.setText(String.format(Locale.getDefault(), "%d", crystals.getNum(ManaColor.GREEN)));
        whiteCrystals.setText(String.format(Locale.getDefault(), "%d", crystals.getNum(ManaColor.WHITE)));
    }

    private void commonSetup(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The wound field in this shared layout is never looked up here, so it is left untouched.
        View v = li.inflate(R.layout.player_data_count_by_color, this, true);
        redCrystals = (TextView) v.findViewById(R.id.count_red);
        blueCrystals = (TextView) v.findViewById(R.id.count_blue);
        greenCrystals = (TextView) v.findViewById(R.id.count_green);
        whiteCrystals = (TextView) v.findViewById(R.id.count_white);
    }
}
