/*
 * Shows the app's reference cards as a tappable list and hands a tapped card to the hosting player
 * activity. The adapter is built and the click listener attached once the activity exists, because
 * both need the activity and its application. The fragment keeps no state of its own, and tab
 * changes are ignored.
 */
package com.quadaria.MKDummy.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.ListFragment;

import com.quadaria.MKDummy.MKDummyPlayerApp;
import com.quadaria.MKDummy.listeners.OnTabUnselectedListener;
import com.quadaria.MKDummy.models.ReferenceCard;
import com.quadaria.MKDummy.utils.ReferenceCardListAdapter;

import java.util.List;

public class RefCardListFragment extends ListFragment implements AdapterView.OnItemClickListener, OnTabUnselectedListener {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the application class to be MKDummyPlayerApp, which is where the card
        // list comes from.
        MKDummyPlayerApp app = (MKDummyPlayerApp) getActivity().getApplication();
        List<ReferenceCard> refCards = app.getReferenceCards();
        ReferenceCardListAdapter refCardListAdapter
                = new ReferenceCardListAdapter(getActivity(), android.R.layout.simple_list_item_1, refCards);
        setListAdapter(refCardListAdapter);
        // The fragment itself receives clicks, so onItemClick below runs for each tap.
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds ReferenceCard objects, so the item at the tapped position can be cast
        // back to one.
        ReferenceCard refCard = (ReferenceCard) parent.getItemAtPosition(position);
        // The host activity must be MKDummyPlayerActivity, otherwise this cast throws on the first
        // tap.
        MKDummyPlayerActivity activity = (MKDummyPlayerActivity)getActivity();
        activity.selectReferenceCard(refCard);
    }

    /**
     * The list needs no cleanup when its tab loses focus.
     */
    @Override
    public void onTabUnselected() {
        // Do nothing
    }
}
