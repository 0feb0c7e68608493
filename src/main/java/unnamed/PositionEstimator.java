/*
 * Estimates a device position from a list of beacon scan records, and the first record decides the
 * location method, the refinement and the offsets. Each locate copies that record and uses one of
 * four sources for the estimate: that record's own point, trilateration of the first three
 * records' circles, circle-pair estimation, or an RSSI-weighted centroid. It falls back to the
 * first record's point when there are too few records or an anchor circle is empty. The
 * two-argument locate works on the records' alternate X/Y and the three-argument one on their X/Y.
 * Each writes its own anchor and range fields, which persist between calls and are read by the
 * public estimatePoint methods. After the estimate, an optional refinement moves the point onto
 * the first anchor's range circle, and the range, altitude and heading offsets are stored, as NaN
 * when disabled, for the getters.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISAppScanIBeaconSettings;
import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

import java.util.ArrayList;

public class PositionEstimator {

	private static final String logTag = PositionEstimator.class
			.getSimpleName();
	/**
	 * Circles built from the first three records' X/Y, set only by the three-argument locate for
	 * methods 2 and 3. They otherwise keep their last values, and resolveAnchorRanges may rewrite
	 * anchorB's radius.
	 */
	protected ScanRecordCircle anchorA;
	protected ScanRecordCircle anchorB;
	protected ScanRecordCircle anchorC;
	/**
	 * The same three circles built from the records' alternate X/Y, set by the two-argument
	 * locate.
	 */
	protected ScanRecordAltCircle altAnchorA;
	protected ScanRecordAltCircle altAnchorB;
	protected ScanRecordAltCircle altAnchorC;
	/**
	 * A-B and A-C pairs built by resolveAnchorRanges, null when an anchor was missing;
	 * estimatePoint reads whatever the last call left here.
	 */
	protected CirclePair rangeAB;
	protected CirclePair rangeAC;
	/**
	 * Alternate counterparts of rangeAB and rangeAC, built by resolveAltRanges and read by
	 * estimatePointAlt.
	 */
	protected CirclePair rangeDE;
	protected CirclePair rangeDF;
	/**
	 * Reset to -10000 by each resolve step, then set to anchor A's radius (or the alternate A's)
	 * by estimatePoint or estimatePointAlt.
	 */
	protected double accuracy;
	/**
	 * Offsets taken from the first valid record; NaN means that record's mode for the offset was
	 * not 1.
	 */
	private double rangeOffset;
	private double altitudeOffset;
	private double headingOffset;
	private GeoMath geometry = new GeoMath();
	/**
	 * Replaced on every locate call; weightedCentroid takes its trusted anchor count from here and
	 * uses 4 when it is null.
	 */
	private PisSettings settings;
	private PISAppScanIBeaconSettings beaconSettings;

	/**
	 * Keep the position when its distance to the record's anchor passes the
	 * tolerance test, otherwise move it onto the circle of the record's range
	 * around that anchor.
	 * 
	 * @param position
	 *            the estimated position
	 * @param record
	 *            the beacon record
	 * @param alt
	 *            whether the anchor is the record's alternate X/Y
	 * @return the updated position
	 */
	private PISPosition refinePosition(PISPosition position,
			PISScanIBeaconScanRecord record, boolean alt) {
		PISPosition np = new PISPosition(position);
		// The anchor is the record's alternate point when alt is true and its X/Y otherwise; d is
		// the planar distance to it, and r, the record's accuracy, is the range the point is
		// checked against.
		Point3D anchor = alt ? new Point3D(record.getAltX(), record.getAltY()) : new Point3D(record.getX(), record.getY());
		double d = geometry.distance(anchor, np);
		double inLOS = record.getRangeTolerance();
		double r = record.getAccuracy();
		// Keeps the point, with c2 set to 1, only when (1 - tolerance) * range < d and d < (1 +
		// tolerance) * range, or when it sits exactly on the anchor. The d == 0 case must stay in
		// this branch, because the projection below divides by d.
		if ((1 - inLOS) * r < d && d < (1 + inLOS) * r || d == 0) {
			np.set_c2(1);
		} else {
			np.set_c2(0);
			// Outside the band, the point moves along the ray from the anchor through it to
			// distance r. For example, anchor (0,0), point (6,8), r 5 and tolerance 0.2 give d 10,
			// which is outside 4..6, so the new point is (3,4) and c2 is 0.
			double dx = np.get_x() - anchor.get_x();
			double dy = np.get_y() - anchor.get_y();
			double nx = anchor.get_x() + r * (dx / d);
			double ny = anchor.get_y() + r * (dy / d);
			np.set_2Dpt(nx, ny);
		}
		return np;
	}

	/**
	 * Compute the weighted centroid using a selection of trusted anchors
	 * 
	 * @param records
	 *            the list of beacon records received
	 * @return the computed location
	 */
	private Point3D weightedCentroid(ArrayList records) {
		// Needs at least one record, since get(0) throws on an empty list; locate calls this only
		// with two or more.
		ArrayList scans = new ArrayList(records);
		Point3D target = new Point3D();
		PISScanIBeaconScanRecord selected = new PISScanIBeaconScanRecord((PISScanIBeaconScanRecord) scans
				.get(0));
		double[] w = null;
		double[] nw = null;
		double wsum = 0;
		double nwsum = 0;
		double xw = 0;
		double yw = 0;
		double s = 0;
		// trust caps how many anchors enter the centroid when there are more records than that;
		// with trust or fewer records, all of them are weighted.
		int trust = 4;
		if (settings != null)
			trust = settings.getTrustedAnchorCount();
		if (scans.size() > trust) {
			// Centroid mode of the first record: 1 weights records 0..trust-1, and any other value
			// skips record 0 and weights records 1..trust, which stays in range because size >
			// trust.
			if (selected.getCentroidMode() == 1) {
				// The arrays span all records, but only the first trust slots get a weight. The
				// rest stay 0 and add nothing to the sums, though they still count in w.length,
				// the n of the reweighting.
				w = new double[records.size()];
				nw = new double[records.size()];
				double rssi = ((PISScanIBeaconScanRecord) scans.get(0)).getReferenceRssi();
				for (int a = 0; a < trust; a++) {
					// The raw weight is sqrt((10^(rssi/10))^k), i.e. 10^(rssi*k/20), where k comes
					// from getWeightExponent given the first record's reference RSSI. With k 1,
					// rssi -60 gives 0.001 and -70 gives about 0.000316.
					w[a] = Math.sqrt(Math.pow(Math.pow(10d,
							((PISScanIBeaconScanRecord) scans.get(a)).getRssi() / 10d),
							((PISScanIBeaconScanRecord) scans.get(a)).getWeightExponent(rssi)));
					wsum += w[a];
				}
				for (int a = 0; a < w.length; a++) {
					// Turns weights into shares nw that sum to 1, then reweights each as nw *
					// n^(2*nw), which favours larger shares. Shares 0.76 and 0.24 with n 2 become
					// 2.18 and 0.335, i.e. about 0.87 and 0.13 once divided by nwsum.
					nw[a] = w[a] / wsum;
					w[a] = nw[a] * Math.pow(w.length, 2 * nw[a]);
					nwsum += w[a];
				}
				for (int a = 0; a < scans.size(); a++) {
					// Dividing by nwsum makes the final weights sum to 1, so the result is a
					// weighted mean of the anchors' X/Y.
					xw += ((PISScanIBeaconScanRecord) scans.get(a)).getX() * w[a] / nwsum;
					yw += ((PISScanIBeaconScanRecord) scans.get(a)).getY() * w[a] / nwsum;
				}
			} else {
				// One slot per record after the first: slot a-1 holds record a, and slots past
				// trust-1 stay 0.
				w = new double[records.size() - 1];
				nw = new double[records.size() - 1];
				double rssi = ((PISScanIBeaconScanRecord) scans.get(0)).getReferenceRssi();
				for (int a = 1; a < trust + 1; a++) {
					double d = Math
							.sqrt(Math.pow(Math.pow(10d, ((PISScanIBeaconScanRecord) scans.get(a)).getRssi() / 10d),
									((PISScanIBeaconScanRecord) scans.get(a)).getWeightExponent(rssi)));
					w[a - 1] = d;
					wsum += d;
				}
				for (int a = 0; a < w.length; a++) {
					nw[a] = w[a] / wsum;
					w[a] = nw[a] * Math.pow(w.length, 2 * nw[a]);
					nwsum += w[a];
				}
				for (int a = 1; a < scans.size(); a++) {
					xw += ((PISScanIBeaconScanRecord) scans.get(a)).getX() * w[a - 1] / nwsum;
					yw += ((PISScanIBeaconScanRecord) scans.get(a)).getY() * w[a - 1] / nwsum;
				}
			}
			target.set_2Dpt(xw, yw);
		} else {
			// With trust or fewer records, every record is weighted by the same formula, the first
			// one included; s plays the part of wsum here.
			w = new double[records.size()];
			nw = new double[records.size()];
			double rssi = ((PISScanIBeaconScanRecord) scans.get(0)).getReferenceRssi();
			for (int a = 0; a < scans.size(); a++) {
				double d = Math
						.sqrt(Math.pow(Math.pow(10d, ((PISScanIBeaconScanRecord) scans.get(a)).getRssi() / 10d),
								((PISScanIBeaconScanRecord) scans.get(a)).getWeightExponent(rssi)));
				w[a] = d;
				s += d;
			}
			for (int a = 0; a < w.length; a++) {
				nw[a] = w[a] / s;
				w[a] = nw[a] * Math.pow(w.length, 2 * nw[a]);
				nwsum += w[a];
			}
			for (int a = 0; a < scans.size(); a++) {
				xw += ((PISScanIBeaconScanRecord) scans.get(a)).getX() * w[a] / nwsum;
				yw += ((PISScanIBeaconScanRecord) scans.get(a)).getY() * w[a] / nwsum;
			}
			// Only X and Y are set on the returned point.
			target.set_2Dpt(xw, yw);
		}
		return target;
	}
	
	/**
	 * Compute the weighted centroid of the alternate coordinates using a
	 * selection of trusted anchors
	 * 
	 * @param records
	 *            the list of beacon records received
	 * @return the computed location
	 */
	private Point3D weightedCentroidAlt(ArrayList records) 
	{
		// Uses the same record selection and weighting as weightedCentroid, but averages the
		// records' alternate X/Y, so any change to one should be made to both.
		ArrayList scans = new ArrayList(records);
		Point3D target = new Point3D();
		PISScanIBeaconScanRecord selected = new PISScanIBeaconScanRecord((PISScanIBeaconScanRecord) scans.get(0));
		double[] w = null;
		double[] nw = null;
		double wsum = 0;
		double nwsum = 0;
		double xw = 0;
		double yw = 0;
		double s = 0;
		int trust = 4;
		if (settings != null) trust = settings.getTrustedAnchorCount();
		if (scans.size() > trust)
		{
			if (selected.getCentroidMode() == 1)
			{
				w = new double[records.size()];
				nw = new double[records.size()];
				double rssi = ((PISScanIBeaconScanRecord)scans.get(0)).getReferenceRssi();
				for (int a = 0; a < trust; a++)
				{
					w[a] = Math.sqrt(Math.pow(Math.pow(10d, ((PISScanIBeaconScanRecord)scans.get(a)).getRssi() / 10d), ((PISScanIBeaconScanRecord)scans.get(a)).getWeightExponent(rssi)));
					wsum += w[a];
				}
				for (int a = 0; a < w.length; a++)
				{
					nw[a] = w[a] / wsum;
					w[a] = nw[a] * Math.pow(w.length, 2 * nw[a]);
					nwsum += w[a];
				}
				for (int a = 0; a < scans.size(); a++)
				{
					// Alternate coordinates are read here and in the other two accumulation loops
					// of this method.
					xw += ((PISScanIBeaconScanRecord)scans.get(a)).getAltX() * w[a] / nwsum;
					yw += ((PISScanIBeaconScanRecord)scans.get(a)).getAltY() * w[a] / nwsum;
				}
			}
			else
			{
				w = new double[records.size() - 1];
				nw = new double[records.size() - 1];
				double rssi = ((PISScanIBeaconScanRecord)scans.get(0)).getReferenceRssi();
				for (int a = 1; a < trust + 1; a++)
				{
					double d = Math.sqrt(Math.pow(Math.pow(10d, ((PISScanIBeaconScanRecord)scans.get(a)).getRssi() / 10d), ((PISScanIBeaconScanRecord)scans.get(a)).getWeightExponent(rssi)));
					w[a - 1] = d;
					wsum += d;
				}
				for (int a = 0; a < w.length; a++)
				{
					nw[a] = w[a] / wsum;
					w[a] = nw[a] * Math.pow(w.length, 2 * nw[a]);
					nwsum += w[a];
				}
				for (int a = 1; a < scans.size(); a++)
				{
					xw += ((PISScanIBeaconScanRecord)scans.get(a)).getAltX() * w[a - 1] / nwsum;
					yw += ((PISScanIBeaconScanRecord)scans.get(a)).getAltY() * w[a - 1] / nwsum;
				}
			}
			target.set_2Dpt(xw, yw);
		}
		else
		{
			w = new double[records.size()];
			nw = new double[records.size()];
			double rssi = ((PISScanIBeaconScanRecord)scans.get(0)).getReferenceRssi();
			for (int a = 0; a < scans.size(); a++)
			{
				double d = Math.sqrt(Math.pow(Math.pow(10d, ((PISScanIBeaconScanRecord)scans.get(a)).getRssi() / 10d), ((PISScanIBeaconScanRecord)scans.get(a)).getWeightExponent(rssi)));
				w[a] = d;
				s += d;
			}
			for (int a = 0; a < w.length; a++)
			{
				nw[a] = w[a] / s;
				w[a] = nw[a] * Math.pow(w.length, 2 * nw[a]);
				nwsum += w[a];
			}
			for (int a = 0; a < scans.size(); a++)
			{
				xw += ((PISScanIBeaconScanRecord)scans.get(a)).getAltX() * w[a] / nwsum;
				yw += ((PISScanIBeaconScanRecord)scans.get(a)).getAltY() * w[a] / nwsum;
			}
			target.set_2Dpt(xw, yw);
		}
		return target;
	}

	/**
	 * Build the A-B and A-C circle pairs for intersection point estimation.
	 * When A and B do not intersect, the radius of B is adjusted so that the
	 * two circles just touch.
	 */
	private void resolveAnchorRanges() {
		// Clearing the pairs first means a missing anchor leaves its pair null rather than stale;
		// the -10000 stays until an estimatePoint call assigns accuracy.
		rangeAB = null;
		rangeAC = null;
		accuracy = -10000;
		if (anchorA != null && anchorB != null) {
			rangeAB = new CirclePair(anchorA, anchorB);
			rangeAB.computeIntersection();
			// For type 0, anchorB grows so that rA + rB exceeds the center distance by 0.0001: rA
			// 3 and distance 10 give rB 7.0001. For type 1, rB becomes distance + rA - 0.0001, so
			// rB - rA is 0.0001 short of the distance. In both cases the pair is recomputed, and
			// the new radius stays on anchorB for later trilateration.
			if (rangeAB.getIntersectionType() == 0) {
				anchorB.setRadius(rangeAB.getCenterDistance()
						- anchorA.getRadius() + 0.0001);
				rangeAB.computeIntersection();
			} else if (rangeAB.getIntersectionType() == 1) {
				anchorB.setRadius(rangeAB.getCenterDistance()
						+ anchorA.getRadius() - 0.0001);
				rangeAB.computeIntersection();
			}
		}
		// The A-C pair is never adjusted, so estimatePoint may see any intersection type for it.
		if (anchorA != null && anchorC != null) {
			rangeAC = new CirclePair(anchorA, anchorC);
			rangeAC.computeIntersection();
		}
	}
	
	/**
	 * Build the alternate A-B and A-C circle pairs for intersection point
	 * estimation. When A and B do not intersect, the radius of B is adjusted
	 * so that the two circles just touch.
	 */
	private void resolveAltRanges() 
	{
		// Mirrors resolveAnchorRanges for the alternate circles, including the radius change on
		// altAnchorB for types 0 and 1.
		rangeDE = null;
		rangeDF = null;
		accuracy = -10000;
		if (altAnchorA != null && altAnchorB != null) 
		{
			rangeDE = new CirclePair(altAnchorA, altAnchorB);
			rangeDE.computeIntersection();
			if (rangeDE.getIntersectionType() == 0) 
			{
				altAnchorB.setRadius(rangeDE.getCenterDistance() - altAnchorA.getRadius() + 0.0001);
				rangeDE.computeIntersection();
			} 
			else if (rangeDE.getIntersectionType() == 1) 
			{
				altAnchorB.setRadius(rangeDE.getCenterDistance() + altAnchorA.getRadius() - 0.0001);
				rangeDE.computeIntersection();
			}
		}
		if (altAnchorA != null && altAnchorC != null) 
		{
			rangeDF = new CirclePair(altAnchorA, altAnchorC);
			rangeDF.computeIntersection();
		}
	}

	/**
	 * Compute the point of estimation by trilateration of the three anchor
	 * circles. Subtracting the circle equations pairwise gives a linear
	 * system:
	 * 
	 * (xc3^2 - xc2^2 + yc3^2 - yc2^2 + rc2^2 - rc3^2)/2 = g
	 * 
	 * (xc1^2 - xc2^2 + yc1^2 - yc2^2 + rc2^2 - rc1^2)/2 = h
	 * 
	 * y = (h(xc2 - xc3) - g(xc2 - xc1))/((yc1 - yc2)(xc2 - xc3) - (yc3 -
	 * yc2)(xc2 - xc1))
	 * 
	 * x = (y*(yc1 - yc2) - h)/(xc2 - xc1)
	 * 
	 * @return the estimated position, or null when the system cannot be solved
	 */
	private Point3D trilaterate() {
		Point3D p = null;
		// Any missing or empty circle gives null.
		if (anchorA != null && anchorB != null && anchorC != null
				&& !anchorA.isEmpty() && !anchorB.isEmpty()
				&& !anchorC.isEmpty()) {
			double g = (Math.pow(anchorC.getCenter().get_x(), 2)
					- Math.pow(anchorB.getCenter().get_x(), 2)
					+ Math.pow(anchorC.getCenter().get_y(), 2)
					- Math.pow(anchorB.getCenter().get_y(), 2)
					+ Math.pow(anchorB.getRadius(), 2) - Math.pow(
						anchorC.getRadius(), 2)) / 2;
			double h = (Math.pow(anchorA.getCenter().get_x(), 2)
					- Math.pow(anchorB.getCenter().get_x(), 2)
					+ Math.pow(anchorA.getCenter().get_y(), 2)
					- Math.pow(anchorB.getCenter().get_y(), 2)
					+ Math.pow(anchorB.getRadius(), 2) - Math.pow(
						anchorA.getRadius(), 2)) / 2;
			// z1 is the cross product of (A - B) and (C - B), so it is zero when the three centers
			// are collinear; z2 is zero when A and B share an x coordinate. Both are divisors
			// below, so either being zero returns null.
			double z1 = (anchorA.getCenter().get_y() - anchorB.getCenter()
					.get_y()) * (anchorB.getCenter().get_x() - anchorC.getCenter().get_x())
					- (anchorC.getCenter().get_y() - anchorB.getCenter().get_y())
					* (anchorB.getCenter().get_x() - anchorA.getCenter().get_x());
			double z2 = anchorB.getCenter().get_x() - anchorA.getCenter().get_x();
			if (z1 != 0 && z2 != 0) {
				p = new Point3D();
				// Worked case: A (0,0) r 5, B (10,0) r sqrt 65 and C (0,10) r sqrt 45 give g 10, h
				// -30, z1 -100 and z2 10. So y = (-300 - 100) / -100 = 4 and x = (0 + 30) / 10 =
				// 3, the point all three circles pass through.
				p.set_y((h * (anchorB.getCenter().get_x() - anchorC.getCenter().get_x()) - g
						* (anchorB.getCenter().get_x() - anchorA.getCenter().get_x()))
						/ z1);
				p.set_x((p.get_y() * (anchorA.getCenter().get_y() - anchorB.getCenter()
						.get_y()) - h)
						/ z2);
			}
		}
		return p;
	}
	
	/**
	 * Compute the point of estimation by trilateration of the three alternate
	 * anchor circles, with the same linear system as {@link #trilaterate()}.
	 * 
	 * @return the estimated position, or null when the system cannot be solved
	 */
	private Point3D trilaterateAlt() 
	{
		Point3D p = null;
		// Same guards and formulas as trilaterate on the alternate circles; returns null under the
		// same conditions.
		if (altAnchorA != null && altAnchorB != null && altAnchorC != null && !altAnchorA.isEmpty() && !altAnchorB.isEmpty() && !altAnchorC.isEmpty()) 
		{
			double g = (Math.pow(altAnchorC.getCenter().get_x(), 2) - Math.pow(altAnchorB.getCenter().get_x(), 2) + Math.pow(altAnchorC.getCenter().get_y(), 2) - Math.pow(altAnchorB.getCenter().get_y(), 2) + Math.pow(altAnchorB.getRadius(), 2) - Math.pow(altAnchorC.getRadius(), 2)) / 2;
			double h = (Math.pow(altAnchorA.getCenter().get_x(), 2) - Math.pow(altAnchorB.getCenter().get_x(), 2) + Math.pow(altAnchorA.getCenter().get_y(), 2) - Math.pow(altAnchorB.getCenter().get_y(), 2) + Math.pow(altAnchorB.getRadius(), 2) - Math.pow(altAnchorA.getRadius(), 2)) / 2;
			double z1 = (altAnchorA.getCenter().get_y() - altAnchorB.getCenter().get_y()) * (altAnchorB.getCenter().get_x() - altAnchorC.getCenter().get_x()) - (altAnchorC.getCenter().get_y() - altAnchorB.getCenter().get_y())* (altAnchorB.getCenter().get_x() - altAnchorA.getCenter().get_x());
			double z2 = altAnchorB.getCenter().get_x() - altAnchorA.getCenter().get_x();
			if (z1 != 0 && z2 != 0) 
			{
				p = new Point3D();
				p.set_y((h * (altAnchorB.getCenter().get_x() - altAnchorC.getCenter().get_x()) - g * (altAnchorB.getCenter().get_x() - altAnchorA.getCenter().get_x()))/ z1);
				p.set_x((p.get_y() * (altAnchorA.getCenter().get_y() - altAnchorB.getCenter().get_y()) - h)/ z2);
			}
		}
		return p;
	}

	/**
	 * Process the given collection of beacon scan records and compute a
	 * position estimation from the alternate coordinates, using the location
	 * method configured in the first record. The record's refinement and
	 * offsets are applied afterwards.
	 * 
	 * @param scans
	 *            the beacon scan records
	 * @return the resulting location position
	 */
	public PISPosition locate(ArrayList scans, PisSettings set) 
	{
		// The empty position is returned as is when scans is null or empty or the first record is
		// not valid; in those cases the offsets keep their earlier values.
		PISPosition np = new PISPosition();
		// settings is replaced before any check, so calls that return early still change it.
		settings = set;
		if (scans != null && scans.size() > 0) 
		{
			// p is built from the first record; its method, refinement and offset modes govern the
			// whole call.
			PISScanIBeaconScanRecord p = new PISScanIBeaconScanRecord((PISScanIBeaconScanRecord) scans.get(0));
			if (p.isValid()) 
			{
				// A single record skips the method switch and yields its own alternate point.
				if (scans.size() > 1) 
				{
					// Method 1 uses the first record's point, 2 trilateration, 3 circle-pair
					// estimation and 4 the weighted centroid; any other value uses the first
					// record's point.
					switch (p.getLocationMethod()) 
					{
						case 1: 
						{
							np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
							if (p.isValid()) 
							{
								np.set_accuracy(p.getAccuracy());
								np.set_floor(p.getFloor());
								np.set_aliasfloor(p.getAliasFloor());
							}
							break;
						}
						case 2: 
						{
							if (scans.size() > 2) 
							{
								// Needs three records. If any of the three circles is empty, the
								// result is the first record's alternate point with its accuracy.
								altAnchorA = new ScanRecordAltCircle(p);
								altAnchorB = new ScanRecordAltCircle(
										(PISScanIBeaconScanRecord) scans.get(1));
								altAnchorC = new ScanRecordAltCircle(
										(PISScanIBeaconScanRecord) scans.get(2));
								if (altAnchorA != null
										&& altAnchorB != null
										&& altAnchorC != null) 
								{
									if (altAnchorA.isEmpty() || altAnchorB.isEmpty() || altAnchorC.isEmpty()) 
									{
										np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
										if (p.isValid()) 
										{
											np.set_accuracy(p.getAccuracy());
											np.set_floor(p.getFloor());
											np.set_aliasfloor(p.getAliasFloor());
										}
										break;
									}
									Point3D est = trilaterateAlt();
									// When trilaterateAlt gives null, the first record's point is
									// used, but the accuracy still becomes altAnchorA's radius.
									np = est != null ? new PISPosition(est) : new PISPosition(p.getAltX(), p.getAltY(), p.getZ());
									np.set_accuracy(altAnchorA.getRadius());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								} 
								else 
								{
									np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
									if (p.isValid()) 
									{
										np.set_accuracy(p.getAccuracy());
										np.set_floor(p.getFloor());
										np.set_aliasfloor(p.getAliasFloor());
									}
									break;
								}
							} 
							else 
							{
								np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
								if (p.isValid()) 
								{
									np.set_accuracy(p.getAccuracy());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								}
								break;
							}
							break;
						}
						case 3: 
						{
							if (scans.size() > 2) 
							{
								altAnchorA = new ScanRecordAltCircle(p);
								altAnchorB = new ScanRecordAltCircle(
										(PISScanIBeaconScanRecord) scans.get(1));
								altAnchorC = new ScanRecordAltCircle(
										(PISScanIBeaconScanRecord) scans.get(2));
								if (altAnchorA != null
										&& altAnchorB != null
										&& altAnchorC != null) 
								{
									if (altAnchorA.isEmpty()|| altAnchorB.isEmpty() || altAnchorC.isEmpty()) 
									{
										np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
										if (p.isValid()) 
										{
											np.set_accuracy(p.getAccuracy());
											np.set_floor(p.getFloor());
											np.set_aliasfloor(p.getAliasFloor());
										}
										break;
									}
									// resolveAltRanges must run first: it builds rangeDE and
									// rangeDF, which estimatePointAlt reads, and it may change
									// altAnchorB's radius.
									resolveAltRanges();
									// The accuracy field that estimatePointAlt sets is not copied;
									// np takes altAnchorA's radius instead.
									np = new PISPosition(estimatePointAlt());
									np.set_accuracy(altAnchorA.getRadius());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								} 
								else 
								{
									np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
									if (p.isValid()) 
									{
										np.set_accuracy(p.getAccuracy());
										np.set_floor(p.getFloor());
										np.set_aliasfloor(p.getAliasFloor());
									}
									break;
								}
							} 
							else 
							{
								np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
								if (p.isValid()) 
								{
									np.set_accuracy(p.getAccuracy());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								}
								break;
							}
							break;
						}
						case 4: 
						{
							if (scans.size() > 1) 
							{
								// Which records enter the centroid depends on the trusted count
								// and the first record's centroid mode; accuracy comes from the
								// first record.
								np = new PISPosition(weightedCentroidAlt(scans));
								np.set_accuracy(p.getAccuracy());
								np.set_floor(p.getFloor());
								np.set_aliasfloor(p.getAliasFloor());
							} 
							else 
							{
								np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
								if (p.isValid()) 
								{
									np.set_accuracy(p.getAccuracy());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								}
								break;
							}
							break;
						}
						default: 
						{
							np = new PISPosition(p.getAltX(), p.getAltY(),p.getZ());
							if (p.isValid()) 
							{
								np.set_accuracy(p.getAccuracy());
								np.set_floor(p.getFloor());
								np.set_aliasfloor(p.getAliasFloor());
							}
							break;
						}
					}
				} 
				else 
				{
					np = new PISPosition(p.getAltX(), p.getAltY(), p.getZ());
					if (p.isValid()) 
					{
						np.set_accuracy(p.getAccuracy());
						np.set_floor(p.getFloor());
						np.set_aliasfloor(p.getAliasFloor());
					}
				}
				// Refinement runs after every method, including the fallbacks, and always against
				// the first record's alternate anchor.
				if (p.getRefineMode() == 1) 
				{
					np = refinePosition(np, p, true);
				}
				// Offsets are stored whether or not refinement ran. A mode other than 1 stores NaN
				// over any earlier value, so the getters return NaN until a record enables that
				// offset.
				if (p.getRangeOffsetMode() == 1) 
				{
					setRangeOffset(p.getRangeOffset());
				} 
				else 
				{
					setRangeOffset(Double.NaN);
				}
				if (p.getAltitudeOffsetMode() == 1) 
				{
					setAltitudeOffset(p.getAltitudeOffset());
				} 
				else 
				{
					setAltitudeOffset(Double.NaN);
				}
				if (p.getHeadingOffsetMode() == 1) 
				{
					setHeadingOffset(p.getHeadingOffset());
				} 
				else 
				{
					setHeadingOffset(Double.NaN);
				}
			}
		}
		return np;
	}

	/**
	 * Process the given collection of beacon scan records and compute a
	 * position estimation, using the location method configured in the first
	 * record. The record's refinement and offsets are applied afterwards.
	 * 
	 * @param scans
	 *            the beacon scan records
	 * @return the resulting location position
	 */
	public PISPosition locate(ArrayList scans, PisSettings set,
			PISAppScanIBeaconSettings setBeacon) 
	{
		// Follows the same flow as the two-argument locate, but on the records' X/Y and the
		// anchorA/B/C and rangeAB/AC fields.
		PISPosition np = new PISPosition();
		settings = set;
		beaconSettings = setBeacon;
		if (scans != null && scans.size() > 0) 
		{
			PISScanIBeaconScanRecord p = new PISScanIBeaconScanRecord(
					(PISScanIBeaconScanRecord) scans.get(0));
			if (p.isValid()) 
			{
				if (scans.size() > 1) 
				{
					switch (p.getLocationMethod()) 
					{
						case 1: 
						{
							np = new PISPosition(p.getX(), p.getY(),p.getZ());
							if (p.isValid()) 
							{
								np.set_accuracy(p.getAccuracy());
								np.set_floor(p.getFloor());
								np.set_aliasfloor(p.getAliasFloor());
							}
							break;
						}
						case 2: 
						{
							if (scans.size() > 2) 
							{
								anchorA = new ScanRecordCircle(p);
								anchorB = new ScanRecordCircle(
										(PISScanIBeaconScanRecord) scans.get(1));
								anchorC = new ScanRecordCircle(
										(PISScanIBeaconScanRecord) scans.get(2));
								if (anchorA != null
										&& anchorB != null
										&& anchorC != null) 
								{
									if (anchorA.isEmpty()|| anchorB.isEmpty() || anchorC.isEmpty()) 
									{
										np = new PISPosition(p.getX(), p.getY(), p.getZ());
										if (p.isValid()) 
										{
											np.set_accuracy(p.getAccuracy());
											np.set_floor(p.getFloor());
											np.set_aliasfloor(p.getAliasFloor());
										}
										break;
									}
									// A null from trilaterate, as when A and B share an x
									// coordinate, falls back to the first record's point with A's
									// radius as accuracy.
									Point3D est = trilaterate();
									np = est != null ? new PISPosition(est) : new PISPosition(p.getX(), p.getY(), p.getZ());
									np.set_accuracy(anchorA.getRadius());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								} 
								else 
								{
									np = new PISPosition(p.getX(), p.getY(), p.getZ());
									if (p.isValid()) 
									{
										np.set_accuracy(p.getAccuracy());
										np.set_floor(p.getFloor());
										np.set_aliasfloor(p.getAliasFloor());
									}
									break;
								}
							} 
							else 
							{
								np = new PISPosition(p.getX(), p.getY(), p.getZ());
								if (p.isValid()) 
								{
									np.set_accuracy(p.getAccuracy());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								}
								break;
							}
							break;
						}
						case 3: 
						{
							if (scans.size() > 2) 
							{
								anchorA = new ScanRecordCircle(p);
								anchorB = new ScanRecordCircle(
										(PISScanIBeaconScanRecord) scans.get(1));
								anchorC = new ScanRecordCircle(
										(PISScanIBeaconScanRecord) scans.get(2));
								if (anchorA != null
										&& anchorB != null
										&& anchorC != null) 
								{
									if (anchorA.isEmpty()|| anchorB.isEmpty() || anchorC.isEmpty()) 
									{
										np = new PISPosition(p.getX(), p.getY(), p.getZ());
										if (p.isValid()) 
										{
											np.set_accuracy(p.getAccuracy());
											np.set_floor(p.getFloor());
											np.set_aliasfloor(p.getAliasFloor());
										}
										break;
									}
									// Order matters: resolveAnchorRanges builds rangeAB and
									// rangeAC for estimatePoint and may resize anchorB.
									resolveAnchorRanges();
									np = new PISPosition(estimatePoint());
									np.set_accuracy(anchorA.getRadius());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								} 
								else 
								{
									np = new PISPosition(p.getX(), p.getY(), p.getZ());
									if (p.isValid()) 
									{
										np.set_accuracy(p.getAccuracy());
										np.set_floor(p.getFloor());
										np.set_aliasfloor(p.getAliasFloor());
									}
									break;
								}
							} 
							else 
							{
								np = new PISPosition(p.getX(), p.getY(), p.getZ());
								if (p.isValid()) 
								{
									np.set_accuracy(p.getAccuracy());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								}
								break;
							}
							break;
						}
						case 4: 
						{
							if (scans.size() > 1) 
							{
								// Averages the primary X/Y of the selected records.
								np = new PISPosition(weightedCentroid(scans));
								np.set_accuracy(p.getAccuracy());
								np.set_floor(p.getFloor());
								np.set_aliasfloor(p.getAliasFloor());
							} 
							else 
							{
								np = new PISPosition(p.getX(), p.getY(), p.getZ());
								if (p.isValid()) 
								{
									np.set_accuracy(p.getAccuracy());
									np.set_floor(p.getFloor());
									np.set_aliasfloor(p.getAliasFloor());
								}
								break;
							}
							break;
						}
						default: 
						{
							np = new PISPosition(p.getX(), p.getY(), p.getZ());
							if (p.isValid()) 
							{
								np.set_accuracy(p.getAccuracy());
								np.set_floor(p.getFloor());
								np.set_aliasfloor(p.getAliasFloor());
							}
							break;
						}
					}
				} 
				else 
				{
					np = new PISPosition(p.getX(), p.getY(), p.getZ());
					if (p.isValid()) 
					{
						np.set_accuracy(p.getAccuracy());
						np.set_floor(p.getFloor());
						np.set_aliasfloor(p.getAliasFloor());
					}
				}
				// Here refinement measures from the first record's X/Y, not its alternate point.
				if (p.getRefineMode() == 1) 
				{
					np = refinePosition(np, p, false);
				}
				if (p.getRangeOffsetMode() == 1) 
				{
					setRangeOffset(p.getRangeOffset());
				} 
				else 
				{
					setRangeOffset(Double.NaN);
				}
				if (p.getAltitudeOffsetMode() == 1) 
				{
					setAltitudeOffset(p.getAltitudeOffset());
				} 
				else 
				{
					setAltitudeOffset(Double.NaN);
				}
				if (p.getHeadingOffsetMode() == 1) 
				{
					setHeadingOffset(p.getHeadingOffset());
				} 
				else 
				{
					setHeadingOffset(Double.NaN);
				}
			}
		}
		return np;
	}

	/**
	 * Estimate the position from the A-B and A-C circle pairs, choosing the
	 * computation by their intersection types, and update the accuracy.
	 * 
	 * @return the point of estimation
	 */
	public Point3D estimatePoint() 
	{
		// Relies on resolveAnchorRanges having run for the current anchors, since it reads the
		// pairs and anchors that call left behind.
		Point3D estimation = null;
		if (rangeAB != null && rangeAC != null) 
		{
			// When both pairs are type 4, trilaterate is used, falling back to A's center when the
			// system has no solution.
			if (rangeAB.getIntersectionType() == 4 && rangeAC.getIntersectionType() == 4) 
			{
				estimation = trilaterate();
				if (estimation == null)
				{
					estimation = new Point3D(anchorA.getCenter());
				}
				if (estimation != null && !estimation.isEmpty()) 
				{
					double d = geometry.distance(anchorA.getCenter(), estimation);
					// An estimate outside A's circle is moved onto it. A circle around the
					// estimate with radius d - rA + 0.001 just overlaps A's circle near the point
					// closest to the estimate. With A at (0,0) r 5 and estimate (10,0), the radius
					// is 5.001 and the circles cross near (4.9995, ±0.071); q1 replaces the
					// estimate when circleIntersect fills it.
					if (d > anchorA.getRadius()) 
					{
						LineEquation e = new LineEquation();
						Circle circ = new Circle(estimation, d - anchorA.getRadius() + 0.001);
						CirclePair ap = new CirclePair(anchorA, circ);
						Point3D q1 = new Point3D();
						Point3D q2 = new Point3D();
						geometry.circleIntersect(ap, q1, q2, e);
						if (!q1.isEmpty()) 
						{
							estimation = new Point3D(q1);
						}
					}
				}
			} 
			else if (rangeAB.getIntersectionType() == 4 && rangeAC.getIntersectionType() != 4) 
			{
				// AB type 4 with AC of another type: the estimate is where the line e, filled by
				// circleIntersect for A-B, crosses the line through A's and B's centers.
				estimation = new Point3D();
				Point3D q1 = new Point3D();
				Point3D q2 = new Point3D();
				LineEquation e = new LineEquation();
				geometry.circleIntersect(rangeAB, q1, q2, e);
				LineEquation o = new LineEquation();
				o.fitLine(new Point3D(anchorA.getCenter()), new Point3D(anchorB.getCenter()));
				geometry.intersect(o, e, estimation);
			} 
			else if (rangeAB.getIntersectionType() > 1 && rangeAC.getIntersectionType() != 4) 
			{
				// Reached for AB types above 1 other than 4 when AC is not type 4; the first point
				// circleIntersect writes becomes the estimate. If AC is type 4 and AB is not, the
				// code falls through to A's center below.
				estimation = new Point3D();
				Point3D q1 = new Point3D();
				LineEquation e = new LineEquation();
				geometry.circleIntersect(rangeAB, estimation, q1, e);
				if (estimation != null) 
				{
					accuracy = Math.abs(geometry.distance(estimation, anchorA.getCenter()) - anchorA.getRadius());
				}
			} 
			else if (anchorA != null) 
			{
				estimation = new Point3D(anchorA.getCenter());
			}
			// accuracy ends as A's radius after every branch of this path.
			accuracy = anchorA.getRadius();
		} 
		else 
		{
			// With AC missing, only A-B decides. Type 2 uses the crossing of e with the center
			// line, other types above 1 take circleIntersect's first point, and types of 1 or
			// below give A's center.
			if (rangeAB != null) 
			{
				if (rangeAB.getIntersectionType() == 2) 
				{
					estimation = new Point3D();
					Point3D q1 = new Point3D();
					Point3D q2 = new Point3D();
					LineEquation e = new LineEquation();
					geometry.circleIntersect(rangeAB, q1, q2, e);
					LineEquation o = new LineEquation();
					o.fitLine(new Point3D(anchorA.getCenter().get_x(), anchorA.getCenter().get_y()), new Point3D(anchorB.getCenter().get_x(),anchorB.getCenter().get_y()));
					geometry.intersect(o, e, estimation);
				} 
				else if (rangeAB.getIntersectionType() > 1) 
				{
					estimation = new Point3D();
					Point3D q1 = new Point3D();
					LineEquation l = new LineEquation();
					geometry.circleIntersect(rangeAB, estimation, q1, l);
				} 
				else 
				{
					estimation = new Point3D(anchorA.getCenter());
				}
			} 
			else if (anchorA != null) 
			{
				estimation = new Point3D( anchorA.getCenter());
			}
			accuracy = anchorA.getRadius();
		}
		return estimation;
	}

	/**
	 * Set the range offset for the device
	 * 
	 * @param rangeOffset
	 *            the range offset
	 */
	public void setRangeOffset(double rangeOffset) {
		// Overwritten on each valid locate call, with NaN when the first record's range offset
		// mode is not 1.
		this.rangeOffset = rangeOffset;
	}
	
	/**
	 * Estimate the position from the alternate A-B and A-C circle pairs,
	 * choosing the computation by their intersection types, and update the
	 * accuracy.
	 * 
	 * @return the point of estimation
	 */
	public Point3D estimatePointAlt() 
	{
		// Follows the same branch rules as estimatePoint on rangeDE, rangeDF and the alternate
		// anchors; resolveAltRanges must have run for them first.
		Point3D estimation = null;
		if (rangeDE != null && rangeDF != null) 
		{
			if (rangeDE.getIntersectionType() == 4 && rangeDF.getIntersectionType() == 4) 
			{
				estimation = trilaterateAlt();
				if (estimation == null)
				{
					estimation = new Point3D(altAnchorA.getCenter());
				}
				if (estimation != null && !estimation.isEmpty()) 
				{
					// Moves a trilaterated point that lies outside altAnchorA's circle onto it, in
					// the same way as estimatePoint.
					double d = geometry.distance(altAnchorA.getCenter(), estimation);
					if (d > altAnchorA.getRadius()) 
					{
						LineEquation e = new LineEquation();
						Circle circ = new Circle(estimation, d - altAnchorA.getRadius() + 0.001);
						CirclePair ap = new CirclePair(altAnchorA, circ);
						Point3D q1 = new Point3D();
						Point3D q2 = new Point3D();
						geometry.circleIntersect(ap, q1, q2, e);
						if (!q1.isEmpty()) 
						{
							estimation = new Point3D(q1);
						}
					}
				}
			} 
			else if (rangeDE.getIntersectionType() == 4 && rangeDF.getIntersectionType() != 4) 
			{
				estimation = new Point3D();
				Point3D q1 = new Point3D();
				Point3D q2 = new Point3D();
				LineEquation e = new LineEquation();
				geometry.circleIntersect(rangeDE, q1, q2, e);
				LineEquation o = new LineEquation();
				o.fitLine(new Point3D(altAnchorA.getCenter()), new Point3D(altAnchorB.getCenter()));
				geometry.intersect(o, e, estimation);
			} 
			else if (rangeDE.getIntersectionType() > 1 && rangeDF.getIntersectionType() != 4) 
			{
				estimation = new Point3D();
				Point3D q1 = new Point3D();
				LineEquation e = new LineEquation();
				geometry.circleIntersect(rangeDE, estimation, q1, e);
				if (estimation != null) 
				{
					accuracy = Math.abs(geometry.distance(estimation, altAnchorA.getCenter()) - altAnchorA.getRadius());
				}
			} 
			else if (altAnchorA != null) 
			{
				estimation = new Point3D(altAnchorA.getCenter());
			}
			accuracy = altAnchorA.getRadius();
		} 
		else 
		{
			if (rangeDE != null) 
			{
				if (rangeDE.getIntersectionType() == 2) 
				{
					estimation = new Point3D();
					Point3D q1 = new Point3D();
					Point3D q2 = new Point3D();
					LineEquation e = new LineEquation();
					geometry.circleIntersect(rangeDE, q1, q2, e);
					LineEquation o = new LineEquation();
					o.fitLine(new Point3D(altAnchorA.getCenter().get_x(), altAnchorA.getCenter().get_y()), new Point3D(altAnchorB.getCenter().get_x(),altAnchorB.getCenter().get_y()));
					geometry.intersect(o, e, estimation);
				} 
				else if (rangeDE.getIntersectionType() > 1) 
				{
					estimation = new Point3D();
					Point3D q1 = new Point3D();
					LineEquation l = new LineEquation();
					geometry.circleIntersect(rangeDE, estimation, q1, l);
				} 
				else 
				{
					estimation = new Point3D(altAnchorA.getCenter());
				}
			} 
			else if (altAnchorA != null) 
			{
				estimation = new Point3D( altAnchorA.getCenter());
			}
			accuracy = altAnchorA.getRadius();
		}
		return estimation;
	}

	/**
	 * Set the altitude offset for the device
	 * 
	 * @param altitudeOffset
	 *            the altitude offset
	 */
	public void setAltitudeOffset(double altitudeOffset) {
		// Overwritten on each valid locate call, with NaN when the first record's altitude offset
		// mode is not 1.
		this.altitudeOffset = altitudeOffset;
	}

	/**
	 * Return the range offset for the device
	 * 
	 * @return the range offset
	 */
	public double getRangeOffset() {
		// NaN unless the last valid locate call saw a range offset mode of 1.
		return rangeOffset;
	}

	/**
	 * Set the heading offset for the device
	 * 
	 * @param headingOffset
	 *            the heading offset
	 */
	public void setHeadingOffset(double headingOffset) {
		// Overwritten on each valid locate call, with NaN when the first record's heading offset
		// mode is not 1.
		this.headingOffset = headingOffset;
	}

	/**
	 * Return the altitude offset for the device
	 * 
	 * @return the altitude offset
	 */
	public double getAltitudeOffset() {
		// NaN unless the last valid locate call saw an altitude offset mode of 1.
		return altitudeOffset;
	}

	/**
	 * Return the heading offset for the device
	 * 
	 * @return the offset
	 */
	public double getHeadingOffset() {
		// NaN unless the last valid locate call saw a heading offset mode of 1.
		return headingOffset;
	}
}
