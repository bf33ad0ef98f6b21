/*
 * Dialog that asks what a new round brings: a card color and a crystal color from two image
 * selectors, and a tactic from a TacticsSelector. onCreateDialog builds the views and fills the
 * selectors. onStart then shows or hides the tactics section, based on the enable_tactics
 * preference, and the card and crystal section, based on tacticsOnly. OK hands the chosen colors
 * and the selector itself to the listener. In tactics-only mode both color getters return null, so
 * the listener gets no card or crystal.
 */
package com.quadaria.MKDummy.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.components.ImageSelector;
import com.quadaria.MKDummy.components.TacticsSelector;
import com.quadaria.MKDummy.models.ImageValuePair;
import com.quadaria.MKDummy.models.ManaColor;

import java.util.ArrayList;
import java.util.List;

public class NewRoundDialog extends DialogFragment {
    private View dialogView;
    private ImageSelector<ManaColor> crystalSelector;
    private ImageSelector<ManaColor> cardSelector;
    private TacticsSelector tacticsSelector;
    /**
     * Hides the card and crystal section and makes both color getters return null. It is set by
     * the two-argument constructor or by prepare.
     */
    private boolean tacticsOnly = false;

    /* The host that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks. */
    public interface NewRoundDialogListener {
        void onNewRound(ManaColor newCard, ManaColor newCrystal, TacticsSelector tacticsSelector);
    }

    // Use this instance of the interface to deliver action events
    private final NewRoundDialogListener newRoundListener;

    /**
     * With no listener, OK calls nothing. The framework uses this constructor when it recreates
     * the fragment.
     */
    public NewRoundDialog() {
        newRoundListener = null;
    }

    public NewRoundDialog(NewRoundDialogListener newRoundListener) {
        this.newRoundListener = newRoundListener;
    }

    public NewRoundDialog(NewRoundDialogListener newRoundListener, boolean tacticsOnly) {
        this.newRoundListener = newRoundListener;
        this.tacticsOnly = tacticsOnly;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        FragmentActivity parent = getActivity();
        LayoutInflater inflater = parent.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);

        // Pass null as the parent view because it's going in the dialog layout
        dialogView = inflater.inflate(R.layout.new_round_dialog, null, false);

        List<ImageValuePair<ManaColor>> colors = new ArrayList<ImageValuePair<ManaColor>>();
        // Both selectors offer red, blue, green and white, in that order.
        crystalSelector = (ImageSelector<ManaColor>)dialogView.findViewById(R.id.crystal_selector);
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.crystal_red), ManaColor.RED));
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.crystal_blue), ManaColor.BLUE));
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.crystal_green), ManaColor.GREEN));
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.crystal_white), ManaColor.WHITE));
        crystalSelector.setImageValues(colors);

        cardSelector = (ImageSelector<ManaColor>)dialogView.findViewById(R.id.card_selector);
        colors.clear();
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.card_red), ManaColor.RED));
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.card_blue), ManaColor.BLUE));
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.card_green), ManaColor.GREEN));
        colors.add(new ImageValuePair<ManaColor>(BitmapFactory.decodeResource(
                parent.getResources(), R.drawable.card_white), ManaColor.WHITE));
        cardSelector.setImageValues(colors);

        // The selector itself, not a value, goes to the listener, which reads the available
        // tactics from it and marks the one picked.
        tacticsSelector = (TacticsSelector)dialogView.findViewById(R.id.tactics_selector);

        // Set the layout for the dialog
        builder.setView(dialogView)
                .setMessage(R.string.new_round_dialog_title)
                // Add action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (newRoundListener != null) {
                            // Colors are read at the moment OK is pressed.
                            newRoundListener.onNewRound(getNewCardColor(), getNewCrystalColor(), tacticsSelector);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel calls no listener, so no new round starts.
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    @Override
    public void onStart() {
        // Runs on every start, after onCreateDialog, so a tacticsOnly set by prepare before show
        // is applied here.
        super.onStart();
        FragmentActivity parent = getActivity();
        LinearLayout tacticsLayout = (LinearLayout)dialogView.findViewById(R.id.tactics_layout);
        LinearLayout cardCrystalLayout = (LinearLayout)dialogView.findViewById(R.id.card_crystal_layout);
        SharedPreferences displayPreferences = PreferenceManager.getDefaultSharedPreferences(parent);
        if (displayPreferences.getBoolean("enable_tactics", false)) {
            tacticsLayout.setVisibility(View.VISIBLE);
            tacticsSelector.resetTactics();
        } else {
            tacticsLayout.setVisibility(View.GONE);
        }
        // Example: Volkare with tactics on shows only tactics, and another character with tactics
        // off shows only cards and crystals.
        cardCrystalLayout.setVisibility(tacticsOnly ? View.GONE : View.VISIBLE);
    }

    /**
     * Overrides the constructor's flag: a null Bundle clears it, and otherwise TACTICS_ONLY is
     * read with a default of false.
     */
    public void prepare(Bundle args) {
        if (args == null) {
            tacticsOnly = false;
        } else {
            tacticsOnly = args.getBoolean(MKDummyPlayer.TACTICS_ONLY, false);
        }
    }

    /**
     * null in tactics-only mode, otherwise the card selector's current choice.
     */
    public ManaColor getNewCardColor() {
        if (tacticsOnly) {
            return null;
        }
        return cardSelector.getSelectedValue();
    }

    /**
     * null in tactics-only mode, otherwise the crystal selector's current choice.
     */
    public ManaColor getNewCrystalColor() {
        if (tacticsOnly) {
            return null;
        }
        return crystalSelector.getSelectedValue();
    }
}
