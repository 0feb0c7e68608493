package com.alsadex.modules.map.pathfinding;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Open list of the A* search: pop() gives the node with the lowest distance.
 */
public class PFNodePriorityQueue extends PriorityQueue<PFNode> {
    public PFNodePriorityQueue() {
        super(64, new Comparator<PFNode>() {
            @Override
            public int compare(PFNode n1, PFNode n2) {
                return Float.compare(n1.distance, n2.distance);
            }
        });
    }

    public void addElement(final PFNode node) {
        add(node);
    }

    public PFNode pop() {
        return poll();
    }
}
