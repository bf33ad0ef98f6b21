package com.quadaria.MKDummy.models;

import java.util.HashMap;

/**
 * Count of crystals held per {ManaColor}
 *
 */
public class CrystalStore extends HashMap<ManaColor, Integer> {

    /**
     * Number of crystals in the map
     *
     * @param theColor Which color to look for
     * @return Number of crystals in the collection
     */
    public int getNum(final ManaColor theColor) {
        // Absent keys and keys mapped to null both count as zero, so callers never unbox a null.
        if (!this.containsKey(theColor)) {
            return 0;
        } else {
            final Integer wrapNum = this.get(theColor);
            if (wrapNum == null) {
                return 0;
            } else {
                return wrapNum;
            }
        }
    }

}
