/*
 * Checks the rules under the user jobs by calling the models and helpers directly: DummyPlayer and
 * VolkarePlayer turns and rounds, tactic picks, how StringUtils.formatMessage turns log tokens
 * into spans, TacticsSelector state, the display view factories and ReferenceCardParser. Players
 * are watched through the Seen listener, which keeps the last deck count, round-end flag and
 * crystal store they report. Log text is read raw from getLog, so tokens such as #b# and #RR#
 * still appear in it. The factory test writes to the application's default shared preferences, and
 * each of its steps depends on the keys written by the steps before.
 */
package com.quadaria.MKDummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.quadaria.MKDummy.components.CardDisplayIconCountView;
import com.quadaria.MKDummy.components.CardDisplayIconRemainingView;
import com.quadaria.MKDummy.components.CardDisplayTextCountView;
import com.quadaria.MKDummy.components.CardDisplayTextRemainingView;
import com.quadaria.MKDummy.components.CrystalDisplayIconView;
import com.quadaria.MKDummy.components.CrystalDisplayTextView;
import com.quadaria.MKDummy.components.TacticsSelector;
import com.quadaria.MKDummy.listeners.PlayerListener;
import com.quadaria.MKDummy.models.CardDeck;
import com.quadaria.MKDummy.models.CrystalStore;
import com.quadaria.MKDummy.models.DummyPlayer;
import com.quadaria.MKDummy.models.ManaColor;
import com.quadaria.MKDummy.models.ReferenceCard;
import com.quadaria.MKDummy.models.VolkarePlayer;
import com.quadaria.MKDummy.utils.CardDisplayViewFactory;
import com.quadaria.MKDummy.utils.CrystalDisplayViewFactory;
import com.quadaria.MKDummy.utils.ReferenceCardParser;
import com.quadaria.MKDummy.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules that the jobs rest on, under the app that Robolectric starts from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Keeps what the player last told its listeners. */
    private static class Seen implements PlayerListener {
        int remaining;
        boolean roundEnded;
        CrystalStore crystals;

        /**
         * Registers first and then asks the player to report its current state, so the fields hold
         * values before any turn is taken.
         */
        Seen(DummyPlayer player) {
            player.addPlayerListener(this);
            player.refreshListeners();
        }

        @Override public void onLogChanged(CharSequence latestLog) {}
        /**
         * Keeps only the count, so a test reads what the deck held at its last change.
         */
        @Override public void onDeckChanged(CardDeck newDeck) { remaining = newDeck.countCardsRemaining(); }
        @Override public void onRoundEndStatusChange(boolean endDeclared) { roundEnded = endDeclared; }
        @Override public void onCrystalsChanged(CrystalStore newStore) { crystals = newStore; }
    }

    /**
     * Makes a player named Test with this many crystals of each of the four colours and starts
     * round 1 with null card and crystal rewards.
     */
    private static DummyPlayer dummy(int crystalsOfEachColor) {
        List<ManaColor> crystals = new ArrayList<>();
        for (ManaColor color : Arrays.asList(ManaColor.RED, ManaColor.BLUE, ManaColor.GREEN, ManaColor.WHITE)) {
            crystals.addAll(Collections.nCopies(crystalsOfEachColor, color));
        }
        DummyPlayer player = new DummyPlayer("Test", crystals);
        player.newRound(null, null);
        return player;
    }

    /**
     * Counts non-overlapping occurrences: splitting on the quoted part with limit -1 keeps
     * trailing empty pieces, so "aXbX" split on "X" gives 3 pieces and a count of 2.
     */
    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /**
     * With no crystals one turn draws 3 of the 16 cards and leaves 13.
     */
    @Test
    public void turnDrawsExtraCardsForCrystalsCappedByTheCardsLeftThenEndsTheRound() {
        DummyPlayer none = dummy(0);
        Seen plain = new Seen(none);
        none.takeTurn();
        assertEquals(13, plain.remaining);

        // Whatever the last card's colour, 3 crystals of it give 3 extra cards while enough are left.
        DummyPlayer player = dummy(3);
        Seen seen = new Seen(player);
        player.takeTurn();
        // 16 minus 3 drawn and 3 extra leaves 10, and the next turn leaves 4; the third turn draws
        // 3 and only 1 card is left for the extra draw, hence one singular line and two plural
        // ones.
        assertEquals(10, seen.remaining);
        player.takeTurn();
        assertEquals(4, seen.remaining);
        player.takeTurn();
        assertEquals(0, seen.remaining);
        assertEquals(2, count(player.getLog().toString(), "The crystals give 3 extra cards\nDrew cards: "));
        assertEquals(1, count(player.getLog().toString(), "The crystals give 1 extra card\nDrew card: "));
        assertFalse(seen.roundEnded);

        // The turn after the deck runs out draws nothing and declares the end of the round.
        player.takeTurn();
        assertTrue(seen.roundEnded);
        assertTrue(player.getLog().toString().contains("Out of cards: the end of the round is declared"));
    }

    /**
     * Five turns of 3 cards and a sixth of 1 empty the 16 cards, and the seventh declares the end;
     * the new round adds the red card and reshuffles to 17, adds one blue crystal, and sets round
     * 2, turn 1.
     */
    @Test
    public void newRoundAddsTheRewardsAndReshufflesButVolkareGetsNone() {
        DummyPlayer player = dummy(0);
        Seen seen = new Seen(player);
        for (int turn = 0; turn < 7; turn++) {
            player.takeTurn();
        }
        assertTrue(seen.roundEnded);
        player.newRound(ManaColor.RED, ManaColor.BLUE);
        assertEquals(17, seen.remaining);
        assertEquals(1, seen.crystals.getNum(ManaColor.BLUE));
        assertEquals(2, player.getRound());
        assertEquals(1, player.getTurnInRound());
        assertFalse(seen.roundEnded);

        // Volkare with 2 wounds gets neither reward: after one draw the new round reshuffles back
        // to 21 and he has no blue crystal.
        VolkarePlayer volkare = new VolkarePlayer(2);
        volkare.newRound(null, null);
        Seen volkareSeen = new Seen(volkare);
        volkare.takeTurn();
        volkare.newRound(ManaColor.RED, ManaColor.BLUE);
        assertEquals(21, volkareSeen.remaining);
        assertEquals(0, volkareSeen.crystals.getNum(ManaColor.BLUE));
        assertEquals(2, volkare.getRound());
    }

    /**
     * The pick must be one of the values given, and the log ends with the number between bold
     * tokens and the closing italic token; an empty set returns null and logs that no tactics are
     * left.
     */
    @Test
    public void tacticIsPickedFromThoseStillAvailableOrNoneIsLeft() {
        DummyPlayer player = dummy(0);
        Integer picked = player.newRound(null, null, new HashSet<>(Arrays.asList(2, 5)));
        assertTrue(picked == 2 || picked == 5);
        assertTrue(player.getLog().toString().endsWith("Test picks tactic #b#" + picked + "#b##i#"));

        assertNull(player.newRound(null, null, new HashSet<Integer>()));
        assertTrue(player.getLog().toString().endsWith("No tactics are left to pick#i#"));
    }

    /**
     * With 1 wound Volkare draws one card on each of 21 turns; each spell line appears exactly
     * once, and no frenzy is logged yet. The 22nd turn, with nothing left to draw, ends the log
     * with the frenzy line.
     */
    @Test
    public void volkareLogsSpellsRollsTheDieOnAWoundAndFrenziesWhenEmpty() {
        VolkarePlayer volkare = new VolkarePlayer(1);
        volkare.newRound(null, null);
        for (int turn = 0; turn < 21; turn++) {
            volkare.takeTurn();
        }
        String log = volkare.getLog().toString();
        assertEquals(21, count(log, "Drew card: "));
        for (String spell : new String[] {"#RR#Red spell#RR#", "#BB#Blue spell#BB#", "#GG#Green spell#GG#",
                "#WW#White spell#WW#"}) {
            assertEquals(spell, 1, count(log, spell));
        }
        // The back-reference makes the closing token repeat the opening one, so "#RR#red#RR#"
        // matches with group RR; the die must show a token other than XX.
        Matcher die = Pattern.compile("#XX#Wound#XX# and the mana die shows #(\\w\\w)#\\w+#\\1#").matcher(log);
        assertTrue(log, die.find());
        assertFalse(die.group(1).equals("XX"));
        assertFalse(log.contains("frenzy"));

        volkare.takeTurn();
        assertTrue(volkare.getLog().toString().endsWith("#b##XX#No cards left: Volkare's frenzy!#XX##b#"));
    }

    /**
     * Each closed pair of tokens is removed and spans the text between them: #i# inside #b# gives
     * an italic span over "both" within the bold "bold both", and #RR# gives Color.RED over "red".
     * The last #i# has no closing token, so it stays in the text and gets no span.
     */
    @Test
    public void formatMessageStylesNestedTokensAndLeavesAnUnclosedOne() {
        Spanned text = (Spanned) StringUtils.formatMessage("x#b#bold #i#both#i##b# #RR#red#RR# #i#open");
        assertEquals("xbold both red #i#open", text.toString());
        int bold = 0, italic = 0, red = 0;
        for (CharacterStyle span : text.getSpans(0, text.length(), CharacterStyle.class)) {
            CharacterStyle style = span.getUnderlying();
            String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            if (style instanceof StyleSpan && ((StyleSpan) style).getStyle() == Typeface.BOLD) {
                assertEquals("bold both", covered);
                bold++;
            } else if (style instanceof StyleSpan) {
                assertEquals("both", covered);
                italic++;
            } else {
                assertEquals(Color.RED, ((ForegroundColorSpan) style).getForegroundColor());
                assertEquals("red", covered);
                red++;
            }
        }
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(bold, italic, red));
    }

    /**
     * Selecting 3 twice marks it once and 7 lies outside 1 to 6 and changes nothing, leaving 1, 2,
     * 4, 5 and 6. Child 2 is tactic 3, and its mark, the ImageView with id 1000, has a drawable
     * once used and none after the reset.
     */
    @Test
    public void tacticsSelectorMarksATacticUsedOnceAndResetsAll() {
        TacticsSelector selector = new TacticsSelector(RuntimeEnvironment.getApplication());
        selector.selectTactic(3);
        selector.selectTactic(3);
        selector.selectTactic(7);
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 4, 5, 6)), selector.getAvailableValues());
        ImageView mark = selector.getChildAt(2).findViewById(1000);
        assertNotNull(mark.getDrawable());

        selector.resetTactics();
        assertEquals(6, selector.getAvailableValues().size());
        assertNull(mark.getDrawable());
    }

    /**
     * Nothing stored gives icon views; show_icons false gives text views; show_card_colors false
     * as well gives the text remaining-count deck; show_icons back on with colours still off gives
     * the icon remaining-count deck.
     */
    @Test
    public void displaySettingsPickTheDeckAndCrystalViews() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        assertTrue(CardDisplayViewFactory.createCardDisplayView(preferences, context) instanceof CardDisplayIconCountView);
        assertTrue(CrystalDisplayViewFactory.createCrystalDisplayView(preferences, context) instanceof CrystalDisplayIconView);

        preferences.edit().putBoolean("show_icons", false).commit();
        assertTrue(CardDisplayViewFactory.createCardDisplayView(preferences, context) instanceof CardDisplayTextCountView);
        assertTrue(CrystalDisplayViewFactory.createCrystalDisplayView(preferences, context) instanceof CrystalDisplayTextView);

        preferences.edit().putBoolean("show_card_colors", false).commit();
        assertTrue(CardDisplayViewFactory.createCardDisplayView(preferences, context) instanceof CardDisplayTextRemainingView);

        preferences.edit().putBoolean("show_icons", true).commit();
        assertTrue(CardDisplayViewFactory.createCardDisplayView(preferences, context) instanceof CardDisplayIconRemainingView);
    }

    /**
     * Attributes left out come back as null, and a backslash followed by n stays as those two
     * characters. The second card must hold only its own one section, none of the first card's
     * two. A file cut off inside a tag gives an empty list, not the card read before the break.
     */
    @Test
    public void parserKeepsEachCardToItselfAndGivesNothingForAMalformedFile() {
        String xml = "<cards><card id=\"a\" title=\"A\" type=\"T\" image=\"x\"><section name=\"one\">1</section>"
                + "<section name=\"two\">2\\n3</section></card><card title=\"B\"><section>4</section></card></cards>";
        List<ReferenceCard> cards = new ReferenceCardParser(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).parse();
        assertEquals(2, cards.size());
        assertEquals(Arrays.asList("a", "A", "T", "x"), Arrays.asList(cards.get(0).getId(), cards.get(0).getTitle(),
                cards.get(0).getType(), cards.get(0).getImage()));
        assertEquals(2, cards.get(0).getSections().size());
        assertEquals("two", cards.get(0).getSections().get(1).getTitle());
        assertEquals("2\\n3", cards.get(0).getSections().get(1).getText());
        ReferenceCard second = cards.get(1);
        assertEquals("B", second.getTitle());
        assertNull(second.getId());
        assertNull(second.getType());
        assertNull(second.getImage());
        assertEquals(1, second.getSections().size());
        assertNull(second.getSections().get(0).getTitle());
        assertEquals("4", second.getSections().get(0).getText());

        String broken = "<cards><card id=\"a\" title=\"A\"><section name=\"one\">1</section></card><card";
        assertTrue(new ReferenceCardParser(new ByteArrayInputStream(broken.getBytes(StandardCharsets.UTF_8)))
                .parse().isEmpty());
    }
}
