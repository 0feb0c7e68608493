package com.alsadex.modules.map.pathfinding;

/**
 * One allowed move of the A* search and its cost.
 */
public class PFDirection {
    public final int x;
    public final int y;
    public final float length;

    public PFDirection(final int x, final int y, final float length) {
        this.x = x;
        this.y = y;
        this.length = length;
    }
}
