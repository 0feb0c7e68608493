/*
 * Converts UTM coordinates held in a position's x (easting) and y (northing) into longitude and
 * latitude in degrees, using the inverse transverse Mercator series. The results are written back
 * into the same position's geox and geoy. The single static method mutates its argument and
 * returns nothing; a null position or a non-finite x or y leaves it unchanged.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;

public class CoordinateConverter {
    private static CoordinateConverter instance = new CoordinateConverter();
    private CoordinateConverter(){
        }

    public static  void  convertUtmToGeo(Double zone, PISPosition geopoint)    {

        // a is the ellipsoid's equatorial radius in metres and k0 the UTM scale factor; f is used
        // throughout in the places where the series takes the squared eccentricity.
        Double a = 6378137.0;
        Double f = 0.00669438;
        Double k0 =0.9996;
        Double e1 = (1 - Math.sqrt(1 - f)) / ( 1 + Math.sqrt(1 - f));


        if((geopoint != null) && ((Double.isNaN(geopoint.get_x())== false) && (Double.isInfinite(geopoint.get_x())== false) && (Double.isNaN(geopoint.get_y())== false) &&
                 (Double.isInfinite(geopoint.get_y())== false))) {

            double x = geopoint.get_x() - 500000.0;
            double y = geopoint.get_y();

            // Central meridian of the zone, for example zone 31 gives 30*6 - 180 + 3 = 3 degrees;
            // it is added back to the longitude offset computed below.
            double lng0 =(zone - 1) * 6 - 180 + 3;
            double eprimesq = f / (1 - f);


            double M = y / k0;
            double e = f / ( 1 - f);
            double mu = M / (a *(1-f/4-3*f*f/64-5*Math.pow(f,3)/256));

            double phi1 = mu +(3*e1/2-27*Math.pow(e1, 3)/32) * Math.sin(2*mu)+(21*e1*e1/16-55*Math.pow(e1,4)/32)* Math.sin(4*mu) +(151*Math.pow(e1,3)/96 ) * Math.sin(6*mu);
            double n1 = a/Math.sqrt(1-f*Math.sin(phi1)*Math.sin(phi1));
            Double t1 =Math.tan(phi1)*Math.tan(phi1);
            Double tsq1 =e*Math.cos(phi1)*Math.cos(phi1);
            double r1 =a* (1-f)/Math.pow(1-f*Math.sin(phi1)*Math.sin(phi1),1.5);


            double d =x/(n1*k0);
            double lat = phi1 - (n1 * Math.tan(phi1)/ r1)*(d*d/2-(5+3*t1+10*tsq1-4*tsq1*tsq1-9*eprimesq)*Math.pow(d,4)/24+(61+90*t1+298*tsq1+45*t1*t1-252*eprimesq-3*tsq1*tsq1)*Math.pow(d,6)/720);
            lat = lat*180/Math.PI;
            double lng =(d - (1+2*t1+tsq1)*Math.pow(d,3)/6 + (5-2*tsq1+28*t1-3*tsq1*tsq1+8*eprimesq+24*t1*t1)*Math.pow(d,5)/120)/ Math.cos(phi1);
            lng=lng0+lng*180/Math.PI;

            geopoint.set_geox(Double.valueOf(lng));
            geopoint.set_geoy(Double.valueOf(lat));

        }
    }



}
