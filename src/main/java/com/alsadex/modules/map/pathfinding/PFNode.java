package com.alsadex.modules.map.pathfinding;

import android.graphics.Point;

/**
 * One pixel of the A* search, linked back to the node it was reached from.
 */
public class PFNode {
    public Point position;
    public String key;
    public PFNode previous;
    public PFDirection direction;
    public float distFromStart;
    public float distToDest;
    public float distance;
}
