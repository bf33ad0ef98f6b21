/*
 * Row of six clickable tiles for tactics 1 to 6, each a relative layout holding a bold number and
 * an image, with the set of still-available numbers kept in curAvailable. Clicks, selectTactic and
 * resetTactics all go through toggleValue, which reads the tile's number back from its text, flips
 * its membership and shows an X image while it is used. Tile for tactic i sits at child index i -
 * 1, so the index lookups depend on the order commonSetup adds tiles.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaria.MKDummy.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Allows toggling of available tactics cards
 *
 */
public class TacticsSelector extends LinearLayout {
	// UI resources
	private final static Integer TEXT_ID = 999,
	                            IMAGE_ID = 1000;

	// construct
	private final Context mContext;

	// current
	private Set<Integer> curAvailable;

	public TacticsSelector(final Context context) {
		super(context);
		mContext = context;
		commonSetup();
	}

	public TacticsSelector(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		commonSetup();
	}

	private void commonSetup() {
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout tacticLayout;
		TextView txt;
		ImageView img;
		// Created before the loop so every tactic starts available.
		curAvailable = new HashSet<Integer>();

		// create image layouts
		for (Integer k = 1; k <= 6; k++) {
			curAvailable.add(k);        // initially available

			tacticLayout = new RelativeLayout(mContext);
			tacticLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			tacticLayout.setPadding(15, 10, 15, 10);            // sane padding

			// text of number
			txt = new TextView(mContext);
			// The text is the tile's only record of its number; toggleValue parses it back, so it
			// must stay a plain integer.
			txt.setText(String.format(Locale.getDefault(), "%d", k));
			// Every tile reuses the same two IDs; findViewById on one tile searches only that
			// tile's children, so the repeats do not clash.
			txt.setId(TEXT_ID);

			// text options
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.tactics_number_size));
			txt.setTypeface(txt.getTypeface(), Typeface.BOLD);

			// image
			img = new ImageView(mContext);
			// An empty image marks an available tactic.
			img.setImageDrawable(null);
			img.setId(IMAGE_ID);
			img.setPadding(0, 20, 0, 0);

			// click
			tacticLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					toggleValue(v);
				}
			});

			tacticLayout.addView(txt);
			tacticLayout.addView(img);

			this.addView(tacticLayout);
		}
	}

	/**
	 * @return Current available tactics
	 */
	public Set<Integer> getAvailableValues() {
		// Returns the set itself, not a copy, so later toggles show through to callers.
		return curAvailable;
	}

	/**
	 * All tactics set to available
	 */
	public void resetTactics() {
		for (int i = 1; i <= 6; i++) {
			// Only used tactics are toggled, so available ones are not flipped to used.
			if (!curAvailable.contains(i)) {
				toggleValue(this.getChildAt(i - 1));
			}
		}
	}

	/**
	 * Assigns tactic as used
	 *
	 * @param val Value of tactic card used
	 */
	public void selectTactic(final int val) {
		// Values already used or outside 1 to 6 fail this check and are ignored; for example
		// selectTactic(3) marks child 2 used, and a second call does nothing.
		if (curAvailable.contains(val)) {
			toggleValue(this.getChildAt(val - 1));
		}
	}

	/*
	 * Toggles whether image and value are shown active or not
	 */
    private void toggleValue(final View valueLayout) {
		TextView txt = (TextView) valueLayout.findViewById(TEXT_ID);
		ImageView img = (ImageView) valueLayout.findViewById(IMAGE_ID);

		int selectionValue = Integer.parseInt(txt.getText().toString());

		// Available becomes used with an X, used becomes available with the image cleared.
		if (curAvailable.contains(selectionValue)) {
			curAvailable.remove(selectionValue);
			img.setImageResource(R.drawable.x);
		} else {
			curAvailable.add(selectionValue);
			img.setImageDrawable(null);
		}

	}

}
