/*
 * Shows the total number of cards left in the deck as one number, updated on each deck change.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.models.CardDeck;

import java.util.Locale;

public class CardDisplayTextRemainingView extends CardDisplayView {
    private TextView remaining;

    public CardDisplayTextRemainingView(Context context) {
        super(context);
        commonSetup(context);
    }

    public CardDisplayTextRemainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonSetup(context);
    }

    @Override
    public void onDeckChanged(CardDeck deck) {
        // Formats with the device's default locale, so the digits follow that locale's number
        // format.
        remaining.setText(String.format(Locale.getDefault(), "%d", deck.countCardsRemaining()));
    }

    private void commonSetup(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, and its count field is kept for later updates.
        View v = li.inflate(R.layout.player_data_count_by_remaining, this, true);
        remaining = (TextView) v.findViewById(R.id.count_remaining);
    }
}
