/*
 * A circle with a copied 3D center and a radius, where an unusable radius is stored as NaN and
 * either a null center or a NaN radius makes the circle count as empty.
 */
package unnamed;

public class Circle {

    private Point3D center;
    private double radius;


    public Circle() {
        this.reset();
    }

    public Circle(Point3D newCenter, double newRadius) {
        this.reset();
        this.setCenter(newCenter);
        this.setRadius(newRadius);
    }

    private void reset() {
        this.center = null;
        this.radius = Double.NaN;
    }

    /**
     * Accepts only finite radii above zero and stores NaN for anything else. For example, 3.5 is
     * kept, while -2.0, 0.0, NaN and infinity all become NaN, which makes `isEmpty` report true.
     */
    public void setRadius(double radius) {
        boolean isValid = true;
        if (Double.isNaN(radius) ) isValid = false;
        if (! isValid) radius = Double.NaN;
        if (radius <= 0.0) isValid = false;
        if (isValid) {
            if (Double.isInfinite(radius)) isValid = false;
        }

        if (isValid) {
            this.radius = radius;
        } else {
            this.radius = Double.NaN;
        }
    }

    public void setCenter(Point3D newCenter) {

        if (newCenter != null) {
            // The point is copied through `Point3D`'s copy constructor, not stored by reference.
            this.center = new Point3D(newCenter);
        }else
        {
            this.center = null;
        }
    }


    /**
     * True when the center is null, the center itself reports empty, or the radius was rejected.
     */
    public boolean isEmpty() {
        boolean result = false;
        if( (this.center == null) || this.center.isEmpty() || Double.isNaN( this.radius) ) {
            result = true;}
        return result;
    }


    public Point3D getCenter() {
        return (center);
    }




    public double getRadius() {
        return (radius);
    }

}
