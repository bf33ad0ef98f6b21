/*
 * Runs each user job end to end under Robolectric: a test starts the app from the launcher through
 * the App helpers, clicks and answers dialogs as a user would, then reads the views and log of the
 * screen that opened. The small private helpers read a TextView's text by id, take the decor view
 * of an activity, and fetch the player log or the remaining-cards count, while playUntilRoundEnds
 * clicks Play turn until the button is disabled. Tests that read counts as text first set
 * show_icons to false, and some also set show_card_colors to false, so that the text deck and
 * crystal views are built rather than the icon ones; preferences are set before the screen is
 * opened.
 */
package com.quadaria.MKDummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.quadaria.MKDummy.activities.HelpActivity;
import com.quadaria.MKDummy.activities.MKDummyMain;
import com.quadaria.MKDummy.activities.MKDummyPlayerActivity;
import com.quadaria.MKDummy.activities.PlayerPreferencesActivity;
import com.quadaria.MKDummy.activities.TopicActivity;
import com.quadaria.MKDummy.components.CardDisplayIconCountView;
import com.quadaria.MKDummy.components.CardDisplayTextCountView;
import com.quadaria.MKDummy.components.CardDisplayTextRemainingView;
import com.quadaria.MKDummy.components.CrystalDisplayIconView;
import com.quadaria.MKDummy.components.CrystalDisplayTextView;
import com.quadaria.MKDummy.components.TacticsSelector;
import com.quadaria.MKDummy.models.MKCharacter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

/** One test a job of ../shared/jobs.md, each started from the launcher as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The view with this id under root must be a TextView, or the cast fails; a missing view gives
     * a null and fails the test the same way.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The decor view holds the whole window, so a search from it also reaches views that fragments
     * and tabs add below the content view.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String log(Activity player) {
        return text(root(player), R.id.player_log);
    }

    /**
     * Only the remaining-count deck view has count_remaining, and it is built only while
     * show_card_colors is false, so callers turn that setting off first; otherwise App.find
     * returns null and the test fails.
     */
    private static String remaining(Activity player) {
        return text(App.find(root(player), CardDisplayTextRemainingView.class, null), R.id.count_remaining);
    }

    /**
     * The test treats a disabled Play turn button as the end of the round. The cap of 20 turns
     * stops the loop if the button never turns off; Goldyx's 16 cards, at 3 or more drawn a turn,
     * run out well before it.
     */
    private static void playUntilRoundEnds(Activity player) {
        for (int turn = 0; turn < 20 && root(player).findViewById(R.id.play_turn_button).isEnabled(); turn++) {
            App.click(player, "Play turn");
        }
    }

    /**
     * Every one of the eight names must be a shown button with a left compound drawable, but only
     * the first seven are checked by their place in the player_choice_buttons grid, in this order.
     */
    @Test
    public void startScreenShowsTheCharactersAndNoRestore() throws Exception {
        Activity main = App.launch().get();
        assertEquals(MKDummyMain.class, main.getClass());
        StartApp.layOut(main);
        String[] names = {"Arythea", "Goldyx", "Norowas", "Tovak", "Wolfhawk", "Krang", "Braevalar", "General Volkare"};
        for (String name : names) {
            Button button = App.find(root(main), Button.class, name);
            assertNotNull(name, button);
            // Index 0 of getCompoundDrawables is the left drawable, the icon drawn beside the
            // button text.
            assertNotNull(name, button.getCompoundDrawables()[0]);
        }
        ViewGroup grid = root(main).findViewById(R.id.player_choice_buttons);
        for (int i = 0; i < 7; i++) {
            assertEquals(names[i], ((Button) grid.getChildAt(i)).getText().toString());
        }
        // A fresh run has no save file, so neither the restore button nor the saved-game label is
        // shown.
        assertEquals(View.GONE, root(main).findViewById(R.id.game_restore_button).getVisibility());
        assertEquals(View.GONE, root(main).findViewById(R.id.save_game_state).getVisibility());
    }

    /**
     * With text views, Arythea's screen has three tabs, starts with 2 red and 1 white crystals and
     * 4 cards of each colour, and the first round begins without any click because tactics are off
     * by default.
     */
    @Test
    public void characterButtonStartsItsDummy() throws Exception {
        App.setPreference("show_icons", false);
        Activity player = App.player("Arythea").get();
        assertEquals(3, ((MKDummyPlayerActivity) player).getSupportActionBar().getTabCount());
        assertEquals("Arythea", text(root(player), R.id.player_name));
        View crystals = App.find(root(player), CrystalDisplayTextView.class, null);
        assertEquals(Arrays.asList("2", "0", "0", "1"), Arrays.asList(text(crystals, R.id.count_red),
                text(crystals, R.id.count_blue), text(crystals, R.id.count_green), text(crystals, R.id.count_white)));
        View cards = App.find(root(player), CardDisplayTextCountView.class, null);
        assertEquals(Arrays.asList("4", "4", "4", "4"), Arrays.asList(text(cards, R.id.count_red),
                text(cards, R.id.count_blue), text(cards, R.id.count_green), text(cards, R.id.count_white)));
        assertTrue(log(player).contains("Round 1 begins"));
    }

    /**
     * The Random button sends the chosen name in the character_name extra; the name must be one
     * for which notSpecial is true, and the screen opened from that intent must show the same
     * name.
     */
    @Test
    public void randomOpensAPlayableCharacter() throws Exception {
        Intent intent = App.click(App.launch().get(), "Random");
        String name = intent.getStringExtra("character_name");
        assertTrue(name, MKCharacter.findByName(name).notSpecial());
        assertEquals(name, text(root(App.open(intent).get()), R.id.player_name));
    }

    /**
     * The number typed into the setup dialog becomes Volkare's wound count: with 5, the wound
     * count reads 5, the red count reads 5 with a star, the wound count is visible and the crystal
     * section is hidden.
     */
    @Test
    public void volkareStartsWithHisWoundsAndSpells() throws Exception {
        App.setPreference("show_icons", false);
        Activity player = App.volkare("5").get();
        assertEquals("General Volkare", text(root(player), R.id.player_name));
        assertEquals(View.GONE, root(player).findViewById(R.id.crystal_section).getVisibility());
        View cards = App.find(root(player), CardDisplayTextCountView.class, null);
        assertEquals("5*", text(cards, R.id.count_red));
        assertEquals("5", text(cards, R.id.count_wound));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.count_wound).getVisibility());

        // An empty wounds field still starts Volkare, and the test expects 14 wounds then.
        View emptyField = App.find(root(App.volkare("").get()), CardDisplayTextCountView.class, null);
        assertEquals("14", text(emptyField, R.id.count_wound));
    }

    /**
     * With colours and icons off, the deck shows only the remaining count, 16 for Goldyx; one turn
     * draws at least three cards, so at most 13 may remain.
     */
    @Test
    public void playTurnDrawsAndLogsThenDeclaresTheEndOfTheRound() throws Exception {
        App.setPreference("show_card_colors", false);
        App.setPreference("show_icons", false);
        Activity player = App.player("Goldyx").get();
        assertEquals("16", remaining(player));
        App.click(player, "Play turn");
        assertTrue(Integer.parseInt(remaining(player)) <= 13);
        // The log TextView holds a Spanned: the formatting tokens must all be gone from its text,
        // and at least three colour spans and one bold span must cover it. getUnderlying gives the
        // span itself, or the style inside a wrapping span, so both kinds are counted.
        Spanned log = (Spanned) ((TextView) root(player).findViewById(R.id.player_log)).getText();
        assertTrue(log.toString().contains("Drew cards:"));
        // A '#' left in the text would mean a formatting token was not turned into a span.
        assertFalse(log.toString().contains("#"));
        int colors = 0;
        boolean bold = false;
        for (CharacterStyle span : log.getSpans(0, log.length(), CharacterStyle.class)) {
            colors += span.getUnderlying() instanceof ForegroundColorSpan ? 1 : 0;
            bold |= span.getUnderlying() instanceof StyleSpan && ((StyleSpan) span.getUnderlying()).getStyle() == Typeface.BOLD;
        }
        assertTrue(colors >= 3);
        assertTrue(bold);

        // Once the deck is empty the status line reads End of round declared and Play turn stays
        // disabled.
        playUntilRoundEnds(player);
        assertEquals("0", remaining(player));
        assertEquals("End of round declared", text(root(player), R.id.round_status));
        assertFalse(root(player).findViewById(R.id.play_turn_button).isEnabled());
    }

    /**
     * The test expects child 1 of the card selector to add a blue card and child 3 of the crystal
     * selector a white crystal: blue goes from 4 to 5 while red stays at 4, and white crystals go
     * from Arythea's 1 to 2. With tactics off the log names no tactic, and the round starts again
     * with Play turn enabled.
     */
    @Test
    public void newRoundAddsThePickedCardAndCrystal() throws Exception {
        App.setPreference("show_icons", false);
        Activity player = App.player("Arythea").get();
        playUntilRoundEnds(player);
        App.click(player, "New round");
        Dialog dialog = App.dialog(player, "NewRoundDialog");
        ((ViewGroup) dialog.findViewById(R.id.card_selector)).getChildAt(1).performClick();
        ((ViewGroup) dialog.findViewById(R.id.crystal_selector)).getChildAt(3).performClick();
        App.ok(dialog);

        View cards = App.find(root(player), CardDisplayTextCountView.class, null);
        assertEquals("5", text(cards, R.id.count_blue));
        assertEquals("4", text(cards, R.id.count_red));
        assertEquals("2", text(App.find(root(player), CrystalDisplayTextView.class, null), R.id.count_white));
        assertTrue(log(player).contains("Round 2 begins"));
        assertFalse(log(player).contains("tactic"));
        assertEquals("Round in progress", text(root(player), R.id.round_status));
        assertTrue(root(player).findViewById(R.id.play_turn_button).isEnabled());
    }

    /**
     * With enable_tactics on, round 1 already opens the NewRoundDialog, with its card and crystal
     * pickers hidden; OK starts the round and Krang picks a tactic.
     */
    @Test
    public void tacticsArePickedFromThoseStillAvailable() throws Exception {
        App.setPreference("enable_tactics", true);
        Activity player = App.player("Krang").get();
        Dialog first = App.dialog(player, "NewRoundDialog");
        assertEquals(View.GONE, first.findViewById(R.id.card_crystal_layout).getVisibility());
        App.ok(first);
        assertTrue(log(player).contains("Round 1 begins"));
        assertTrue(log(player).contains("Krang picks tactic"));

        // The dialog for round 2 shows the pickers. Child i of the selector stands for tactic i+1,
        // as RulesTest also shows, so clicking children 0 to 4 marks tactics 1 to 5 as taken and
        // Krang can only pick 6; after that pick no value is left.
        App.click(player, "New round");
        Dialog dialog = App.dialog(player, "NewRoundDialog");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.card_crystal_layout).getVisibility());
        TacticsSelector tactics = dialog.findViewById(R.id.tactics_selector);
        for (int i = 0; i < 5; i++) {
            tactics.getChildAt(i).performClick();
        }
        App.ok(dialog);
        assertTrue(log(player).endsWith("Krang picks tactic 6"));
        assertTrue(tactics.getAvailableValues().isEmpty());
    }

    /**
     * The round goes on after the activity is recreated and again after it is destroyed and
     * rebuilt from saved state: the log stays as it was and the NewRoundDialog is not shown again.
     */
    @Test
    public void recreatedPlayerScreenGoesOnWithTheRoundInProgress() throws Exception {
        App.setPreference("enable_tactics", true);
        ActivityController<? extends Activity> controller = App.player("Tovak");
        App.ok(App.dialog(controller.get(), "NewRoundDialog"));
        App.click(controller.get(), "Play turn");
        String logBefore = log(controller.get());

        // recreate keeps the same controller, so controller.get() then returns the new activity.
        controller.recreate();
        App.idle();
        assertNull(App.dialog(controller.get(), "NewRoundDialog"));
        assertEquals(logBefore, log(controller.get()));

        Bundle state = new Bundle();
        // saveInstanceState must run before destroy to fill the bundle; the new activity gets the
        // same intent and that bundle, the way Android rebuilds an activity whose process has
        // ended.
        controller.pause().stop().saveInstanceState(state).destroy();
        Activity restarted = Robolectric.buildActivity(MKDummyPlayerActivity.class, controller.getIntent()).setup(state).get();
        App.idle();
        assertNull(App.dialog(restarted, "NewRoundDialog"));
        assertEquals(logBefore, log(restarted));
    }

    /**
     * Volkare with 14 wounds starts with 34 cards and draws one a turn, which the singular Drew
     * card: line shows.
     */
    @Test
    public void volkareDrawsOneCardATurn() throws Exception {
        App.setPreference("show_card_colors", false);
        App.setPreference("show_icons", false);
        Activity player = App.volkare("14").get();
        assertEquals("34", remaining(player));
        App.click(player, "Play turn");
        assertEquals("33", remaining(player));
        assertTrue(log(player).contains("Drew card:"));
    }

    /**
     * With tactics off, New round starts round 2 at once and no dialog is shown; with them on, the
     * dialog shows only the tactic picker, and after OK Volkare's pick leaves 5 of the 6 tactics
     * available.
     */
    @Test
    public void volkareNewRoundStartsAtOnceOrAsksOnlyForATactic() throws Exception {
        Activity player = App.volkare("3").get();
        App.click(player, "New round");
        assertNull(App.dialog(player, "NewRoundDialog"));
        assertTrue(log(player).contains("Round 2 begins"));

        App.setPreference("enable_tactics", true);
        App.click(player, "New round");
        Dialog dialog = App.dialog(player, "NewRoundDialog");
        assertEquals(View.GONE, dialog.findViewById(R.id.card_crystal_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tactics_layout).getVisibility());
        TacticsSelector tactics = dialog.findViewById(R.id.tactics_selector);
        App.ok(dialog);
        assertTrue(log(player).contains("Round 3 begins"));
        assertTrue(log(player).contains("General Volkare picks tactic"));
        assertEquals(5, tactics.getAvailableValues().size());
    }

    /**
     * The save menu item shows a toast and writes the file named by the save_file string.
     */
    @Test
    public void saveWritesTheFileThenEveryLogEntrySavesSilently() throws Exception {
        Activity player = App.player("Tovak").get();
        String saveFile = player.getString(R.string.save_file);
        App.menu(player, R.id.menu_save_option);
        assertEquals("Game saved", ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.asList(player.fileList()).contains(saveFile));

        // Deleting the file first shows that the next write comes from the turn; the unchanged
        // toast count shows that this save is silent.
        player.deleteFile(saveFile);
        int toasts = ShadowToast.shownToastCount();
        App.click(player, "Play turn");
        assertTrue(Arrays.asList(player.fileList()).contains(saveFile));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /**
     * One Play turn leaves Norowas on turn 2 of round 1; restoring must bring back the same log,
     * the same green count and the two white crystals.
     */
    @Test
    public void restoreReopensTheSavedGame() throws Exception {
        App.setPreference("show_icons", false);
        Activity player = App.player("Norowas").get();
        App.click(player, "Play turn");
        String remainingBefore = text(App.find(root(player), CardDisplayTextCountView.class, null), R.id.count_green);
        String logBefore = log(player);

        // A second launch in the same test reads the file the player screen wrote after its turn
        // and shows a summary of it.
        Activity main = App.launch().get();
        assertEquals("Saved game: Norowas, round 1, turn 2", text(root(main), R.id.save_game_state));
        Activity restored = App.open(App.click(main, "Restore game")).get();
        assertEquals("Norowas", text(root(restored), R.id.player_name));
        assertEquals(logBefore, log(restored));
        assertEquals(remainingBefore, text(App.find(root(restored), CardDisplayTextCountView.class, null), R.id.count_green));
        assertEquals("2", text(App.find(root(restored), CrystalDisplayTextView.class, null), R.id.count_white));

        // Mode 0 is MODE_PRIVATE, which replaces the file, so the next restore reads text that is
        // not a save.
        try (FileOutputStream out = main.openFileOutput(main.getString(R.string.save_file), 0)) {
            out.write("not a save".getBytes());
        }
        Intent restore = App.click(main, "Restore game");
        // Android resumes no activity that finished while it started, so the run stops at start.
        Activity failed = Robolectric.buildActivity(MKDummyPlayerActivity.class, restore).create().start().get();
        // A failed restore shows the error toast and finishes the player activity.
        assertEquals("The saved game could not be read", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }

    /**
     * A bad save file found at launch shows the error toast, is deleted, and leaves both restore
     * controls hidden.
     */
    @Test
    public void unreadableSaveShowsTheErrorAndIsDeleted() throws Exception {
        Activity main = App.launch().get();
        try (FileOutputStream out = main.openFileOutput(main.getString(R.string.save_file), 0)) {
            out.write("not a save".getBytes());
        }
        Activity started = App.launch().get();
        assertEquals("The saved game could not be read", ShadowToast.getTextOfLatestToast());
        assertFalse(Arrays.asList(main.fileList()).contains(main.getString(R.string.save_file)));
        assertEquals(View.GONE, root(started).findViewById(R.id.game_restore_button).getVisibility());
        assertEquals(View.GONE, root(started).findViewById(R.id.save_game_state).getVisibility());
    }

    /**
     * Tab 1 lists four reference cards; the first row's text is the card title followed by a
     * bracketed part, and it shows an image. Clicking that row selects tab 2, which takes the card
     * title and shows three children in the card body.
     */
    @Test
    public void referenceTabListsTheCardsAndOpensOne() throws Exception {
        MKDummyPlayerActivity player = (MKDummyPlayerActivity) App.player("Wolfhawk").get();
        ActionBar bar = player.getSupportActionBar();
        bar.setSelectedNavigationItem(1);
        App.idle();
        ListView list = App.find(root(player), ListView.class, null);
        assertEquals(4, list.getAdapter().getCount());
        // getView with a null convertView builds a new row from the adapter, as the list does for
        // an item with no view to reuse.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dummy turn (Dummy)", text(row, R.id.list_item_text));
        assertNotNull(((ImageView) row.findViewById(R.id.list_item_image)).getDrawable());

        // performItemClick calls the list's item click listener, as a tap on the row would.
        list.performItemClick(row, 0, 0);
        App.idle();
        assertEquals(2, bar.getSelectedNavigationIndex());
        assertEquals("Dummy turn", bar.getTabAt(2).getText());
        assertEquals("Dummy turn", text(root(player), R.id.ref_card_title));
        assertEquals(3, ((ViewGroup) root(player).findViewById(R.id.ref_card_body)).getChildCount());
    }

    /**
     * The Help menu item opens HelpActivity, and its Playing button opens TopicActivity, whose
     * text keeps the words of the topic but no <b> tag. onClickHelp with a plain new View, which
     * has no id, shows the No help toast.
     */
    @Test
    public void helpTopicsOpenTheirText() throws Exception {
        Intent help = App.menu(App.launch().get(), R.id.menu_help_option);
        Activity helpScreen = App.open(help).get();
        assertEquals(HelpActivity.class, helpScreen.getClass());
        Intent topic = App.click(helpScreen, "Playing");
        Activity topicScreen = App.open(topic).get();
        assertEquals(TopicActivity.class, topicScreen.getClass());
        String shown = text(root(topicScreen), R.id.topic_text);
        assertTrue(shown.contains("Play turn draws three cards"));
        assertFalse(shown.contains("<b>"));

        ((HelpActivity) helpScreen).onClickHelp(new View(helpScreen));
        assertEquals("No help for this item", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The About menu item shows an AlertDialog titled About whose message mentions the dummy
     * opponent.
     */
    @Test
    public void aboutShowsTheAboutDialog() throws Exception {
        App.menu(App.launch().get(), R.id.menu_about_option);
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("About", about.getTitle().toString());
        assertTrue(about.getMessage().toString().contains("dummy opponent"));
    }

    /**
     * By default the player screen shows the icon deck and crystal views. performClick on each of
     * the three two-state preferences flips it; after the player activity restarts, the deck shows
     * the remaining count as text, crystals show as text, and a new log line carries a timestamp
     * of the form 0000-00-00 00:00:00 in digits.
     */
    @Test
    public void settingsChangeTheDisplaysAndTimestamps() throws Exception {
        ActivityController<? extends Activity> controller = App.player("Braevalar");
        Activity player = controller.get();
        assertNotNull(App.find(root(player), CardDisplayIconCountView.class, null));
        assertNotNull(App.find(root(player), CrystalDisplayIconView.class, null));

        AppCompatActivity settings = (AppCompatActivity) App.open(App.menu(player, R.id.menu_settings_option)).get();
        assertEquals(PlayerPreferencesActivity.class, settings.getClass());
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.preference_content);
        for (String key : new String[] {"show_card_colors", "show_icons", "show_timestamp"}) {
            fragment.findPreference(key).performClick();
        }
        // Coming back from settings is played as pause, stop, restart and resume of the player
        // activity, after which the test expects the changed settings to show.
        controller.pause().stop().restart().resume();
        App.idle();

        assertEquals("16", remaining(player));
        assertNotNull(App.find(root(player), CrystalDisplayTextView.class, null));
        App.click(player, "Play turn");
        assertTrue(log(player).matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));
    }

    /**
     * Back from another tab returns to tab 0 and keeps the activity open; back on tab 0 finishes
     * it.
     */
    @Test
    public void backReturnsToThePlayerTabThenLeaves() throws Exception {
        MKDummyPlayerActivity player = (MKDummyPlayerActivity) App.player("Arythea").get();
        player.getSupportActionBar().setSelectedNavigationItem(1);
        App.idle();
        player.onBackPressed();
        assertEquals(0, player.getSupportActionBar().getSelectedNavigationIndex());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
