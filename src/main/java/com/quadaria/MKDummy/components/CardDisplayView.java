/*
 * Base layout for card displays that listen to player events. The crystal, round-end and log
 * callbacks are final and do nothing. Subclasses can react only to deck changes, and they can
 * override showWounds.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quadaria.MKDummy.listeners.PlayerListener;
import com.quadaria.MKDummy.models.CardDeck;
import com.quadaria.MKDummy.models.CrystalStore;

public class CardDisplayView extends LinearLayout implements PlayerListener {
    public CardDisplayView(Context context) {
        super(context);
    }

    public CardDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing by default, for displays that have no wound field.
     */
    public void showWounds(Boolean show) {
    }

    // Unimplemented methods
    @Override
    public final void onCrystalsChanged(CrystalStore crystals) {
    }

    @Override
    public final void onRoundEndStatusChange(boolean isRoundEnd) {
    }

    @Override
    public final void onLogChanged(CharSequence logMsg) {
    }

    @Override
    public void onDeckChanged(CardDeck deck) {
    }
}
