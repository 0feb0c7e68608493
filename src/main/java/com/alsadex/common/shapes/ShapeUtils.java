/*
 * Turns shape descriptions held in Jackson JSON nodes into a compact point string, and computes
 * the bounding box of such a string. getShapeType maps a type name to one of the int constants,
 * format picks a private ShapeFormatter for that constant, and getOuterBox reads the string back
 * using the same two separator characters the formatters write.
 */
package com.alsadex.common.shapes;

import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

public class ShapeUtils {

	public static final int UNKNOWN = 0;
	public static final int POLYGON = 1;
	public static final int POLYLINE = 2;
	public static final int RECTANGLE = 3;

	private ShapeUtils() {

	}

	/**
	 * Matching is exact and case-sensitive, so null or a name such as "Polygon" yields UNKNOWN.
	 */
	public static Integer getShapeType(String type) {
		return "polygon".equals(type) ? POLYGON : "polyline".equals(type) ? POLYLINE
				: "rectangle".equals(type) ? RECTANGLE : UNKNOWN;
	}

	/**
	 * Returns null for UNKNOWN or any unrecognised int, because the fallback formatter produces no
	 * string.
	 */
	public static String format(int shapeType, JsonNode values) {
		ShapeFormatter formatter = null;
		switch (shapeType) {
		case RECTANGLE:
			formatter = new RectangleFormatter();
			break;
		case POLYLINE:
			formatter = new PolygonPolylineFormatter(true);
			break;
		case POLYGON:
			formatter = new PolygonPolylineFormatter(true);
			break;
		case UNKNOWN:
		default:
			formatter = new UnknownFormatter();
			break;
		}

		return formatter.format(values);
	}

	// Points are separated by '\u001d', the coordinates of a point by '\u001e'
	public static RectF getOuterBox(String points) {
		RectF ret;
		// A null or empty string yields the zero rectangle instead of the inverted starting box
		// below.
		if (TextUtils.isEmpty(points)) {
			ret = new RectF(0, 0, 0, 0);
		} else {
			// Starting inverted at the extreme float values lets the first point set all four
			// edges; points (1,2) and (3,-4) give left 1, right 3, top -4, bottom 2.
			ret = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

			String[] subs = points.split(String.valueOf('\u001d'));
			for (String strPoint : subs) {
				String[] cartesianCoord = strPoint.split(String.valueOf('\u001e'));
				// Each point needs at least two numeric parts; a malformed point makes parseFloat
				// or the array access throw, and nothing here catches it.
				float x = Float.parseFloat(cartesianCoord[0]);
				float y = Float.parseFloat(cartesianCoord[1]);
				ret.left = Math.min(ret.left, x);
				ret.right = Math.max(ret.right, x);
				ret.top = Math.min(ret.top, y);
				ret.bottom = Math.max(ret.bottom, y);
			}
		}

		return ret;
	}

	private interface ShapeFormatter {

		public String format(JsonNode values);
	}

	private static class PolygonPolylineFormatter implements ShapeFormatter {

		private boolean keepLastPoint;

		private PolygonPolylineFormatter(boolean keepLastPoint) {
			this.keepLastPoint = keepLastPoint;
		}

		@Override
		public String format(JsonNode values) {
			StringBuilder sb = new StringBuilder();

			Iterator<JsonNode> pointIt = values.elements();
			// Sentinels so the first point is normally appended; after that, a point equal to the
			// one just kept is skipped, so (1,1),(1,1),(2,2) gives two points.
			int precX = Integer.MAX_VALUE;
			int precY = Integer.MAX_VALUE;
			while (pointIt.hasNext()) {
				JsonNode point = pointIt.next();
				if (!keepLastPoint) {
					if (pointIt.hasNext()) {
						int x = point.get("x").asInt(0);
						int y = point.get("y").asInt(0);
						if (x != precX || y != precY) {
							precX = x;
							precY = y;
							sb.append(x).append('\u001e').append(y).append('\u001d');
						}
					} else {
						break;
					}
				} else {
					int x = point.get("x").asInt(0);
					int y = point.get("y").asInt(0);
					if (x != precX || y != precY) {
						precX = x;
						precY = y;
						sb.append(x).append('\u001e').append(y).append('\u001d');
					}
				}
			}

			if (sb.length() > 0) {
				// Removes the separator left after the last point.
				sb.deleteCharAt(sb.length() - 1);

				// Drop trailing points that repeat the first one
				int groupSeparatorIndex = sb.indexOf(String.valueOf('\u001d'));
				// Only runs with two or more points; then trailing points equal to the first are
				// stripped, so (1,2),(3,4),(1,2) ends up as (1,2),(3,4).
				if (groupSeparatorIndex > 0) {
					String firstSubstring = sb.substring(0, groupSeparatorIndex);
					String lastSubstring = sb.substring(sb.lastIndexOf(String.valueOf('\u001d')) + 1, sb.length());
					while (firstSubstring.equals(lastSubstring)) {
						sb.delete(sb.lastIndexOf(String.valueOf('\u001d')), sb.length());
						lastSubstring = sb.substring(
								sb.lastIndexOf(String.valueOf('\u001d')) + 1, sb.length());
					}
				}

			}

			return sb.toString();
		}

	}

	private static class RectangleFormatter implements ShapeFormatter {

		@Override
		public String format(JsonNode values) {
			// Each of the four keys must be present. Corners are emitted as (x,y), (x+width,y),
			// (x+width,y+height), (x,y+height) with no closing repeat; x 10, y 20, width 5, height
			// 3 give 10,20 then 15,20 then 15,23 then 10,23.
			int x = values.get("x").asInt();
			int y = values.get("y").asInt();
			int height = values.get("height").asInt();
			int width = values.get("width").asInt();

			return new StringBuilder().append(x).append('\u001e').append(y)
					.append('\u001d').append(x + width).append('\u001e')
					.append(y).append('\u001d').append(x + width)
					.append('\u001e').append(y + height).append('\u001d')
					.append(x).append('\u001e').append(y + height).toString();
		}

	}

	private static class UnknownFormatter implements ShapeFormatter {

		@Override
		public String format(JsonNode values) {
			return null;
		}

	}

}
