/*
 * Stateless planar geometry and statistics helpers: Euclidean distances, line and circle
 * intersections, and population mean, variance and standard deviation. variance builds on mean and
 * standardDeviation on variance, each copying its input array first. The intersection methods
 * write into caller-supplied Point3D and LineEquation objects and leave them untouched when inputs
 * are rejected.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;

public class GeoMath {
    private static final String TAG = GeoMath.class.getSimpleName();

    public GeoMath() {
    }

    /**
     * Geo coordinates are used only when all four are finite; if any is NaN or infinite, both
     * positions fall back to x and y, so the two systems are never mixed.
     */
    public double distance(PISPosition pos1, PISPosition pos2) {
        double dx;
        double dy;
        if (!Double.isInfinite(pos1.get_geox()) && !Double.isNaN(pos1.get_geox()) && !Double.isInfinite(pos1.get_geoy()) && !Double.isNaN(pos1.get_geoy()) && !Double.isInfinite(pos2.get_geox()) && !Double.isNaN(pos2.get_geox()) && !Double.isInfinite(pos2.get_geoy()) && !Double.isNaN(pos2.get_geoy())) {
            dx = pos2.get_geox() - pos1.get_geox();
            dy = pos2.get_geoy() - pos1.get_geoy();
        } else {
            dx = pos2.get_x() - pos1.get_x();
            dy = pos2.get_y() - pos1.get_y();
        }

        // Example: dx = 3 and dy = 4 give sqrt(9 + 16) = 5.
        return Math.sqrt(Math.pow(dx, 2.0D) + Math.pow(dy, 2.0D));
    }

    /**
     * Only x and y enter the result.
     */
    public double distance(Point3D p1, Point3D p2) {
        double dx = p2.get_x() - p1.get_x();
        double dy = p2.get_y() - p1.get_y();
        return Math.sqrt(Math.pow(dx, 2.0D) + Math.pow(dy, 2.0D));
    }

    /**
     * Example: {2, 4, 9} gives 15 / 3 = 5; an empty array gives 0 / 0, which is NaN.
     */
    public double mean(double[] values) {
        double[] p = new double[values.length];
        System.arraycopy(values, 0, p, 0, p.length);
        double n = p.length;
        double sum_xi = 0.0D;

        for (double v : p) {
            sum_xi += v;
        }

        return sum_xi / n;
    }

    public void intersect(LineEquation line1, LineEquation line2, Point3D inter) {
        // Example: y = 2x + 1 and y = -x + 4 give x = (4 - 1) / (2 + 1) = 1 and y = 3; equal
        // slopes divide by zero.
        if (line1 != null && line2 != null && inter != null && !line1.isUndefined() && !line2.isUndefined()) {
            double b1 = line1.getIntercept();
            double b2 = line2.getIntercept();
            double m1 = line1.getSlope();
            double m2 = line2.getSlope();
            double dbX = (b2 - b1) / (m1 - m2);
            double dbY = m1 * dbX + b1;
            inter.set_2Dpt(dbX, dbY);
        }

    }

    public void circleIntersect(CirclePair cp, Point3D iPoint1, Point3D iPoint2, LineEquation lineEq) {
        double quadA = cp.computeQuadraticA();
        double quadB = cp.computeQuadraticB();
        double quadC = cp.computeQuadraticC();
        double x_radical = cp.computeRadicalX();
        double d_discriminant = cp.computeDiscriminant();
        double denom_x = cp.circleA.getCenter().get_x() - cp.circleB.getCenter().get_x();
        // small offset keeps the slope finite when both centers share the same y
        double denom_y = cp.circleA.getCenter().get_y() - cp.circleB.getCenter().get_y() + 1.0E-6D;

        // A zero quadratic A or a zero discriminant leaves the output points and line untouched,
        // so a tangent pair reports no intersection.
        if (quadA != 0.0D && d_discriminant != 0.0D && !cp.circleA.isEmpty() && !cp.circleB.isEmpty() && iPoint1 != null && iPoint2 != null && lineEq != null && denom_y != 0.0D) {
            // This is the quadratic formula with the pair's discriminant value as the
            // plus-or-minus term; y then comes from the line through both points, with x_radical
            // as offset and -denom_x / denom_y as slope.
            double x_1 = (-quadB + d_discriminant) / (2.0D * quadA);
            double x_2 = (-quadB - d_discriminant) / (quadA * 2.0D);
            double y_1 = x_radical - denom_x / denom_y * x_1;
            double y_2 = x_radical - denom_x / denom_y * x_2;
            iPoint1.set_2Dpt(x_1, y_1);
            iPoint2.set_2Dpt(x_2, y_2);
            lineEq.fitLine(iPoint1, iPoint2);
        }
    }

    /**
     * Divides by n, not n - 1: {2, 4, 9} with mean 5 gives (9 + 1 + 16) / 3 ≈ 8.67.
     */
    public double variance(double[] values) {
        double[] p = new double[values.length];
        System.arraycopy(values, 0, p, 0, p.length);
        double n = p.length;
        double mean = this.mean(p);
        double sum_var = 0.0D;

        for (double v : p) {
            sum_var += (mean - v) * (mean - v);
        }

        return sum_var / n;
    }

    /**
     * Example: {2, 4, 9} gives sqrt(8.67) ≈ 2.94.
     */
    public double standardDeviation(double[] values) {
        double[] p = new double[values.length];
        System.arraycopy(values, 0, p, 0, p.length);
        double var = this.variance(p);
        return Math.sqrt(var);
    }
}
