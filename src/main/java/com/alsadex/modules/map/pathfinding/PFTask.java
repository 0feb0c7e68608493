/*
 * Finds a walkable path between two points with an A* search over a bitmap obtained from
 * MapGLSurfaceView, where pure black pixels are walls and every other pixel is open. The
 * constructors turn both points into bitmap pixel coordinates. When the thread is started, run
 * fetches the bitmap, checks the endpoints, searches, and reports one outcome through
 * OnPFListener. The listener is called without a null check, so setOnPFListener must come before
 * start. A found path is traced back from the destination through previous links and then thinned
 * by purgePath to the nodes where the step direction changes.
 */
package com.alsadex.modules.map.pathfinding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import timber.log.Timber;

public class PFTask extends Thread {
    public void setOnPFListener(final OnPFListener onPFListener) {
        mOnPFListener = onPFListener;
    }

    /**
     * Each return from run is preceded by a call to exactly one of these methods, made on the
     * search thread rather than the UI thread.
     */
    public interface OnPFListener {
        void onPFNotFound();
        /**
         * nodes runs from the destination back to the start and keeps only the nodes where
         * purgePath found a change of direction.
         */
        void onPFEnd(final ArrayList<PFNode> nodes);
        void onPFErrorUnknown();
        void onPFErrorDestinationOut();
        void onPFErrorDestinationWall();
        void onPFErrorStartOut();
        void onPFErrorStartWall();
        void onPFErrorStartSameDestination();
    }

    private MapGLSurfaceView mMapGLSurfaceView;
    private OnPFListener mOnPFListener;
    private PointF mStartPointF;
    private PointF mDestPointF;
    private Point mStartPoint;
    private Point mDestPoint;
    private float mScale;

    private int mDirectionsType;

    /**
     * The int casts truncate float coordinates toward zero before the offset and scale are
     * applied. For example, start (10.7, 5.2) with offset (2, 2) and scale 0.5 becomes (10, 5) and
     * then (4, 1). The unconverted floats are kept for GeneratePFBitmap.
     */
    public PFTask(final MapGLSurfaceView pMapGLSurfaceView, final float scale, final PointF startPoint, final PointF destPoint, final float offsetx, final float offsety, final int directionsType) {
        this(pMapGLSurfaceView, scale, new Point((int) startPoint.x, (int) startPoint.y), new Point((int) destPoint.x, (int) destPoint.y), offsetx, offsety, directionsType);
        mStartPointF = startPoint;
        mDestPointF = destPoint;
    }

    public PFTask(final MapGLSurfaceView pMapGLSurfaceView, final float scale, final Point startPoint, final Point destPoint, final float offsetx, final float offsety, final int pDirectionsType) {
        mStartPoint = startPoint;
        // The offset is subtracted before scaling, and the result is written into the Point that
        // was passed in, so a caller's Point is changed in place.
        mStartPoint.x = (int) ((mStartPoint.x - offsetx) * scale);
        mStartPoint.y = (int) ((mStartPoint.y - offsety) * scale);
        mDestPoint = destPoint;
        mDestPoint.x = (int) ((mDestPoint.x - offsetx) * scale);
        mDestPoint.y = (int) ((mDestPoint.y - offsety) * scale);
        mMapGLSurfaceView = pMapGLSurfaceView;
        mDirectionsType = pDirectionsType;
        setPriority(MAX_PRIORITY);
    }

    @Override
    public void run() {
        Bitmap imageData = mMapGLSurfaceView.GeneratePFBitmap(mStartPointF, mDestPointF);

        if (null == imageData) {
            mOnPFListener.onPFErrorUnknown();
            return;
        }

        int width  = imageData.getWidth();
        int height = imageData.getHeight();

        // The endpoint checks run in this order, so identical endpoints are reported as
        // StartSameDestination even when they lie outside the bitmap.
        if (mStartPoint.x == mDestPoint.x && mStartPoint.y == mDestPoint.y) {
            mOnPFListener.onPFErrorStartSameDestination();
            return;
        }

        if (mStartPoint.x < 0 || mStartPoint.y < 0 || mStartPoint.x >= width || mStartPoint.y >= height) {
            mOnPFListener.onPFErrorStartOut();
            return;
        }

        if (mDestPoint.x < 0 || mDestPoint.y < 0 || mDestPoint.x >= width || mDestPoint.y >= height) {
            mOnPFListener.onPFErrorDestinationOut();
            return;
        }

        // Only an exact match with opaque black counts as a wall, so a dark grey pixel is
        // walkable.
        if (imageData.getPixel(mStartPoint.x, mStartPoint.y) == Color.BLACK) {
            mOnPFListener.onPFErrorStartWall();
            return;
        }
        if (imageData.getPixel(mDestPoint.x, mDestPoint.y)  == Color.BLACK) {
            mOnPFListener.onPFErrorDestinationWall();
            return;
        }

        // 1: straight moves only, 2: diagonal moves only, otherwise all eight
        PFDirection allowedDirections[];
        // With type 2, every move changes x + y by 0 or ±2. A destination whose x + y differs in
        // parity from the start's is therefore never reached, and the search ends in onPFNotFound.
        switch (mDirectionsType) {
            default: allowedDirections = allDirections; break;
            case 1: allowedDirections = new PFDirection[] { allDirections[0], allDirections[1], allDirections[2], allDirections[3] }; break;
            case 2: allowedDirections = new PFDirection[] { allDirections[4], allDirections[5], allDirections[6], allDirections[7] }; break;
        }

        // open orders candidate nodes for expansion, openDictionary finds a node still waiting in
        // open by its key, and closeDictionary holds the nodes already expanded.
        PFNodePriorityQueue open = new PFNodePriorityQueue();
        HashMap<String, PFNode> openDictionary = new HashMap<String, PFNode>();
        HashMap<String, PFNode> closeDictionary = new HashMap<String, PFNode>();

        PFNode startNode = new PFNode();
        startNode.position = mStartPoint;
        startNode.distFromStart = 0;
        // distance is the A* score: the cost so far plus the MathUtils.getDist estimate to the
        // destination.
        startNode.distToDest = MathUtils.getDist(mStartPoint, mDestPoint);
        startNode.distance = startNode.distFromStart + startNode.distToDest;
        // The space keeps keys distinct: (1, 23) gives "1 23" and (12, 3) gives "12 3".
        startNode.key = mStartPoint.x + " " + mStartPoint.y;
        // The start node goes into open only, not into openDictionary, so the first remove finds
        // nothing. The start is closed right after it is popped and can't be added again.
        open.add(startNode);

        while (open.size() > 0) {
            PFNode n = open.pop();
            openDictionary.remove(n.key);

            // The destination test happens when a node is popped, not when it is generated, so a
            // node's cost can still be lowered while it waits in open.
            if (n.position.x == mDestPoint.x && n.position.y == mDestPoint.y) {
                n.position.x = mDestPoint.x;
                n.position.y = mDestPoint.y;
                ArrayList<PFNode> nodes = new ArrayList<PFNode>();

                nodes.add(n);

                // Following previous links stops at the start node, whose previous is never
                // assigned here, so the list runs destination first.
                while ((n = n.previous) != null)
                    nodes.add(n);

                Timber.d("====== Results ======");
                Timber.d("Open size   : " + open.size());
                Timber.d("OpenHT size : " + openDictionary.size());
                Timber.d("Close size  : " + closeDictionary.size());
                Timber.d("=====================");

                // The bitmap is not read after this point, so it is released before the callback.
                imageData.recycle();
                System.gc();
                purgePath(nodes);
                mOnPFListener.onPFEnd(nodes);
                return;
            }

            // Once closed, a node is never reopened or updated, even if a cheaper route to it
            // turns up later.
            closeDictionary.put(n.key, n);

            for (int i = 0; i < allowedDirections.length; i++) {
                PFDirection direction = allowedDirections[i];
                Point newPos = new Point(n.position.x + direction.x, n.position.y + direction.y);
                String key = newPos.x + " " + newPos.y;

                // Bounds are checked before getPixel because Bitmap.getPixel throws for
                // coordinates outside the bitmap.
                if (newPos.x >= 0 && newPos.y >= 0 && newPos.x < width && newPos.y < height && imageData.getPixel(newPos.x, newPos.y) != Color.BLACK) {
                    PFNode oldNodeClose = closeDictionary.get(key);

                    if (oldNodeClose == null) {
                        float turnFactor = 1;
                        // With turnFactor fixed at 1, a straight step costs 1 and a diagonal step
                        // costs 1.4142135.
                        float stepCost = direction.length * turnFactor;
                        float dist = n.distFromStart + stepCost;
                        PFNode oldNodeOpen = openDictionary.get(key);

                        if (oldNodeOpen != null) {
                            // At equal cost, the existing node and its parent are kept; only a
                            // strictly shorter route replaces them.
                            if (oldNodeOpen.distFromStart <= dist)
                                continue;

                            // The node is taken out before its distance changes and added back
                            // afterwards so the queue can place it by its new score.
                            // openDictionary still holds the same object, so it needs no update.
                            open.remove(oldNodeOpen);

                            oldNodeOpen.previous = n;
                            oldNodeOpen.distFromStart = dist;
                            oldNodeOpen.distance = oldNodeOpen.distFromStart + oldNodeOpen.distToDest;
                            oldNodeOpen.direction = direction;

                            open.addElement(oldNodeOpen);
                        } else {
                            PFNode newNode = new PFNode();
                            newNode.position = newPos;
                            newNode.key = key;
                            newNode.previous = n;

                            newNode.distFromStart = dist;
                            newNode.distToDest = MathUtils.getDist(newPos, mDestPoint);
                            newNode.distance = newNode.distFromStart + newNode.distToDest;
                            newNode.direction = direction;

                            open.addElement(newNode);
                            openDictionary.put(key, newNode);
                        }
                    }
                }
            }
        }

        // This is reached only when open is empty, meaning every pixel reachable from the start
        // was expanded without meeting the destination.
        mOnPFListener.onPFNotFound();
    }

    /**
     * Walks the list from the destination end, keeps the first node, then removes each later node
     * whose direction is the same object as that of the last node kept. For directions A, A, B, B,
     * B, C, the nodes at indexes 0, 2 and 5 remain. Comparing by reference works because every
     * direction comes from the shared allDirections entries.
     */
    private void purgePath(final ArrayList<PFNode> nodes) {
        PFDirection currentDirection = null;
        boolean first = true;
        Iterator<PFNode> iterator = nodes.iterator();
        while(iterator.hasNext()) {
            if(first) {
                currentDirection = iterator.next().direction;
                first = false;
            } else {
                PFNode node = iterator.next();
                if(node.direction == currentDirection) {
                    iterator.remove();
                } else {
                    currentDirection = node.direction;
                }
            }
        }
    }

    /**
     * Indexes 0 to 3 are the axis steps with length 1, and 4 to 7 are the diagonals with length
     * √2. The case 1 and case 2 arrays in run rely on this order.
     */
    private static final PFDirection allDirections[] = {
            new PFDirection(0,  1, 1.0f),
            new PFDirection(1,  0, 1.0f),
            new PFDirection(0, -1, 1.0f),
            new PFDirection(-1,  0, 1.0f),
            new PFDirection(1,  1, 1.4142135f),
            new PFDirection(1, -1, 1.4142135f),
            new PFDirection(-1, -1, 1.4142135f),
            new PFDirection(-1,  1, 1.4142135f)
    };
}
