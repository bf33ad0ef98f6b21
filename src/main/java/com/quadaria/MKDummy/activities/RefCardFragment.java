/*
 * Shows one ReferenceCard: its title, then one inflated section view per section with that
 * section's title and text. The activity hands the card in through setReferenceCard. If no card is
 * set by the time onCreate runs, a placeholder titled with the no-card text is used.
 */
package com.quadaria.MKDummy.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.listeners.OnTabUnselectedListener;
import com.quadaria.MKDummy.models.ReferenceCard;
import com.quadaria.MKDummy.models.ReferenceCardSection;

import java.util.List;

public class RefCardFragment extends Fragment implements OnTabUnselectedListener {
	private ReferenceCard card;

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// A card set before onCreate is kept.
		if (card == null) {
			card = new ReferenceCard();
			card.setTitle(getString(R.string.no_card_default_text));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ref_card_info, parent, false);
		TextView cardTitle = (TextView)rootView.findViewById(R.id.ref_card_title);
		LinearLayout cardBody = (LinearLayout)rootView.findViewById(R.id.ref_card_body);
		cardBody.removeAllViews();
		if (this.card != null) {
			cardTitle.setText(this.card.getTitle());
			List<ReferenceCardSection> sections = this.card.getSections();
			for (ReferenceCardSection section: sections) {
				// Each section is inflated against the container for its layout parameters but not
				// attached; it is added to cardBody instead.
				View sectionView = inflater.inflate(R.layout.ref_card_section, parent, false);
				TextView sectionTitle = (TextView)sectionView.findViewById(R.id.section_title);
				TextView sectionText = (TextView)sectionView.findViewById(R.id.section_text);
				sectionTitle.setText(section.getTitle());
				// A literal backslash followed by n in the text becomes a real line break, so text
				// holding "Move 2\nBlock 1" shows as two lines.
				sectionText.setText(section.getText().replace("\\n", System.getProperty("line.separator")));
				cardBody.addView(sectionView);
			}
		}
		
		return rootView;
	}

	@Override
	public void onTabUnselected() {
	}

	public void setReferenceCard(ReferenceCard refCard) {
		// Only the field changes; the shown view picks up the card the next time onCreateView
		// runs.
		card = refCard;
	}

}
