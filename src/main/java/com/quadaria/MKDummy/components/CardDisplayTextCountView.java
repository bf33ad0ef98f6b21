/*
 * Shows the remaining cards of each color as numbers in five text fields. An asterisk is added to
 * a color that has a spell in the deck. onDeckChanged rewrites every field from the deck.
 * showWounds hides or shows the wound count.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.models.CardDeck;
import com.quadaria.MKDummy.models.ManaColor;

public class CardDisplayTextCountView extends CardDisplayView {
    private TextView redCards;
    private TextView blueCards;
    private TextView greenCards;
    private TextView whiteCards;
    private TextView woundCards;

    public CardDisplayTextCountView(Context context) {
        super(context);
        commonSetup(context);
    }

    public CardDisplayTextCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonSetup(context);
    }

    @Override
    public void onDeckChanged(CardDeck deck) {
        // toString is called on the count, so the method returns an object, not a primitive int.
        String redCount = deck.countCardsRemainingOfColor(ManaColor.RED).toString();
        if (deck.hasSpellOfColor(ManaColor.RED)) {
            // The asterisk marks that color as having a spell in the deck, for example "3*".
            redCount += "*";
        }

        String blueCount = deck.countCardsRemainingOfColor(ManaColor.BLUE).toString();
        if (deck.hasSpellOfColor(ManaColor.BLUE)) {
            blueCount += "*";
        }

        String greenCount = deck.countCardsRemainingOfColor(ManaColor.GREEN).toString();
        if (deck.hasSpellOfColor(ManaColor.GREEN)) {
            greenCount += "*";
        }

        String whiteCount = deck.countCardsRemainingOfColor(ManaColor.WHITE).toString();
        if (deck.hasSpellOfColor(ManaColor.WHITE)) {
            whiteCount += "*";
        }

        // Wounds get no spell marker.
        String woundCount = deck.countCardsRemainingOfColor(ManaColor.WOUND).toString();

        redCards.setText(redCount);
        blueCards.setText(blueCount);
        greenCards.setText(greenCount);
        whiteCards.setText(whiteCount);
        woundCards.setText(woundCount);
    }

    @Override
    public void showWounds(Boolean show) {
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        if(show) {
            woundCards.setVisibility(VISIBLE);
        } else {
            // GONE also removes the field from the layout, so the other counts close the space it
            // left.
            woundCards.setVisibility(GONE);
        }
    }

    private void commonSetup(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout is inflated by CrystalDisplayTextView, which fills only four of these
        // fields.
        View v = li.inflate(R.layout.player_data_count_by_color, this, true);
        redCards = (TextView) v.findViewById(R.id.count_red);
        blueCards = (TextView) v.findViewById(R.id.count_blue);
        greenCards = (TextView) v.findViewById(R.id.count_green);
        whiteCards = (TextView) v.findViewById(R.id.count_white);
        woundCards = (TextView) v.findViewById(R.id.count_wound);
    }
}
