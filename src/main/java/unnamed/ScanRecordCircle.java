/*
 * A circle built from a scan record's x, y and z position, with a radius from the record's
 * computed distance, whose emptiness depends only on whether the record had a position.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

public class ScanRecordCircle extends Circle {

    private int index = 0;
    private boolean valid;

    public ScanRecordCircle() {

    }

    public ScanRecordCircle(PISScanIBeaconScanRecord scanRecord) {

        valid = false;
        if (scanRecord != null) {
            if (scanRecord.hasPosition()) {
                setCenter(new Point3D(
                        scanRecord.getX(),
                        scanRecord.getY(),
                        scanRecord.getZ()
                ));

                setRadius(scanRecord.computeDistance());
                index = scanRecord.getIndex();
                valid = true;
            }
        }
    }



    @Override
    public boolean isEmpty() {
        boolean result = true;
        // Only the `valid` flag counts. A record with a position gives a non-empty circle even if
        // the computed distance was rejected and the radius is NaN.
        result = !valid;
        return result;
    }


    @Override
    public String toString() {
        String result = "";
        result = "center:( " + this.getCenter().get_x() + " ; " + this.getCenter().get_y() + " )";
        // Appended directly after the closing parenthesis, with no separator before "r:".
        result += "r: " + this.getRadius();
        return result;
    }

}
