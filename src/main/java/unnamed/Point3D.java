/*
 * Stores a point as three doubles in which NaN marks a missing coordinate. Every write goes
 * through set_x, set_y or set_z, which turn an infinite value into NaN, so each coordinate is
 * either finite or NaN. isEmpty looks only at x and y, so a point counts as present whatever z
 * holds.
 */
package unnamed;

import java.io.Serializable;

public class Point3D implements Serializable{
  private double xCoord;
  private double yCoord;
  private double zCoord;

  public Point3D () {
    resetDefaults ();
  }

  public Point3D (double x, double y) {
    set_2Dpt (x,y);
  }

  public Point3D (double x, double y, double z) {
    set_3Dpt (x,y,z);
  }

  /**
   * A null source leaves all three coordinates NaN.
   */
  public Point3D (Point3D pt) {
    resetDefaults ();
    if (pt != null) {
      this.set_x (pt.xCoord);
      this.set_y (pt.yCoord);
      this.set_z (pt.zCoord);
    }
  }

  private void resetDefaults () {
    set_x (Double.NaN);
    set_y (Double.NaN);
    set_z (Double.NaN);
  }

  /**
   * Delegates to Object.equals, so two distinct points with equal coordinates are not equal;
   * comparing coordinates needs get_x, get_y and get_z.
   */
  @Override
  public boolean equals (Object o) {
    return super.equals (o);
  }
  public double get_x () {
    return this.xCoord;
  }

  public double get_y () {
    return this.yCoord;
  }

  public double get_z () {
    return this.zCoord;
  }

  public boolean isEmpty() {
    return Double.isNaN(this.xCoord)||Double.isNaN(this.yCoord)||Double.isInfinite(this.xCoord)||Double.isInfinite(this.yCoord) ;
  }

  /**
   * z becomes 0.0 rather than NaN, so Point3D(3, 4) stores (3, 4, 0).
   */
  public void set_2Dpt (double x, double y) {
    resetDefaults ();
    set_x(x);
    set_y(y);
    set_z(0.0);
  }

  public void set_3Dpt (double x, double y, double z) {
    resetDefaults ();
    set_x (x);
    set_y (y);
    set_z (z);
  }

  public void set_x (double x) {
    if (Double.isInfinite (x)) {
      this.xCoord = Double.NaN;
    } else {
      this.xCoord = x;
    }
  }

  public void set_y (double y) {
    if (Double.isInfinite (y)) {
      this.yCoord = Double.NaN;
    } else {
      this.yCoord = y;
    }
  }

  public void set_z (double z) {
    if (Double.isInfinite (z)) {
      this.zCoord = Double.NaN;
    } else {
      this.zCoord = z;
    }
  }

  /**
   * z is not printed.
   */
  @Override
  public String toString () {
    return "point: " + this.xCoord + " " + this.yCoord + " ";
  }
}
