package com.quadaria.MKDummy.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Mana die with a face for every color except wound
 *
 */
class ManaDie {
    private final List<ManaColor> faces;
    private final Random random;

    public ManaDie() {
        faces = new ArrayList<ManaColor>();

        // add runtime list
        for (final ManaColor k : ManaColor.values()) {
            // Every color except WOUND becomes a face, gold and black included, giving six equally
            // likely faces.
            if (! k.equals(ManaColor.WOUND)) {
                faces.add(k);
            }
        }

        random = new Random();
    }

    /**
     * Draws one random side of die
     *
     * @return One of the die's sides
     */
    public ManaColor rollDie() {
        final int selection = random.nextInt(faces.size());
        return faces.get(selection);
    }

}
