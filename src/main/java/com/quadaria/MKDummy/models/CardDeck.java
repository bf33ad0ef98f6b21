package com.quadaria.MKDummy.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Player deck of {ManaColor} cards
 *
 */
public class CardDeck implements Serializable {
	private static final long serialVersionUID = -5441947594976492588L;

	// actual
	private final List<Card> drawPile = new ArrayList<>();
	private final List<Card> discards = new ArrayList<>();

	// new: four cards of each basic color
	public CardDeck() {
		// Four cards of each basic color go to discards, and reshuffle then moves them into the
		// draw pile. With four basic colors a new deck holds 16 cards.
		for (final ManaColor color : ManaColor.values()) {
			if (!color.notBasic()) {
				for (int j = 0; j < 4; j++) {
					discards.add(new Card(color));
				}
			}
		}
		reshuffle();
	}

    /**
     * Moves all discards to draw pile and reshuffles
     */
	public void reshuffle() {
		// Discards are copied before clearing. The whole draw pile is shuffled, including cards
		// not yet drawn.
		drawPile.addAll(discards);
		discards.clear();
		Collections.shuffle(drawPile);
	}

    /**
     * @return Number of cards currently in the draw pile
     */
	public Integer countCardsRemaining() {
		return drawPile.size();
	}

    /**
     * Count of specific color
     *
     * @param color Which color card
     * @return Cards of the specified color in draw pile
     */
	public Integer countCardsRemainingOfColor(final ManaColor color) {
		Integer retVal = 0;
		for (final Card k : drawPile) {
			if (k.getColor().equals(color)) {
				retVal++;
			}
		}
		return retVal;
	}

    /**
     * Are there any spells in the deck of the same color
     *
     * @param color Which color to check
     * @return True if any spells of the input color remain in draw pile
     */
	public Boolean hasSpellOfColor(final ManaColor color) {
		for (final Card k : drawPile) {
			if (k.getColor().equals(color)) {
				if (k.isSpell()) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Draws a single card from the top of the draw pile and adds it to the discard pile
     *
     * @return Top card of the draw pile, else null if empty
     */
	public Card drawCard() {
		Card retVal;
		if (countCardsRemaining() == 0) {
			retVal = null;
		} else {
			// Index 0 is the top. The drawn card goes straight to discards, so a later reshuffle
			// brings it back.
			retVal = drawPile.get(0);
			discards.add(retVal);
			drawPile.remove(0);
		}
		return retVal;
	}

    /**
     * Adds a new card to the discard pile
     *
     * @param card The new card
     */
    public void addNewCard(final Card card) {
        // A new card reaches the draw pile only after the next reshuffle.
        discards.add(card);
    }
}
