/*
 * Tells whether a position id is one of the bottom positions 28, 29, 31 or 32, which
 * AdRequestPlanner and AdUnitResolver both route to bottom units.
 */
package com.me.deaigei.ads;

import java.util.ArrayList;

public class PositionFilter {
    private static final ArrayList<Integer> bottomPositions = new ArrayList<>();

    public static boolean isBottomPosition(int position) {
        // The list is filled on the first call, while it is still empty.
        if (bottomPositions.size() == 0) {
            bottomPositions.add(28);
            bottomPositions.add(29);
            bottomPositions.add(31);
            bottomPositions.add(32);
        }
        return bottomPositions.contains(position);
    }
}
