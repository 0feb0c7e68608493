/*
 * Stores GeoItem lists per pin type in the static bubbleMap and turns them into BubbleView or
 * RoutingPin labels on a MapLabelOverlayLayout, using the pin type as the overlay group id. The
 * single and group add methods change only the stored data after removing that type's views, and
 * showBubblePins then creates views at projected screen positions. The routing adds store and draw
 * at once. updateBubblePins projects the stored items again and moves their existing views. The
 * highlight methods mark stored items on the MapView by geo id.
 */
package com.alsadex.modules.maphdm.map.mapoverlay;

import android.content.Context;

import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.views.BubbleView;
import com.alsadex.modules.maphdm.views.BubbleView.BubbleClickListener;
import com.alsadex.modules.maphdm.views.RoutingPin;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverlayContainer {

	private Context context;
	private MapView mapView;
	/**
	 * The types serve as bubbleMap keys and overlay group ids. ROUTING_PIN and ALL_BUBBLE are only
	 * commands covering several stored types, and MY_BUBBLE appears only in clearBubblesPins,
	 * where it does nothing.
	 */
	public static final int SINGLE_BUBBLE = 1;
	private MapLabelOverlayLayout mapLabelOverlayLayout;
	public static final int MY_BUBBLE = 2;
	public static final int GROUP_BUBBLE = 3;
	public static final int ROUTING_PIN = 4;
	private static final int ROUTING_START = 6;
	private static final int ROUTING_END = 7;
	/**
	 * Static, so the stored pins outlive an instance and every OverlayContainer shares them.
	 */
	private static Map<Integer, List<GeoItem>> bubbleMap = new HashMap<>();
	public static final int ALL_BUBBLE = 5;

	private BubbleClickListener bubbleClickListener;
	public static final float DETAIL_SCALE = 6.4f;

	public OverlayContainer(Context context, MapView mapView, MapLabelOverlayLayout mapLabelOverlayLayout) {
		this.context = context;
		this.mapView = mapView;
		this.mapLabelOverlayLayout = mapLabelOverlayLayout;
	}

	/**
	 * Render different pins on map
	 */
	private void renderGroupPins(List<GeoItem> booths) {

		// A null list draws nothing; each item becomes a new GROUP_BUBBLE view.
		if (booths != null) {

			for (GeoItem geoItem : booths) {
				renderSinglePin(geoItem, GROUP_BUBBLE);
			}

			mapLabelOverlayLayout.updateChildren();
		}
	}

	private void updatePins(List<GeoItem> booths, long group_id) {

		if (booths != null) {
			Vec3[] labelPositions = new Vec3[booths.size()];
			int i = 0;
			for (GeoItem booth : booths) {
				// The world height is floor times level height plus 4, so floor 2 with a level
				// height of 10 gives 24.
				labelPositions[i++] = new Vec3((float) booth.x, (float) booth.y, booth.floor * mapView.getLevelHeight() + 4);
			}

			// The results are read back from the same array, so index j pairs each position with
			// booths.get(j).
			mapView.projectionPoints(labelPositions);

			int j = 0;
			for (Vec3 pos : labelPositions) {
				// Views are looked up by geo id and group, and an item without a view is skipped;
				// the projected z becomes the label order, which decides hiding and stacking.
				mapLabelOverlayLayout.updateChild((booths.get(j++).geoID), group_id, pos.getX(), pos.getY(), pos.getZ());
			}

			mapLabelOverlayLayout.updateChildren();
		}

	}

	/**
	 * Render single pin
	 */
	private void renderSinglePin(GeoItem booth, int bubble_type) {

		// The listener held right now is attached, so a later setBubbleClickListener call does not
		// reach bubbles that already exist.
		BubbleView bubbleView = new BubbleView(context);
		bubbleView.setBubbleClickListener(bubbleClickListener);
		bubbleView.setItem(booth);
		Vec3 pos = mapView.projectionPoint(new Vec3((float) booth.x, (float) booth.y, booth.floor * mapView.getLevelHeight() + 4));
		mapLabelOverlayLayout.addChild(bubbleView, booth.geoID, bubble_type, pos.getX(), pos.getY(), pos.getZ());
		mapLabelOverlayLayout.updateChildren();

	}

	private void createRoutingPins(GeoItem booth, int routingPin) {

		RoutingPin bubbleView = new RoutingPin(context);

		if (routingPin == ROUTING_START) {
			bubbleView.setRoutingPin(RoutingPin.START);
		} else if (routingPin == ROUTING_END) {
			bubbleView.setRoutingPin(RoutingPin.END);
		}

		Vec3 pos = mapView.projectionPoint(new Vec3((float) booth.x, (float) booth.y, booth.floor * mapView.getLevelHeight() + 4));
		// Starts with order 0, so it is not hidden for negative order until updateBubblePins
		// replaces it with the projected z.
		mapLabelOverlayLayout.addChild(bubbleView, booth.geoID, routingPin, pos.getX(), pos.getY(), 0);
		mapLabelOverlayLayout.updateChildren();

	}

	public void addEndRoutingPin(GeoItem booth) {
		addRoutingPin(booth,ROUTING_END);
	}

	/**
	 * Add start routing pin
	 */
	public void addStartRoutingPin(GeoItem booth) {
		addRoutingPin(booth,ROUTING_START);
	}

	public void addRoutingPin(GeoItem booth, int type) {
		// For ROUTING_START or ROUTING_END, the old list is emptied and that group's views are
		// removed before the new pin is stored and drawn.
		clearMapData(type);
		clearBubblesPins(type);

		List<GeoItem> routingBoothes = new ArrayList<>();

		routingBoothes.add(booth);

		bubbleMap.put(type, routingBoothes);
		createRoutingPins(booth, type);
	}

    /**
     * Fills the start first, then the end; once both exist, the old end becomes the start. Booths
     * A, B, C give start A, then end B, then start B with end C. Every stored pin is then
     * projected again.
     */
    public void addRoutingPins(GeoItem booth) {

        if (!bubbleMap.containsKey(ROUTING_START)) {
            List<GeoItem> routingBoothes = new ArrayList<>();
            routingBoothes.add(booth);
            bubbleMap.put(ROUTING_START, routingBoothes);
            createRoutingPins(booth, ROUTING_START);
        } else if (bubbleMap.containsKey(ROUTING_START) && !bubbleMap.containsKey(ROUTING_END)) {
            List<GeoItem> routingBoothes = new ArrayList<>();
            routingBoothes.add(booth);
            bubbleMap.put(ROUTING_END, routingBoothes);
            createRoutingPins(booth, ROUTING_END);
        } else if (bubbleMap.containsKey(ROUTING_START) && bubbleMap.containsKey(ROUTING_END)) {

            List<GeoItem> routingBoothes = new ArrayList<>();
            // The old end is copied before clearMapData(ROUTING_PIN) removes the shared start and end lists.
            routingBoothes.addAll(bubbleMap.get(ROUTING_END));
            // ROUTING_PIN clears both routing lists and their overlay groups.
            clearMapData(ROUTING_PIN);
            clearBubblesPins(ROUTING_PIN);

            bubbleMap.put(ROUTING_START, routingBoothes);
            createRoutingPins(routingBoothes.get(0), ROUTING_START);

            List<GeoItem> routingBoothes2 = new ArrayList<>();
            routingBoothes2.add(booth);
            bubbleMap.put(ROUTING_END, routingBoothes2);
            createRoutingPins(booth, ROUTING_END);

        }

        updateBubblePins();

    }

	/**
	 * Clear group pins
	 */
	public void clearGroupPins() {
		// Removes views only; the stored group list stays for showBubblePins and highlighting.
		mapLabelOverlayLayout.removeChildGroup(GROUP_BUBBLE);

	}

	/**
	 * Clear single pin
	 */
	public void clearSinglePin() {
		mapLabelOverlayLayout.removeChildGroup(SINGLE_BUBBLE);
	}

	/**
	 * Views only; clearMapData(ROUTING_PIN) removes the stored lists.
	 */
	private void clearRouting() {
		mapLabelOverlayLayout.removeChildGroup(ROUTING_START);
		mapLabelOverlayLayout.removeChildGroup(ROUTING_END);
	}

	/**
	 * Only non-empty lists are projected again, and each one triggers its own overlay refresh.
	 */
	public void updateBubblePins() {

		if (bubbleMap.containsKey(SINGLE_BUBBLE)) {
			if (bubbleMap.get(SINGLE_BUBBLE).size() > 0)
				updatePins(bubbleMap.get(SINGLE_BUBBLE), SINGLE_BUBBLE);
		}

		if (bubbleMap.containsKey(GROUP_BUBBLE)) {
			if (bubbleMap.get(GROUP_BUBBLE).size() > 0)
				updatePins(bubbleMap.get(GROUP_BUBBLE), GROUP_BUBBLE);
		}

		if (bubbleMap.containsKey(ROUTING_END)) {
			if (bubbleMap.get(ROUTING_END).size() > 0)
				updatePins(bubbleMap.get(ROUTING_END), ROUTING_END);
		}

		if (bubbleMap.containsKey(ROUTING_START)) {
			if (bubbleMap.get(ROUTING_START).size() > 0)
				updatePins(bubbleMap.get(ROUTING_START), ROUTING_START);
		}

	}

	/**
	 * Remove group bubble highlight
	 */
	private void clearGroupHighlight() {
		if ((bubbleMap.containsKey(GROUP_BUBBLE)) && bubbleMap.get(GROUP_BUBBLE).size() != 0) {
			for (GeoItem booth : bubbleMap.get(GROUP_BUBBLE)) {
				mapView.setObjectHighlighted((booth.geoID), false);
			}
		}
	}

	/**
	 * Remove single bubble highlight
	 */
	private void clearSingleHighlight() {
		if ((bubbleMap.containsKey(SINGLE_BUBBLE)) && bubbleMap.get(SINGLE_BUBBLE).size() != 0)
			mapView.setObjectHighlighted((bubbleMap.get(SINGLE_BUBBLE).get(0).geoID), false);
	}

	/**
	 * Highlight group bubble
	 */
	private void highlightGroupBubble() {
		if ((bubbleMap.containsKey(GROUP_BUBBLE)) && bubbleMap.get(GROUP_BUBBLE).size() != 0) {

			// Collects every group geo id for a single setObjectsHighlighted call.
			long[] geoIds = new long[bubbleMap.get(GROUP_BUBBLE).size()];
			for (int i = 0; i < bubbleMap.get(GROUP_BUBBLE).size(); i++) {
				geoIds[i] = bubbleMap.get(GROUP_BUBBLE).get(i).geoID;
			}

			mapView.setObjectsHighlighted((geoIds), true, true);
		}

	}

	/**
	 * Highlight single bubble
	 */
	private void highlightSingleBubble() {
		if (bubbleMap.containsKey(SINGLE_BUBBLE) && bubbleMap.get(SINGLE_BUBBLE).size() != 0) {
			// run is called directly, so the camera moves to the first single pin at DETAIL_SCALE
			// and highlights it on the calling thread.
			new MapMoving(bubbleMap.get(SINGLE_BUBBLE).get(0)).run();
		}
	}

	/**
	 * Add group bubble
	 */
	public void addGroupBubble(GeoItem booth) {

		// Removes the group views but keeps and extends the stored list, so showBubblePins draws
		// the group again.
		clearGroupPins();
		List<GeoItem> booths;
		if (bubbleMap.get(GROUP_BUBBLE) != null) {
			booths = bubbleMap.get(GROUP_BUBBLE);

		} else {
			booths = new ArrayList<>();
		}
		boolean containsBooth = false;
		// Duplicates are found by geoID, so a booth already stored is not added again.
		for (GeoItem geoItem : booths) {
			if (geoItem.geoID == booth.geoID) {
				containsBooth = true;
				break;
			}
		}
		if (!containsBooth)
			booths.add(booth);

		bubbleMap.put(GROUP_BUBBLE, booths);

	}

	/**
	 * Add group bubble
	 */
	public void addGroupBubble(List<GeoItem> booths) {

		clearGroupPins();
		List<GeoItem> groupBooths;

		if (bubbleMap.get(GROUP_BUBBLE) != null) {
			groupBooths = bubbleMap.get(GROUP_BUBBLE);
		} else {
			groupBooths = new ArrayList<>();
		}
		// A null list leaves the stored group as it is; each item is checked against the growing
		// list, so duplicates inside booths are skipped too.
		if (booths != null) {
			for (GeoItem geoItem : booths) {
				boolean containsBooth = false;
				for (GeoItem item : groupBooths) {
					if (geoItem.geoID == item.geoID) {
						containsBooth = true;
						break;
					}
				}
				if (!containsBooth)
					groupBooths.add(geoItem);
			}
		}
		bubbleMap.remove(GROUP_BUBBLE);
		bubbleMap.put(GROUP_BUBBLE, groupBooths);

	}

	/**
	 * addSingle bubble
	 */
	public void addSinglePin(GeoItem booth) {
		// Replaces the previous single pin's data and view; the new pin is drawn only by
		// showBubblePins.
		clearSinglePin();
		List<GeoItem> booths = new ArrayList<>();
		booths.add(booth);
		bubbleMap.put(SINGLE_BUBBLE, booths);
	}

	/**
	 * Higlight Bubbles
	 *
	 * @param type
	 */
	public void highlightBubbles(int type) {
		switch (type) {
			case GROUP_BUBBLE:
				highlightGroupBubble();
				break;

			case SINGLE_BUBBLE:
				highlightSingleBubble();
				break;

			default:
				break;
		}
	}

	/**
	 * Clear bubble Highligth
	 *
	 * @param type
	 */
	public void clearBubblesHighlight(int type) {
		switch (type) {
			case SINGLE_BUBBLE:
				clearSingleHighlight();
				break;

			case GROUP_BUBBLE:
				clearGroupHighlight();
				break;

			case ALL_BUBBLE:
				clearGroupHighlight();
				clearSingleHighlight();
				break;

			default:
				break;
		}

	}


    public void showBubblePins(int type) {

        switch (type) {

            case GROUP_BUBBLE:
                renderGroupPins(bubbleMap.get(GROUP_BUBBLE));
                break;
            case SINGLE_BUBBLE:
                // Needs a stored single pin: the lookup throws if the entry is missing or empty.
                renderSinglePin(bubbleMap.get(SINGLE_BUBBLE).get(0), SINGLE_BUBBLE);

                break;
            // ROUTING_PIN renders the stored start and end pins.
            case ROUTING_PIN:
                // Adds new views without removing any existing routing views.
                if (bubbleMap.get(ROUTING_START) != null && !bubbleMap.get(ROUTING_START).isEmpty())
                    createRoutingPins(bubbleMap.get(ROUTING_START).get(0), ROUTING_START);
                if (bubbleMap.get(ROUTING_END) != null && !bubbleMap.get(ROUTING_END).isEmpty())
                    createRoutingPins(bubbleMap.get(ROUTING_END).get(0), ROUTING_END);

                break;

            case ALL_BUBBLE:
                // A missing group list draws nothing, and routing pins are not part of ALL_BUBBLE.
                renderGroupPins(bubbleMap.get(GROUP_BUBBLE));
                if (bubbleMap.get(SINGLE_BUBBLE) != null && !bubbleMap.get(SINGLE_BUBBLE).isEmpty())
                    renderSinglePin(bubbleMap.get(SINGLE_BUBBLE).get(0), SINGLE_BUBBLE);
                break;

            default:

                break;

        }
    }

	/**
	 * Removes views only and leaves bubbleMap as it is; any other number, such as ROUTING_START,
	 * removes the overlay group with that number.
	 */
	public void clearBubblesPins(int type) {

		switch (type) {

			case GROUP_BUBBLE:
				clearGroupPins();
				break;

			case SINGLE_BUBBLE:
				clearSinglePin();
				break;

			case ALL_BUBBLE:
				clearGroupPins();
				clearSinglePin();
				break;

			case ROUTING_PIN:
				clearRouting();
				break;

			case MY_BUBBLE:
				break;

			default:
				mapLabelOverlayLayout.removeChildGroup(type);
				break;

		}
	}

	/**
	 * Clear data before adding new set of booths or removing all of them
	 *
	 * @param type
	 */
	public void clearMapData(int type) {

		// ALL_BUBBLE drops every entry, routing included, while clearBubblesPins(ALL_BUBBLE)
		// leaves the routing views in place.
		if (type == ALL_BUBBLE) {
			bubbleMap.clear();
		} else if (type == ROUTING_PIN) {
			// Removes both routing lists, so the next addRoutingPins starts again with the start pin.
			bubbleMap.remove(ROUTING_START);
			bubbleMap.remove(ROUTING_END);
		} else if (bubbleMap.get(type) != null){
			bubbleMap.get(type).clear();
		}
	}

	public void setBubbleClickListener(BubbleClickListener bubbleClickListener) {
		this.bubbleClickListener = bubbleClickListener;
	}

	/**
	 * Copies one item's position and geo id when it is built.
	 */
	private class MapMoving implements Runnable {

		float x;
		float y;
		long geoID = -1;

		public MapMoving(GeoItem geoItem) {
			this.geoID = geoItem.geoID;
			this.x = (float) geoItem.x;
			this.y = (float) geoItem.y;
		}

		@Override
		public void run() {

			// Does nothing when no MapView is set.
			if (mapView != null) {
				mapView.moveToPositionAtScale(x, y, DETAIL_SCALE, true);
				mapView.setObjectHighlighted(geoID, true);
			}
		}
	}

}
