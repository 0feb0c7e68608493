/*
 * Fits the line through two points, either as y = slope * x + intercept or as the vertical line x
 * = verticalX, with kind recording which form applies.
 */
package unnamed;

public class LineEquation {
  private double slope; // slope
  private double intercept; // intercept
  private double verticalX; // x-intercept for vertical line
  private int kind = 0;                   // 0 undefined, 1 for vertical or 2 for non-vertical

  public LineEquation () {
    kind = 0;
  }

  public double getSlope () {
    return slope;
  }

  /**
   * Example: (1,2) and (3,6) give slope (2-6)/(1-3) = 2 and intercept 2 - 2*1 = 0. A null or empty
   * point leaves every field as it was, and a vertical fit keeps slope and intercept from any
   * earlier fit.
   */
  public void fitLine (Point3D p1, Point3D p2) {
    if ((p1 != null) && (p2 != null)) {
      if ((!p1.isEmpty ()) && (!p2.isEmpty ())) {
        if (p1.get_x () == p2.get_x ()) { // vertical
          kind = 1;
          verticalX = p1.get_x ();
        } else { // non vertical
          kind = 2;
          this.slope = (p1.get_y () - p2.get_y ()) / (p1.get_x () - p2.get_x ());
          this.intercept = p1.get_y () - this.slope * p1.get_x ();
        }
      }
    }
  }

  public double getIntercept(){
    return intercept;
  }

  public boolean isUndefined() {
    return kind == 0;
  }
}
