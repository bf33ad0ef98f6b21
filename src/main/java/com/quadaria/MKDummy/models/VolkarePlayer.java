/*
 * Builds a dummy player whose deck holds the given number of wound cards plus one spell card each
 * of red, blue, green and white, shuffled once, with reshuffling on a new round turned off. Each
 * turn logs a round and turn summary, draws one card and logs it, or logs a frenzy message when
 * the draw returns null. A drawn wound card also logs a roll of a lazily created mana die. After
 * each turn every listener receives the deck, then the log buffer is flushed.
 */
package com.quadaria.MKDummy.models;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.listeners.PlayerListener;

public class VolkarePlayer extends DummyPlayer {

    private static final long serialVersionUID = -3863432627849662325L;

    /**
     * Transient, so it is null after deserialization; getDie creates it again on first use.
     */
    private transient ManaDie die;

    public VolkarePlayer(Integer woundCount) {
        super(MKCharacter.VOLKARE.getName());

        // create new deck
        reshuffleOnNewRound = false;
        for (int i = 0; i < woundCount; i++){
            getDeck().addNewCard(new Card(ManaColor.WOUND));
        }
        getDeck().addNewCard(new Card(ManaColor.RED, true));
        getDeck().addNewCard(new Card(ManaColor.BLUE, true));
        getDeck().addNewCard(new Card(ManaColor.GREEN, true));
        getDeck().addNewCard(new Card(ManaColor.WHITE, true));
        getDeck().reshuffle();
    }

    @Override
    public void takeTurn(){
        logMessage(" ");
        if (showTimestamp) {
            logMessage("#i#", getTimeStamp(), "#i#");
        }
        logMessage("#b#", lookupText(R.string.log_summary, roundNum, turnNum), "#b#");
        turnNum++;
        // Draw a card
        Card drawnCard = getDeck().drawCard();
        if (drawnCard == null){
            logMessage("#b##XX#", lookupText(R.string.log_frenzy), "#XX##b#");
        }else{
            Integer spellLabel = null;
            if (drawnCard.isSpell()) {
                spellLabel = R.string.log_spell;
            }
            logMessage(lookupPlural(R.plurals.log_drawn,1), " ",
                    drawnCard.getColor().toColorString(spellLabel),
                    drawnCard.getColor().equals(ManaColor.WOUND)
                            ?" " + lookupText(R.string.log_mana_die, getDie().rollDie().toColorString())
                            :"");
        }
        for (PlayerListener listener: getListeners()){
            listener.onDeckChanged(getDeck());
        }
        flushLogBuffer();
    }

    private ManaDie getDie(){
        if (die == null) {
            die = new ManaDie();
        }
        return die;
    }
}
