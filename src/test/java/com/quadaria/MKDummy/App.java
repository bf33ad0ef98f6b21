package com.quadaria.MKDummy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Drives the app the way a user does: starts the launcher activity, clicks buttons by their text,
 * answers dialogs and opens each activity that a click starts.
 */
final class App {
    private App() {}

    static ActivityController<? extends Activity> launch() throws Exception {
        return Robolectric.buildActivity(StartApp.launcherActivity(), StartApp.launchIntent()).setup();
    }

    static void setPreference(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(key, value).commit();
    }

    /** Lets queued work, delayed work included, run. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the button with this text and returns the intent the click started, if any. */
    static Intent click(Activity activity, String text) {
        Button button = find(StartApp.layOut(activity), Button.class, text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks a menu item and returns the intent it started, if any. */
    static Intent menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Starts the app and opens the player screen of the character with this name. */
    static ActivityController<? extends Activity> player(String name) throws Exception {
        return open(click(launch().get(), name));
    }

    /** Starts the app and opens Volkare's player screen with this text in the wounds field. */
    static ActivityController<? extends Activity> volkare(String wounds) throws Exception {
        Activity main = launch().get();
        click(main, "General Volkare");
        Dialog setup = dialog(main, "VolkareSetupDialog");
        ((TextView) setup.findViewById(R.id.num_wounds_field)).setText(wounds);
        ok(setup);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** The dialog that the fragment with this tag shows. */
    static Dialog dialog(Activity activity, String tag) {
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    static void ok(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** The first shown view of this type, and with this text when one is given, under root. */
    static <V extends View> V find(View root, Class<V> type, String text) {
        if (type.isInstance(root) && root.isShown()
                && (text == null || ((TextView) root).getText().toString().equalsIgnoreCase(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
