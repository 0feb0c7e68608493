package com.alsadex.utils;

public class OrientationUtils {
    // ---------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------
    private OrientationUtils() {
    }

    // ---------------------------------------------------------------------
    // Public service
    // ---------------------------------------------------------------------
    /**
     * Fourni l'angle le plus proche de l'angle passé en paramètre
     * par rapport aux 4 orientations possibles: {0,90,180,270}
     * Par exemple :
     * - si angle=50 alors result = 90
     * - si angle=200 alors result = 180
     * @param angle angle en degrés, ramené modulo 360 (un reste négatif donne 0)
     * @return 0, 90, 180 ou 270
     */
    public static int getClosestOrientationAngle(int angle) {
        // Boundaries: 45 gives 0, 135 gives 180 and 315 gives 0.
        int result;
        // Java's % keeps the sign of the angle, so -100 stays -100 and falls under the first test,
        // giving 0. Likewise -300 gives 0, not 90.
        angle %= 360;
        if (angle <= 45) {
            result = 0;
        }
        else if (angle < 135) {
            result = 90;
        }
        else if (angle < 225) {
            result = 180;
        }
        else if (angle < 315) {
            result = 270;
        }
        else {
            result = 0;
        }
        return result;
    }
}
