/*
 * Builds the start screen: a grid of character buttons, added Random and Volkare buttons, and a
 * restore button that is shown only when a readable save file exists. onClick decides what to do
 * from a button's text. The restore text resumes the save, the Random text swaps in a random name,
 * and the Volkare name opens VolkareSetupDialog, whose onVolkareOk callback starts the game with a
 * wound count. Any other name starts MKDummyPlayerActivity directly. The save check runs in
 * onResume, so returning to this screen refreshes it.
 */
package com.quadaria.MKDummy.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.components.ExpandableHeightGridView;
import com.quadaria.MKDummy.models.DummyPlayer;
import com.quadaria.MKDummy.models.MKCharacter;
import com.quadaria.MKDummy.utils.CharacterAdapter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class MKDummyMain extends AppCompatActivity implements
        View.OnClickListener,
        VolkareSetupDialog.VolkareDialogListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        LinearLayout specialLayout = (LinearLayout) findViewById(R.id.special_button_layout);

        // Get the dummy choice grid
        ExpandableHeightGridView playerGrid = (ExpandableHeightGridView) this.findViewById(R.id.player_choice_buttons);

        // Add the player name buttons
        playerGrid.setAdapter(new CharacterAdapter(this, MKCharacter.values(), this));
        playerGrid.setExpanded(true);

        // Create common layout params for all:
        LayoutParams rParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Create a "random" button and add it to the player popup
        Button random = new Button(this);
        random.setText(R.string.random_button);
        Resources r = getResources();
        float textsize = r.getDimension(R.dimen.dummy_name_button_text_size);
        // getDimension already returns pixels for the current display, so the size is set in PX
        // units to avoid scaling it a second time.
        random.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        random.setOnClickListener(this);
        // The same LayoutParams object is given to both the Random and the Volkare buttons.
        random.setLayoutParams(rParams);
        random.setMinimumWidth(300);
        random.setGravity(Gravity.CENTER);


        specialLayout.addView(random);

        // Create the special buttons (only Volkare for now)
        Button volkBtn = new Button(this);
        // Using the Volkare name as the label is what lets onClick recognise this button by its
        // text.
        volkBtn.setText(MKCharacter.VOLKARE.getName());
        float volkTextSize = r.getDimension(R.dimen.dummy_name_button_text_size);
        volkBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, volkTextSize);
        volkBtn.setOnClickListener(this);
        volkBtn.setLayoutParams(rParams);
        volkBtn.setMinimumWidth(300);
        volkBtn.setGravity(Gravity.CENTER);

        // Get the Volkare image
        Drawable image = ResourcesCompat.getDrawable(getResources(), MKCharacter.VOLKARE.getFactionImageResourceId(), null);
        image.setAlpha(255);
        CharacterAdapter.scaleImage(this, image, 50);
        volkBtn.setCompoundDrawablePadding(25);
        // setCompoundDrawables draws the image at its current bounds, not its intrinsic size, with
        // 25 pixels between the image and the text.
        volkBtn.setCompoundDrawables(image, null, null, null);


        specialLayout.addView(volkBtn);

        Button restore = (Button) this.findViewById(R.id.game_restore_button);
        // The restore button shares onClick, and updateSaveStatus sets its visibility during
        // onResume.
        restore.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSaveStatus();
        refreshImageAlphas();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice if the menu is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_help_option) {
            Intent i = new Intent(MKDummyMain.this, HelpActivity.class);
            startActivity(i);
        } else if (id == R.id.menu_about_option) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.about_title)
                    .setMessage(Html.fromHtml(getString(R.string.about_content)))
                    .create()
                    .show();
        } else if (id == R.id.menu_settings_option) {
            Intent i = new Intent(MKDummyMain.this, PlayerPreferencesActivity.class);
            startActivity(i);
        }

        // Every selection, handled or not, is still passed on, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // We only care about the button types, this is hacky
        if (!(v instanceof Button)) return;

        String name = "";
        Intent i;

        // The restore button is matched by comparing its label with the restore string, and
        // contentEquals compares the CharSequence from getText without converting it.
        if (this.getString(R.string.restore_button).contentEquals(((Button) v).getText())) {
            // Start the player app from the save
            i = new Intent(MKDummyMain.this, MKDummyPlayerActivity.class);
            // Only the restore flag is sent here, with no character name.
            i.putExtra(MKDummyPlayer.RESTORE_GAME, true);
            startActivity(i);
            return;
        } else {
            name = ((Button) v).getText().toString();
        }

        if (name.equals(getResources().getString(R.string.random_button))) {
            // The random pick then goes through the Volkare check below, so drawing Volkare opens
            // the setup dialog just like pressing its button.
            MKCharacter ch = MKCharacter.getRandomCharacter(false);
            name = ch.getName();
        }

        if (name.equals(MKCharacter.VOLKARE.getName())) {
            // The game is not started here; it starts later in onVolkareOk, the listener callback
            // this activity implements.
            VolkareSetupDialog vDia = new VolkareSetupDialog();
            vDia.show(getSupportFragmentManager(), "VolkareSetupDialog");
            return;
        }

        // Normal start
        i = new Intent(MKDummyMain.this, MKDummyPlayerActivity.class);
        // Any other label, including a randomly chosen name other than Volkare, is sent as the
        // character name.
        i.putExtra(MKDummyPlayer.CHARACTER_NAME, name);
        startActivity(i);
    }

    @Override
    public void onVolkareOk(Integer woundNum) {
        // Start Volkare
        Intent i = new Intent(MKDummyMain.this, MKDummyPlayerActivity.class);
        i.putExtra(MKDummyPlayer.CHARACTER_NAME, MKCharacter.VOLKARE.getName());
        // NUM_WOUNDS is sent only when starting Volkare.
        i.putExtra(MKDummyPlayer.NUM_WOUNDS, woundNum);
        startActivity(i);
    }

    /**
     * Scans the app's private files for the save file name. When it is found, the saved
     * DummyPlayer is deserialised so its name, round and turn in round can be shown next to the
     * restore button.
     */
    private void updateSaveStatus() {
        Button b = (Button) this.findViewById(R.id.game_restore_button);
        TextView statusView = (TextView) findViewById(R.id.save_game_state);
        boolean foundSave = false;

        // Look for a saved game
        String[] files = fileList();
        for (String file : files) {
            if (getString(R.string.save_file).equals(file)) {
                // There is a saved game, set status information
                foundSave = true;
                try (FileInputStream fileInput = openFileInput(getString(R.string.save_file))) {
                    final ObjectInputStream in = new ObjectInputStream(fileInput);
                    // The try-with-resources closes fileInput, the stream under this
                    // ObjectInputStream, when the block ends.
                    DummyPlayer restored = (DummyPlayer) in.readObject();

                    String savestatus = getString(R.string.save_status, restored.getName(), restored.getRound(), restored.getTurnInRound());
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(savestatus);
                    b.setVisibility(View.VISIBLE);

                } catch (IOException e) {
                    Toast.makeText(this, R.string.restore_error, Toast.LENGTH_SHORT).show();
                    // A save that cannot be read is deleted, so later checks no longer find it,
                    // and the restore button and status are hidden below.
                    deleteFile(getString(R.string.save_file));
                    foundSave = false;
                } catch (ClassNotFoundException e) {
                    // A missing class is rethrown unchecked instead of being treated like an
                    // unreadable save, so the file is not deleted in this case.
                    throw new RuntimeException(e);
                }

            }
        }
        // No save file found; hide objects relevant to saving.
        if (!foundSave) {
            // This is reached when no save file exists, or after a failed read has deleted it.
            b.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads each character's faction image and sets its alpha to fully opaque, 255; the drawables
     * are neither kept nor attached to a view here.
     */
    private void refreshImageAlphas() {
        for (MKCharacter ch : MKCharacter.values()) {
            Drawable image = ResourcesCompat.getDrawable(getResources(), ch.getFactionImageResourceId(), null);
            image.setAlpha(255);
        }
    }
}
