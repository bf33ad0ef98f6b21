package com.quadaria.MKDummy.models;

import android.text.TextUtils;

import com.quadaria.MKDummy.MKDummyPlayerApp;
import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.listeners.PlayerListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Dummy player object
 *
 */
public class DummyPlayer implements Serializable {
	private static final long serialVersionUID = -1761067337137251249L;

	// construct
	private final String heroName;

	// state
	private final CardDeck deck;
	private boolean declaredEnd = false;

	private final CrystalStore crystals = new CrystalStore();

	// settings
	boolean showTimestamp = false;
	/**
	 * When false, newRound grants no rewards, does not reshuffle and does not clear the round end.
	 */
	boolean reshuffleOnNewRound = true;

	// progress
    Integer roundNum = 0, turnNum = 0;

	// logs
	private StringBuilder logBuffer, playerLog;
	/**
	 * Transient fields are null after deserialization. getDateFormat and getListeners recreate
	 * them on first use.
	 */
	private transient SimpleDateFormat sdf;

	// listeners
	private transient List<PlayerListener> listeners;

	/**
	 * Every basic color starts at zero, so all four keys are present for listeners.
	 */
	DummyPlayer(final String playerName) {
		heroName = playerName;

        // setup
		crystals.put(ManaColor.BLUE, 0);
		crystals.put(ManaColor.GREEN, 0);
		crystals.put(ManaColor.RED, 0);
		crystals.put(ManaColor.WHITE, 0);
		deck = new CardDeck();
		listeners = new ArrayList<>();
	}

    /**
     * Starting character mana cards
     *
     * @param heroName Name of character
     * @param initialCrystals List of starting crystals
     */
	public DummyPlayer(final String heroName, final List<ManaColor> initialCrystals) {
		// The listener list is still empty here, so the starting crystals notify no one.
		this(heroName);

		for (final ManaColor k : initialCrystals) {
			addCrystal(k);
		}
	}

    /**
     * Adds a new observer to track changes in the player's state
     *
     * @param listener New player observer
     */
    public void addPlayerListener(final PlayerListener listener) {
        getListeners().add(listener);
    }

    /**
     * Removes all current observers
     */
    public void removeAllPlayerListeners() {
        getListeners().clear();
    }

	/**
	 * @return Hero name of this player
	 */
	public String getName() {
		return heroName;
	}

    /**
     * Increases relevant crystal count by 1
     *
     * @param theColor Element of the crystal
     */
	private void addCrystal(final ManaColor theColor) {
		// getNum counts a missing color as zero, so the first crystal of a color stores 1.
		crystals.put(theColor, crystals.getNum(theColor) + 1);

        // notify listeners
        for (final PlayerListener listener : getListeners()) {
            listener.onCrystalsChanged(crystals);
        }
	}

	/*
	 * Plays one turn: draws cards, or declares the end of the round if the deck is empty
	 */
	public void takeTurn() {
		// A single space opens the buffer, giving a blank-looking separator line before this
		// turn's summary.
		logMessage(" ");

		if (showTimestamp) {
			logMessage("#i#", getTimeStamp(), "#i#");
		}

		// The summary shows the turn number before the increment below.
		logMessage("#b#", lookupText(R.string.log_summary, roundNum, turnNum), "#b#");

		// advance number
		turnNum++;

		// out of cards, trigger end round
		if (deck.countCardsRemaining() == 0) {
			// An empty deck at turn start ends the round instead of drawing. declaredEnd stays
			// true until a newRound that reshuffles.
			declaredEnd = true;

			// notify listeners
			for (final PlayerListener listener : getListeners()) {
				listener.onRoundEndStatusChange(true);
			}

            // log
			logMessage("#i#", lookupText(R.string.log_end_round), "#i#");
		} else {
            // normal turn
			final List<Card> newCards = drawCards(3);

			// The deck had at least one card here, so at least one is drawn. Fewer than three come
			// back when it runs low.
			if (!newCards.isEmpty()) {
				// last drawn card full effect
				Card lastDraw = newCards.get(newCards.size() - 1);

                // extra basic cards triggered by crystal
				Integer extraCards = crystals.getNum(lastDraw.getColor());

				// extra not greater than deck size
				if (extraCards > 0 && deck.countCardsRemaining() > 0) {
					// Extra draws equal the crystals held of the last card's color, capped by the
					// cards left. Example: 3 red crystals, last card red and 2 cards left gives 2
					// extra draws.
					extraCards = Math.min(extraCards, deck.countCardsRemaining());
					logMessage(lookupPlural(R.plurals.log_draw_extra, extraCards, extraCards));
					drawCards(extraCards);
				}
			}
		}

        // update listeners
		for (final PlayerListener listener : getListeners()) {
			// Listeners are sent the deck even when the round just ended.
			listener.onDeckChanged(deck);
		}

		// alert UI
		flushLogBuffer();
	}

    /**
     * New round without picking a tactic card
     *
     * @param cardGemDraw Gem color of card to draw
     * @param rewardGemColor Gem color of reward
     */
	public void newRound(final ManaColor cardGemDraw, final ManaColor rewardGemColor) {
		newRound(cardGemDraw, rewardGemColor, null);
	}

    /**
     * New round logic
     *
     * @param cardGemDraw Gem color of card to draw
     * @param rewardGemColor Gem color of reward
     * @param unselectedTactics Tactics cards to pick from, or null to skip picking
     * @return Picked tactics card, else null
     */
	public Integer newRound(final ManaColor cardGemDraw, final ManaColor rewardGemColor, final Set<Integer> unselectedTactics) {
		// The turn count restarts at 1, while a new player starts at 0.
		roundNum++;
		turnNum = 1;

		logMessage(" ");

		if (showTimestamp) {
			logMessage("#i#", getTimeStamp(), "#i#");
		}

		logMessage("#b#", lookupText(R.string.log_new_round, roundNum), "#b#");

		// handled last
		Integer pickedTactic = null;

		// pick tactics card
		if (unselectedTactics != null) {
			if (unselectedTactics.size() == 0) {
				logMessage("#i#", lookupText(R.string.log_no_tactics), "#i#");
			} else {
				// The pick is uniform over a list copy of the set. Set order is unspecified, which
				// does not matter for a random pick.
				final int pick = new Random().nextInt(unselectedTactics.size());
				final List<Integer> unselectedList = new ArrayList<>(unselectedTactics);

				// selected tactics
				logMessage("#i#", getName(), " ", lookupText(R.string.log_picked_tactics), " #b#", unselectedList.get(pick).toString(), "#b##i#");
				pickedTactic = unselectedList.get(pick);
			}
		}

		// new deck
		if (reshuffleOnNewRound) {

			// give reward
			if (cardGemDraw != null) {
				// The reward card goes into discards, so the reshuffle below moves it into this
				// round's draw pile.
				deck.addNewCard(new Card(cardGemDraw));
			}
			if (rewardGemColor != null) {
				addCrystal(rewardGemColor);
			}

			// prep
			declaredEnd = false;
			// This must follow the reward card so that card is drawable this round.
			deck.reshuffle();
		}

        // update all
        refreshListeners();

        // log + alert UI
		flushLogBuffer();

        // Returned only after listeners are refreshed and the log is flushed.
        return pickedTactic;
	}

    /**
     * Notifies all listeners of the current state
     */
    public void refreshListeners() {
        for (final PlayerListener listener : getListeners()) {
            listener.onCrystalsChanged(crystals);
            listener.onDeckChanged(deck);
            listener.onRoundEndStatusChange(declaredEnd);
        }
    }

	/**
	 * @return Text log of summaries made by the dummy player
	 */
	public CharSequence getLog() {
		// This is the flushed history only; entries still in the buffer are not included.
		return getPlayerLog();
	}

	/**
	 * @return Current round number of this player
	 */
	public int getRound() {
		return roundNum;
	}

	/**
	 * @return Current turn within the round of this player
	 */
    public int getTurnInRound() {
		return turnNum;
	}

	/**
	 * @return Player's card deck
	 */
	CardDeck getDeck() {
		return deck;
	}

	/**
	 * Sets whether timestamps will be displayed with each log segment
	 *
	 * @param displayLogTimestamps True if should show
	 */
	public void setTimestampDisplay(final boolean displayLogTimestamps) {
		this.showTimestamp = displayLogTimestamps;
	}

    /**
     * Draws a set number of cards from the top of the deck
     *
     * @param quantity Number of cards to draw
     * @return List of drawn cards
     */
	private List<Card> drawCards(final int quantity) {
		final List<Card> drawnCards = new ArrayList<>();

		final List<CharSequence> colors = new ArrayList<>();

		// Drawing stops early on an empty deck, and the log line then reports the real count,
		// which may be zero.
		for (int j = 0; j < quantity; j++) {
			final Card card = deck.drawCard();
			if (card == null) {
				break;
			} else {
				drawnCards.add(card);
				colors.add(card.getColor().toColorString());
			}
		}

		// log message
		logMessage(lookupPlural(R.plurals.log_drawn, drawnCards.size()), " ", TextUtils.join(", ", colors));

		return drawnCards;
	}

	/**
	 * Adds message to log
	 *
	 * @param newLog Text segments to add
	 */
	void logMessage(final CharSequence... newLog) {
		// Segments from one call share a line, and separate calls are split by newlines.
		if (this.getLogBuffer().length() > 0) {
			this.getLogBuffer().append("\n");
		}

		for (final CharSequence msg : newLog) {
			getLogBuffer().append(msg);
		}
	}

	/**
	 * Appends the whole buffer to the history and sends only this buffer to listeners. The buffer
	 * is then dropped so the next entry starts fresh.
	 */
	void flushLogBuffer() {
		if (getPlayerLog().length() > 0) {
			getPlayerLog().append("\n");
		}
		getPlayerLog().append(getLogBuffer());

		// alert UI
		for (final PlayerListener listener : getListeners()) {
			// Listeners get the buffer that is dropped right after, so they see only this flush's
			// entries.
			listener.onLogChanged(getLogBuffer());
		}

		// kill buffer
		logBuffer = null;
	}

	/**
	 * @return List of listeners for this object
	 */
	List<PlayerListener> getListeners() {
		// After deserialization this list is rebuilt empty, so observers must register again.
		if (listeners == null) {
			listeners = new ArrayList<>();
		}

		return listeners;
	}

	String getTimeStamp() {
		final Date timestamp = new Date();
		return getDateFormat().format(timestamp);
	}

    /**
     * Summary description for later viewing of an individual turn
     *
     * @return Current buffer for full turn log, either new or appended to
     */
	private StringBuilder getLogBuffer() {
		if (logBuffer == null) {
			logBuffer = new StringBuilder();
		}
		return logBuffer;
	}

    /**
     * Summary for main history log of game
     *
     * @return Full history for this player
     */
	private StringBuilder getPlayerLog() {
		if (playerLog == null) {
			playerLog = new StringBuilder();
		}
		return playerLog;
	}

	private SimpleDateFormat getDateFormat() {
		if (sdf == null) {
			// The fixed pattern with Locale.US keeps timestamps the same whatever the device
			// locale.
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		}
		return sdf;
	}

	/**
	 * formatArgs fill the placeholders of the string resource.
	 */
	protected CharSequence lookupText(final int resId, final Object... formatArgs) {
		return MKDummyPlayerApp.getAppResources().getString(resId, formatArgs);
	}

	/**
	 * quantity picks the plural form, and formatArgs fill the text, so a count may need passing
	 * twice.
	 */
	protected CharSequence lookupPlural(final int resId, final int quantity, final Object... formatArgs) {
		return MKDummyPlayerApp.getAppResources().getQuantityString(resId, quantity, formatArgs);
	}

}
