package com.quadaria.MKDummy.listeners;

import com.quadaria.MKDummy.models.CardDeck;
import com.quadaria.MKDummy.models.CrystalStore;

/**
 * Observer callback for when player information changes
 *
 */
public interface PlayerListener {

	/**
	 * Player has new log entries
	 * @param latestLog Newest log entries
	 */
	void onLogChanged(CharSequence latestLog);

	/**
	 * Deck cards changed
	 * @param newDeck Player's card deck information
	 */
	void onDeckChanged(CardDeck newDeck);

	/**
	 * Round end status changed
	 * @param endDeclared True if the player declared the end of the round
	 */
	void onRoundEndStatusChange(boolean endDeclared);

    /**
     * Current crystals available
     * @param newStore New crystal store
     */
	void onCrystalsChanged(CrystalStore newStore);
}
