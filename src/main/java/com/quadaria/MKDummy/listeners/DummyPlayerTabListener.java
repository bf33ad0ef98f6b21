package com.quadaria.MKDummy.listeners;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Tab listener to handle multiple player displays on a single page
 *
 */
public class DummyPlayerTabListener<T extends Fragment & OnTabUnselectedListener> implements ActionBar.TabListener {
    // construct
    private final Activity activity;
    private final String tag;
    private final Class<T> mClass;

    // to reuse
    private T fragment;
    /**
     * Only the first selection adds the fragment. Later selections attach the detached instance
     * instead of adding a second one.
     */
    private boolean wasAdded = false;

    public DummyPlayerTabListener(final Activity activity, final String tag, final Class<T> clz) {
        this.activity = activity;
        this.tag = tag;
        this.mClass = clz;
        // A fragment that the fragment manager kept or restored under this tag, when the activity
        // is recreated, is attached again instead of a new one being added.
        fragment = (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        wasAdded = fragment != null;
    }

    /* The following are each of the ActionBar.TabListener callbacks */
    @Override
    public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
        if (!wasAdded) {
            // The fragment goes into the activity's content container under tag.
            ft.add(android.R.id.content, getFragment(), tag);
            wasAdded = true;
        } else {
            // Re-attach fragment
            ft.attach(fragment);
        }
    }

    @Override
    public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
        if (fragment != null) {
            // The fragment is told before it is detached in the same transaction.
            fragment.onTabUnselected();
            ft.detach(fragment);
        }
    }

    @Override
    public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) { /* untracked */ }


    /**
     * Gets existing or new Tab fragment
     *
     * @return Tab fragment
     */
    public T getFragment() {
        if (fragment == null) {
            // The fragment is created once and then reused. Fragment.instantiate needs mClass to
            // have a public no-argument constructor.
            fragment = (T) Fragment.instantiate(activity, mClass.getName());
        }
        return fragment;
    }
}
