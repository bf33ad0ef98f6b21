/*
 * Serializable pairing of a fixed mana color with a spell flag that defaults to false.
 */
package com.quadaria.MKDummy.models;

import java.io.Serializable;

/**
 * Individual basic action card
 *
 */
public class Card implements Serializable {
    private static final long serialVersionUID = -4936822700804429487L;

    // actual
    private final ManaColor color;
    private Boolean isSpell = false;

    public Card(final ManaColor gemColor) {
        this.color = gemColor;
    }

    /**
     * isSpell is a boxed Boolean, so passing null here makes isSpell() return null rather than
     * false.
     */
    public Card(final ManaColor gemColor, final Boolean isSpell) {
        this.color = gemColor;
        this.isSpell = isSpell;
    }

    public ManaColor getColor() {
        return color;
    }

    public Boolean isSpell() {
        return isSpell;
    }
}
