/*
 * Linear layout registered as a player observer that reacts only to crystal updates; the deck, log
 * and round-end callbacks are final no-ops, so subclasses cannot take them over.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quadaria.MKDummy.listeners.PlayerListener;
import com.quadaria.MKDummy.models.CardDeck;
import com.quadaria.MKDummy.models.CrystalStore;

/**
 * Displays a player's crystals
 *
 */
public class CrystalDisplayView extends LinearLayout implements PlayerListener {
	
	public CrystalDisplayView(Context context) {
		super(context);
	}
	
	/**
	 * The two-argument form is the one Android calls when inflating this view from XML; both
	 * constructors only pass through to LinearLayout.
	 */
	public CrystalDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onCrystalsChanged(final CrystalStore newStore) {
	}

	@Override
	public final void onDeckChanged(final CardDeck newDeck) { /* ignore */ }

	@Override
	public final void onLogChanged(final CharSequence newLog) { /* ignore */ }

	@Override
	public final void onRoundEndStatusChange(final boolean roundEnded) { /* ignore */ }

}
