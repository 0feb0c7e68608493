/*
 * A circle built from a scan record's alternate x/y coordinates and z, with a radius from the
 * record's computed distance, whose emptiness depends only on whether the record had a position.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

public class ScanRecordAltCircle extends Circle {

    private int index = 0;
    private boolean valid;

    public ScanRecordAltCircle() {

    }

    public ScanRecordAltCircle(PISScanIBeaconScanRecord scanRecord){

        valid = false;
        if (scanRecord != null){
            if (scanRecord.hasPosition()) {
                this.setCenter(new Point3D(
                        scanRecord.getAltX(),
                        scanRecord.getAltY(),
                        scanRecord.getZ() ));

                this.setRadius(scanRecord.computeDistance());
                index = scanRecord.getIndex();
                valid = true;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        boolean result = true;
        // Overrides the base check entirely. A circle built from a record with a position counts
        // as non-empty even if `setRadius` stored NaN, and the no-argument constructor leaves
        // `valid` false, so that circle is empty.
        result = !valid;
        return result;
    }


    @Override
    public String toString() {
        String result = "";
        // Only x and y of the center are printed, and the radius follows with no separator.
        result = "center:( " + this.getCenter().get_x() + " ; " + this.getCenter().get_y() + " )";
        result += "r: " + this.getRadius();
        return result;
    }

}
