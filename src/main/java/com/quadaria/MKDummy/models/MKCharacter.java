package com.quadaria.MKDummy.models;

import com.quadaria.MKDummy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Character and associated cards
 *
 */
public enum MKCharacter {
	/**
	 * Crystal counts are listed red, blue, green, white, which is not ManaColor order. Example:
	 * ARYTHEA starts with 2 red and 1 white.
	 */
	ARYTHEA("Arythea", R.drawable.blood_cultist, 2, 0, 0, 1),
	GOLDYX("Goldyx", R.drawable.draconum, 0, 1, 2, 0),
	NOROWAS("Norowas", R.drawable.temple_masters, 0, 0, 1, 2),
	TOVAK("Tovak", R.drawable.order_of_the_ninth_circle, 1, 2, 0, 0),
	WOLFHAWK("Wolfhawk", R.drawable.solonavi, 0, 1, 0, 2),
	KRANG("Krang", R.drawable.chaos_shamans, 2, 0, 1, 0),
	BRAEVALAR("Braevalar", R.drawable.storm_druids, 0, 2, 1, 0),
	/**
	 * Special characters have no crystals, and getRandomCharacter skips them unless asked.
	 */
	VOLKARE("General Volkare", R.drawable.general_volkare, 0, 0, 0, 0, true),
	DEFAULT("Unknown Character", R.drawable.x, 0, 0, 0, 0, true);

	final String name;
	final Integer factionImage;
	/**
	 * Each constant holds one store; getDefaultCrystals hands out a new list rather than the
	 * store.
	 */
	final CrystalStore crystals = new CrystalStore();
	final boolean special;

	MKCharacter(final String theName, final Integer charArtId, final int red, final int blue, final int green, final int white) {
		this(theName, charArtId, red, blue, green, white, false);
	}

	MKCharacter(final String theName, final Integer charArtId,
				final int red, final int blue, final int green, final int white, final boolean special) {
		this.name = theName;
		this.factionImage = charArtId;

		// default state
		crystals.put(ManaColor.RED, red);
		crystals.put(ManaColor.BLUE, blue);
		crystals.put(ManaColor.GREEN, green);
		crystals.put(ManaColor.WHITE, white);
		this.special = special;
	}

	public String getName() {
		return name;
	}

	public Integer getFactionImageResourceId() {
		return factionImage;
	}

    /**
     * Implicit copy and sort
     *
     * @return New list of default crystals in each character
     */
	public List<ManaColor> getDefaultCrystals() {
		final List<ManaColor> retList = new ArrayList<>();

		/*
		 * Add each basic color once per crystal held, in ManaColor order
		 */
		for (final ManaColor k : ManaColor.values()) {
			if (!k.notBasic()) {
				// Example: GOLDYX gives GREEN, GREEN, BLUE, since GREEN comes before BLUE in
				// ManaColor.
				for (int j = 0; j < crystals.getNum(k); j++) {
					retList.add(k);
				}
			}
		}
		return retList;
	}

	/**
	 * @return True unless this is a special character
	 */
	public boolean notSpecial() {
		return !special;
	}

	/**
	 * Returns a character matching the input name
	 *
	 * @param name Character name, which is unique
	 * @return Character with input name, else {DEFAULT} character and name
	 */
	public static MKCharacter findByName(final String name) {
		for (final MKCharacter character : values()) {
			// The display name must match exactly, case included. Unknown or null names give
			// DEFAULT.
			if (character.getName().equals(name)) {
				return character;
			}
		}
		return DEFAULT;
	}

	public static MKCharacter getRandomCharacter(final boolean includeSpecial) {
		MKCharacter character = null;
		final Random random = new Random();
		// A rejection loop that ends because non-special characters exist. Every eligible
		// character is equally likely.
		while (character == null) {
			int selection = random.nextInt(values().length);
			if (includeSpecial || values()[selection].notSpecial()) {
				character = values()[selection];
			}
		}
		return character;
	}
}
