package com.quadaria.MKDummy.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaria.MKDummy.R;

/**
 * Asks for a number of wounds and passes it to the hosting activity, which must implement
 * VolkareDialogListener.
 */
public class VolkareSetupDialog extends DialogFragment {
    public interface VolkareDialogListener {
        void onVolkareOk(Integer numWounds);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final LayoutInflater inflater = activity.getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with no parent because AlertDialog supplies its own container through setView.
        final View view = inflater.inflate(R.layout.volkare_setup_dialog, null);

        builder.setView(view)
               .setMessage(R.string.volkare_setup_dialog_title)
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        // Read at click time, so the value is what the user typed last. A field
                        // that holds no int, such as an empty one, passes null, and the player
                        // screen then starts Volkare with its default wounds.
                        EditText numWounds = (EditText) view.findViewById(R.id.num_wounds_field);
                        Integer wounds = null;
                        try {
                            wounds = Integer.parseInt(numWounds.getText().toString());
                        } catch (NumberFormatException e) {
                            // wounds stays null
                        }
                        ((VolkareDialogListener)activity).onVolkareOk(wounds);
                   }
               })
               ;
        return builder.create();
    }
}
