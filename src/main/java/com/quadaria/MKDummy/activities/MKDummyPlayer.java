/*
 * Runs the automated player's screen. onCreate builds a new DummyPlayer from the launching
 * intent's extras, using VolkarePlayer for Volkare, or reads one back from the save file;
 * onCreateView then inflates the layout and wires the turn and end-of-round buttons. While
 * resumed, the fragment and freshly built card and crystal views are registered as player
 * listeners, and onPause calls removeAllPlayerListeners. Player callbacks drive the UI: a
 * round-end status change locks or unlocks the turn button, and each non-empty log addition
 * redraws the log and autosaves the whole player to a private file. Ending a round opens
 * NewRoundDialog, whose OK comes back through onNewRound.
 */
package com.quadaria.MKDummy.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.components.CardDisplayView;
import com.quadaria.MKDummy.components.CrystalDisplayView;
import com.quadaria.MKDummy.components.TacticsSelector;
import com.quadaria.MKDummy.listeners.OnTabUnselectedListener;
import com.quadaria.MKDummy.listeners.PlayerListener;
import com.quadaria.MKDummy.models.CardDeck;
import com.quadaria.MKDummy.models.CrystalStore;
import com.quadaria.MKDummy.models.DummyPlayer;
import com.quadaria.MKDummy.models.MKCharacter;
import com.quadaria.MKDummy.models.ManaColor;
import com.quadaria.MKDummy.models.VolkarePlayer;
import com.quadaria.MKDummy.utils.CardDisplayViewFactory;
import com.quadaria.MKDummy.utils.CrystalDisplayViewFactory;
import com.quadaria.MKDummy.utils.StringUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

/**
 * This fragment contains all the views and action to control the MKDummy player
 *
 */
public class MKDummyPlayer extends
		Fragment implements View.OnClickListener,
		PlayerListener, NewRoundDialog.NewRoundDialogListener, OnTabUnselectedListener {
	/**
	 * Intent extra keys read in onCreate. RESTORE_GAME is also the log tag in onActivityCreated,
	 * and TACTICS_ONLY is also the Bundle key that NewRoundDialog.prepare reads.
	 */
	public static final String RESTORE_GAME = "restore";
	public static final String CHARACTER_NAME = "character_name";
	public static final String NUM_WOUNDS = "num_wounds";
	public static final String TACTICS_ONLY = "tactics_only";
	/**
	 * Keys for the fragment's saved state, written in onSaveInstanceState and read back in
	 * onActivityCreated.
	 */
	private static final String GAME_LOG = "game_log";
	private static final String DUMMY_PLAYER_KEY = "dummy_player";

	/**
	 * Set in onCreate and replaced by a saved copy in onActivityCreated. It stays null when a
	 * restore fails, and onCreateView then returns no view.
	 */
	private DummyPlayer player;
	/**
	 * Mirrors the last onRoundEndStatusChange value. The delayed re-enable after a turn reads it,
	 * so the turn button stays off once the round end is declared.
	 */
	private Boolean endOfRound = false;
	private View mainView = null;
	/**
	 * Set only for Volkare, and passed to every card view rebuilt on resume.
	 */
	private Boolean showWounds = false;

	private CardDisplayView cardDisplay;
	private CrystalDisplayView crystalDisplay;
	private Button playTurnButton;
	private Button endRoundButton;
	private TextView roundStatus;
	private TextView playerLog;
	private ScrollView playerLogScroll;
	/**
	 * Gate for the autosave in onLogChanged. It is true by default, so every non-empty log entry
	 * writes the save file.
	 */
	private Boolean saveOnLogUpdate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getActivity().getIntent().getExtras();
		MKCharacter character = MKCharacter.findByName(bundle.getString(CHARACTER_NAME));

		if (bundle.getBoolean(RESTORE_GAME, false)) {
			restoreGameFromFile();
		} else {
			if (character.getName().equals(MKCharacter.VOLKARE.getName())) {
				// Volkare starts with the NUM_WOUNDS extra, or 14 when the extra is absent.
				Integer numWounds = bundle.getInt(NUM_WOUNDS, 14);
				player = new VolkarePlayer(numWounds);
			} else {
				// Any other character starts with its own default crystals.
				player = new DummyPlayer(character.getName(), character.getDefaultCrystals());
			}

			SharedPreferences displayPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// With tactics on, the first round starts only when the dialog's OK reaches
			// onNewRound. The dialog is built tactics-only, so it asks for no card or crystal.
			// A fragment recreated from saved state asks nothing: onActivityCreated puts the saved
			// player back, so the round in progress goes on.
			if (savedInstanceState == null && displayPreferences.getBoolean("enable_tactics", false)) {
				// Keeps the first non-empty log entry of a new game, from newRound, from writing the
				// save file. onLogChanged turns this back on after that entry. Without tactics,
				// newRound logs before any listener is registered, so there is nothing to hold back.
				saveOnLogUpdate = false;
				DialogFragment newRoundDialog = new NewRoundDialog(this, true);
				newRoundDialog.show(getActivity().getSupportFragmentManager(), "NewRoundDialog");
			} else {
				// Without tactics, the first round starts at once with no card or crystal chosen.
				player.newRound(null, null);
			}
		}

		this.setHasOptionsMenu(true);
		// A retained instance is not created again when the activity is recreated for a
		// configuration change, so onCreate does not run again and the same player object carries
		// on.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A failed restore has finished the activity and left no player, so no view is built.
		if (player == null) {
			return null;
		}
		mainView = inflater.inflate(R.layout.land_player_screen, container, false);

		TextView playerName = (TextView)mainView.findViewById(R.id.player_name);
		cardDisplay = (CardDisplayView)mainView.findViewById(R.id.player_cards);
		crystalDisplay = (CrystalDisplayView)mainView.findViewById(R.id.player_crystals);

		roundStatus = (TextView)mainView.findViewById(R.id.round_status);

		playTurnButton = (Button)mainView.findViewById(R.id.play_turn_button);
		playTurnButton.setOnClickListener(this);
		endRoundButton = (Button)mainView.findViewById(R.id.end_round_button);
		endRoundButton.setOnClickListener(this);

		playerLogScroll = (ScrollView)mainView.findViewById(R.id.player_log_scroll);
		playerLog = (TextView)mainView.findViewById(R.id.player_log);

		View crystalSection = mainView.findViewById(R.id.crystal_section);

		// Volkare has no crystals, so the crystal section is removed from the layout. The round
		// status is hidden but keeps its space, and later card views are told to show wounds.
		if (player.getName().equals(MKCharacter.VOLKARE.getName())) {
			crystalSection.setVisibility(View.GONE);
			roundStatus.setVisibility(View.INVISIBLE);
			showWounds = true;
		}

		// findByName can give null here, and setBackgroundImage then does nothing.
		setBackgroundImage(MKCharacter.findByName(player.getName()));

		playerName.setText(player.getName());
		// An empty addition only redraws the log from the player; it never triggers the autosave.
		onLogChanged("");

		return mainView;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both the Serializable player and the log text on screen are stored, so onActivityCreated
		// can put both back.
		outState.putSerializable(DUMMY_PLAYER_KEY, player);
		outState.putCharSequence(GAME_LOG, playerLog.getText());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		DummyPlayer savedPlayerObject = null;
		CharSequence playerLogContent = null;

		if (savedInstanceState != null) {
			savedPlayerObject = (DummyPlayer)savedInstanceState.getSerializable(DUMMY_PLAYER_KEY);
			playerLogContent = savedInstanceState.getCharSequence(GAME_LOG);
		}

		// When saved state holds a player, it replaces the one from onCreate. The Volkare view
		// changes from onCreateView are applied again for that saved player.
		if (savedPlayerObject != null) {
			Log.d(RESTORE_GAME, savedPlayerObject.getName());
			if (savedPlayerObject.getName().equals(MKCharacter.VOLKARE.getName())) {
				mainView.findViewById(R.id.crystal_section).setVisibility(View.GONE);
				roundStatus.setVisibility(View.INVISIBLE);
				showWounds = true;
			}
			player = savedPlayerObject;
			// The saved log text wins; the player's own log is the fallback when no text was
			// saved.
			if (playerLogContent == null) {
				playerLogContent = savedPlayerObject.getLog();
			}
			if (playerLogContent != null) {
				playerLog.setText(playerLogContent, BufferType.SPANNABLE);
			}
		}

		if (player != null) {
			// The cast needs the host to be MKDummyPlayerActivity. The player tab is then renamed
			// after the character.
			MKDummyPlayerActivity parent = (MKDummyPlayerActivity)getActivity();
			parent.setPlayerTabName(player.getName());
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Listeners exist only while resumed, so callbacks never reach views of a paused screen.
		player.removeAllPlayerListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This fragment and both rebuilt views are all registered before refreshListeners runs.
		player.addPlayerListener(this);
		refreshCardAndCrystalViews();
		player.refreshListeners();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.player_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// Redraws the log once the menu exists; the empty string keeps this call from autosaving.
		onLogChanged("");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_help_option) {
			Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
			startActivity(helpIntent);

		} else if (itemId == R.id.menu_about_option) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.about_title)
					.setMessage(Html.fromHtml(getString(R.string.about_content))).create();
			dialog.show();

		} else if (itemId == R.id.menu_save_option) {
			// A manual save shows a confirmation toast; autosaves from onLogChanged stay silent.
			saveGameToFile(true);

		} else if (itemId == R.id.menu_settings_option) {
			Intent settingsIntent = new Intent(getActivity(), PlayerPreferencesActivity.class);
			startActivity(settingsIntent);

		}
		// Every item, known or not, is reported as handled.
		return true;
	}



	@Override
	public void onClick(View button) {
		FragmentActivity parent = getActivity();
		if (button.equals(playTurnButton)) {
			// The turn button is locked while the turn runs and checked again 500 ms later. If the
			// turn declared the end of the round, endOfRound keeps it locked.
			playTurnButton.setClickable(false);
			playTurnButton.setEnabled(false);
			player.takeTurn();
			// A Handler made on the UI thread, where onClick runs, posts the runnable back to that
			// same thread.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override public void run() {
					Log.d("onClick", "End of round? " + endOfRound.toString());
					playTurnButton.setEnabled(!endOfRound);
					playTurnButton.setClickable(!endOfRound);
				}
			}, 500);
		} else if (button.equals(endRoundButton)) {
			// Volkare with tactics gets a tactics-only dialog through prepare. Volkare without
			// tactics starts the next round at once. Every other character gets the full dialog
			// with card and crystal choices.
			if (player.getName().equals(MKCharacter.VOLKARE.getName())) {
				SharedPreferences displayPreferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				if (displayPreferences.getBoolean("enable_tactics", false)) {
					Bundle b = new Bundle();
					b.putBoolean(TACTICS_ONLY, true);
					NewRoundDialog newDialog = new NewRoundDialog(this);
					newDialog.prepare(b);
					newDialog.show(parent.getSupportFragmentManager(), "NewRoundDialog");
				} else {
					player.newRound(null, null);
				}
			} else {
				NewRoundDialog newDialog = new NewRoundDialog(this);
				newDialog.show(parent.getSupportFragmentManager(), "NewRoundDialog");
			}

		}
	}



	@Override
	public void onCrystalsChanged(CrystalStore store) {
	}

	@Override
	public void onDeckChanged(CardDeck deck) {
	}

	@Override
	public void onRoundEndStatusChange(boolean roundEnded) {
		// Declaring the round end locks the turn button and updates the status text; clearing it
		// unlocks the button again.
		endOfRound = roundEnded;
		if (roundEnded) {
			roundStatus.setText(R.string.end_round_declared);
			playTurnButton.setClickable(false);
			playTurnButton.setEnabled(false);
		} else {
			roundStatus.setText(R.string.end_round_not_declared);
			playTurnButton.setClickable(true);
			playTurnButton.setEnabled(true);
		}
	}

	@Override
	public void onLogChanged(CharSequence addedLog) {
		// Calls that arrive before the view is inflated, or after a failed restore, do nothing.
		if (playerLog != null && player != null) {
			// The whole log is reformatted and redrawn each time, not just the added part.
			playerLog.setText(StringUtils.formatMessage(player.getLog()));
			// The scroll to the bottom is posted 50 ms later, so that it runs after the redrawn
			// text is laid out.
			playerLogScroll.postDelayed(new Runnable() {
				@Override
				public void run() {
					playerLogScroll.scrollTo(0, playerLog.getBottom());
				}
			}, 50L);

			// Only a non-empty addition reaches the save. Example: in a new game with tactics, the
			// first entry finds the flag false, skips the save and sets the flag, so the second
			// entry saves.
			if (addedLog != null && !addedLog.equals("")) {
				if (saveOnLogUpdate) {
					saveGameToFile(false);
				}
				saveOnLogUpdate = true;
			}
		}
	}

	@Override
	public void onTabUnselected() {

	}

	@Override
	public void onNewRound(ManaColor newCard, ManaColor newCrystal, TacticsSelector tacticsSelector) {
		SharedPreferences displayPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The player chooses its tactic from the values still available; with tactics off it gets
		// none and picks none. A null result leaves the selector unchanged.
		Set<Integer> availableTacticValues = displayPreferences.getBoolean("enable_tactics", false)
				? tacticsSelector.getAvailableValues() : null;
		// newRound returns the tactic value the player took, or null.
		Integer tactic = player.newRound(newCard, newCrystal, availableTacticValues);
		if (tactic != null) {
			tacticsSelector.selectTactic(tactic);
		}
	}

	private void setBackgroundImage(MKCharacter character) {
		if (character == null) {
			return;
		}

		ImageView logo = (ImageView)mainView.findViewById(R.id.player_screen_background);
		BitmapDrawable background = (BitmapDrawable)ResourcesCompat.getDrawable(getResources(), character.getFactionImageResourceId(), null);
		// The faction image is drawn faint: alpha 34 of 255, about 13% opaque.
		background.setAlpha(34);
		logo.setImageDrawable(background);
	}

	/**
	 * Overwrites the private save file with the whole player. An IOException shows a toast and is
	 * not rethrown; the file is closed either way. Autosaves pass false so they stay silent.
	 */
	private void saveGameToFile(boolean showConfirmation) {
		// The file name comes from the save_file string resource, which restoreGameFromFile also
		// reads.
		try (FileOutputStream saveFile = getActivity().openFileOutput(getString(R.string.save_file), Context.MODE_PRIVATE)) {
			ObjectOutputStream out = new ObjectOutputStream(saveFile);
			out.writeObject(player);
			// Closing the object stream flushes its buffered bytes before try-with-resources
			// closes the file.
			out.close();
			if (showConfirmation) {
				Toast.makeText(getActivity(), R.string.game_saved, Toast.LENGTH_SHORT).show();
			}
		} catch (IOException e) {
			Toast.makeText(getActivity(), R.string.save_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * On an IOException the player is left unchanged and the activity is finished. The file is
	 * closed either way.
	 * ClassNotFoundException is rethrown unchecked.
	 */
	private void restoreGameFromFile() {
		try (FileInputStream restoreFile = getActivity().openFileInput(getString(R.string.save_file))) {
			ObjectInputStream in = new ObjectInputStream(restoreFile);
			// The cast takes a DummyPlayer or any subclass of it, such as VolkarePlayer, as
			// saveGameToFile wrote it.
			player = (DummyPlayer)in.readObject();
			in.close();
		} catch (IOException e) {
			Toast.makeText(getActivity(), R.string.restore_error, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Swaps the card and crystal views for new ones from the factories, built from the current
	 * preferences. Each new view goes into the same parent at the same index, so the layout order
	 * is kept on every resume.
	 */
	private void refreshCardAndCrystalViews() {
		ViewGroup parent = (ViewGroup)cardDisplay.getParent();
		int viewIndex = parent.indexOfChild(cardDisplay);
		Context ctxt = parent.getContext();
		SharedPreferences displayPreferences = PreferenceManager.getDefaultSharedPreferences(ctxt);

		CardDisplayView newView = CardDisplayViewFactory.createCardDisplayView(displayPreferences, ctxt);
		newView.showWounds(showWounds);
		parent.removeView(cardDisplay);
		parent.addView(newView, viewIndex);
		// The fields must point at the new views, because the next call finds each parent and
		// index through them.
		cardDisplay = newView;
		// Each new view registers as a listener; the views it replaces were dropped from the
		// listeners in onPause.
		player.addPlayerListener(newView);

		parent = (ViewGroup)crystalDisplay.getParent();
		viewIndex = parent.indexOfChild(crystalDisplay);
		ctxt = parent.getContext();
		CrystalDisplayView crystalView = CrystalDisplayViewFactory.createCrystalDisplayView(displayPreferences,  ctxt);
		parent.removeView(crystalDisplay);
		parent.addView(crystalView, viewIndex);
		crystalDisplay = crystalView;
		player.addPlayerListener(crystalView);
		// Passes the show_timestamp preference to the player, off by default.
		player.setTimestampDisplay(displayPreferences.getBoolean("show_timestamp", false));
	}

}
