/*
 * Builds a tab bar with three tabs. The first holds MKDummyPlayer, the second a list of reference
 * cards, and the third one card in RefCardFragment. The player fragment renames the first tab, and
 * selectReferenceCard fills the third tab and switches to it. Back from any tab but the first
 * returns to the first instead of leaving.
 */
package com.quadaria.MKDummy.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.listeners.DummyPlayerTabListener;
import com.quadaria.MKDummy.models.ReferenceCard;

public class MKDummyPlayerActivity extends AppCompatActivity {
	private ActionBar.Tab playerTab;
	private ActionBar.Tab infoTab;
	
	private DummyPlayerTabListener<MKDummyPlayer> playerTabListener;
	private DummyPlayerTabListener<RefCardFragment> refCardTabListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		
		playerTabListener = new DummyPlayerTabListener<MKDummyPlayer>(
				this, "player", MKDummyPlayer.class);
		playerTab = actionBar.newTab().setText(R.string.dummy_tab)
				.setTabListener(playerTabListener);
		actionBar.addTab(playerTab);

		ActionBar.Tab refCardTab = actionBar.newTab().setText(R.string.ref_cards_tab)
				.setTabListener(new DummyPlayerTabListener<RefCardListFragment>(
						this, "ref", RefCardListFragment.class));
		actionBar.addTab(refCardTab);

		refCardTabListener = new DummyPlayerTabListener<RefCardFragment>(
				this, "info", RefCardFragment.class);
		infoTab = actionBar.newTab().setText(R.string.no_card).setTabListener(refCardTabListener);
		actionBar.addTab(infoTab);
	}

	@Override
	public void onBackPressed() {
		ActionBar actionBar = getSupportActionBar();
		// Back leaves the activity only from the player tab at index 0.
		if (actionBar.getSelectedNavigationIndex() == 0) {
			super.onBackPressed();
		} else {
			actionBar.setSelectedNavigationItem(0);
		}
	}

	public void setPlayerTabName(String name) {
		playerTab.setText(name);
	}

	public void selectReferenceCard(ReferenceCard refCard) {
		ActionBar actionBar = getSupportActionBar();
		infoTab.setText(refCard.getTitle());
		// The card reaches the info fragment before index 2 is selected, so the view built on
		// selection shows that card.
		refCardTabListener.getFragment().setReferenceCard(refCard);
		actionBar.setSelectedNavigationItem(2);
	}
}
