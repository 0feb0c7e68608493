package com.alsadex.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.Matrix;

public class MathUtils {

    public static final float fEarthRadius = 6378.137f;
    public static final float EPSILON = 0.0000000001f;

    /**
     * Triangulate simple polygon
     *
     * @return the triangle vertex indices, or null if the polygon cannot be triangulated
     */
    public static int[] triangulate(PointF[] contour) {
        // allocate and initialize list of Vertices in polygon
        int n = contour.length;

        if (n < 3) {
            return null;
        }

        // Ear clipping emits exactly n-2 triangles, so 3*(n-2) indices fit well inside n*3; the
        // array is trimmed on return.
        int[] triangleIndices = new int[n * 3];
        int trianglesIndicesCount = 0;

        int[] verticesIndices = new int[n];

        /* we want a counter-clockwise polygon in contour */
        if (0.0f < area(contour)) {
            for (int v = 0; v < n; v++) {
                verticesIndices[v] = v;
            }
        } else {
            for (int v = 0; v < n; v++) {
                verticesIndices[v] = (n - 1) - v;
            }
        }

        int nv = n;

        /*  remove nv-2 Vertices, creating 1 triangle every time */
        int count = 2 * nv;

        /* error detection */
        for (int m = 0, v = nv - 1; nv > 2;)
        {
            /* if we loop, it is probably a non-simple polygon */
            if ((count--) <= 0) {
                return null;
            }

            /* three consecutive vertices in current polygon, <u,v,w> */
            int u = v;
            // After a removal v may equal nv, so the previous index wraps back to the start.
            if (nv <= u) {
                u = 0;     /* previous */
            }
            v = u + 1;
            if (nv <= v) {
                v = 0;     /* new v    */
            }
            int w = v + 1;
            if (nv <= w) {
                w = 0;     /* next     */
            }

            /* snip the triangle */
            if (snip(contour, u, v, w, nv, verticesIndices)) {
                int a, b, c, s, t;

                /* true names of the vertices */
                a = verticesIndices[u];
                b = verticesIndices[v];
                c = verticesIndices[w];

                triangleIndices[trianglesIndicesCount++] = a;
                triangleIndices[trianglesIndicesCount++] = b;
                triangleIndices[trianglesIndicesCount++] = c;

                // m counts clipped triangles but is never read.
                m++;

                /* remove v from remaining Vertices */
                s = v;
                // Shifting left keeps the remaining vertices in polygon order, which the next
                // u,v,w triple relies on.
                for (t = v + 1; t < nv; t++) {
                    verticesIndices[s] = verticesIndices[t];
                    s++;
                }
                nv--;

                /* reset error detection counter */
                count = 2 * nv;
            }
        }

        int[] triangulatedSurface = new int[trianglesIndicesCount];
        System.arraycopy(triangleIndices, 0, triangulatedSurface, 0, trianglesIndicesCount);
        return triangulatedSurface;
    }

    /**
     * Signed area of the polygon, positive if it is counter-clockwise
     */
    private static float area(PointF[] contour) {
        int n = contour.length;
        float A = 0.0f;
        int p = n - 1;
        for (int q = 0; q < n; q++) {
            A += contour[p].x * contour[q].y - contour[q].x * contour[p].y;
            p = q;
        }
        return A * 0.5f;
    }

    /**
     * snip is true if triangle a-->b-->c is a "real" triangle, i.e.
     * does not contain any Vertices of polygon in its interior
     */
    private static boolean snip(PointF[] contour, int u, int v, int w, int n,
                                int[] verticesIndices) {

        float Ax, Ay, Bx, By, Cx, Cy, Px, Py;

        Ax = contour[verticesIndices[u]].x;
        Ay = contour[verticesIndices[u]].y;

        Bx = contour[verticesIndices[v]].x;
        By = contour[verticesIndices[v]].y;

        Cx = contour[verticesIndices[w]].x;
        Cy = contour[verticesIndices[w]].y;

        // A cross product below EPSILON means the corner is clockwise (reflex) or the three points
        // are collinear, so it cannot be an ear.
        if (EPSILON > (((Bx - Ax) * (Cy - Ay)) - ((By - Ay) * (Cx - Ax)))) {
            return false;
        }

        // Only vertices still in the working list are tested, since clipped ones are already
        // covered by emitted triangles.
        for (int p = 0; p < n; p++) {
            if ((p == u) || (p == v) || (p == w)) {
                continue;
            }
            Px = contour[verticesIndices[p]].x;
            Py = contour[verticesIndices[p]].y;

            if (insideTriangle(Ax, Ay, Bx, By, Cx, Cy, Px, Py)) {
                return false;
            }
        }
        return true;
    }

    private static boolean insideTriangle(float Ax, float Ay,
                                          float Bx, float By,
                                          float Cx, float Cy,
                                          float Px, float Py) {

        float ax, ay, bx, by, cx, cy, apx, apy, bpx, bpy, cpx, cpy;
        float cCROSSap, bCROSScp, aCROSSbp;

        ax = Cx - Bx;
        ay = Cy - By;
        bx = Ax - Cx;
        by = Ay - Cy;
        cx = Bx - Ax;
        cy = By - Ay;
        apx = Px - Ax;
        apy = Py - Ay;
        bpx = Px - Bx;
        bpy = Py - By;
        cpx = Px - Cx;
        cpy = Py - Cy;

        aCROSSbp = ax * bpy - ay * bpx;
        cCROSSap = cx * apy - cy * apx;
        bCROSScp = bx * cpy - by * cpx;

        // Points on an edge count as inside, so a vertex touching the candidate triangle blocks
        // the clip.
        return ((aCROSSbp >= 0.0f) && (bCROSScp >= 0.0f) && (cCROSSap >= 0.0f));
    }

    /*
     *  Finds the next power of 2 for a number, e.g.:
     *  13 --> 16
     */
    public static int nearestPowerOf2 (int number) {
        // Decrementing first keeps exact powers unchanged, e.g. 16 gives 16 and 13 gives 16; 0
        // gives 0 and values above 2^30 overflow to negative.
        number--;
        // The shifts copy the highest set bit into every lower bit, so 12 (1100) becomes 15 (1111)
        // before adding one.
        number |= number >> 1;
        number |= number >> 2;
        number |= number >> 4;
        number |= number >> 8;
        number |= number >> 16;

        return number + 1;
    }

    /**
     * Get distance between two points.
     * @param startPoint
     * @param endPoint
     * @return Distance in pixels.
     */
    public static float getDist(Point startPoint, Point endPoint) {
        return getDist(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
    }

    /**
     * Get distance between two points.
     * @param x1 Start point X.
     * @param y1 Start point Y.
     * @param x2 End point X.
     * @param y2 End point Y.
     * @return Distance in pixels.
     */
    public static float getDist(int x1, int y1, int x2, int y2){
        // The result is truncated to a whole number, e.g. points 3 and 4 apart give 5 but a true
        // 5.9 gives 5.
        return (int)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static float getDist(float x1, float y1, float x2, float y2){
        // Truncated to a whole number like the int overload, despite float input.
        return (int)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Multiply 4x4 matrix with 3D vec (x, y, z)
     */
    public static float[] matrix4MultiplyVector3(float[] m, float[] pnt) {
        float[] op = new float[4];
        // W of 0 treats the input as a direction, so the matrix translation column does not affect
        // the result.
        float[] pnt4 = new float[]{pnt[0], pnt[1], pnt[2], 0};

        Matrix.multiplyMV(op, 0, m, 0, pnt4, 0);

        return op;
    }

    /**
     * Multiply 4x4 matrix with 3D vec (x, y, z, 1)
     */
    public static float[] matrix4MultiplyAndProjectVector3(float[] m, float[] pnt) {
        float[] op = new float[4];
        // W of 1 applies translation; dividing by the resulting w maps homogeneous coordinates
        // back to 3D, and w of 0 yields infinities.
        float[] pnt4 = new float[]{pnt[0], pnt[1], pnt[2], 1};

        Matrix.multiplyMV(op, 0, m, 0, pnt4, 0);

        float w = op[3];
        float[] pos = new float[]{op[0] * (1f / w), op[1] * (1f / w), op[2] * (1f / w)};

        return pos;
    }

    /**
     * Returns m with its translation column replaced by m applied to tOrigin, equal to m times a
     * translation by tOrigin.
     */
    public static float[] matrix4TranslateWithVector3(float m[], float tOrigin[]) {
        float[] mTranslate = new float[]{
                m[0], m[1], m[2], m[3],
                m[4], m[5], m[6], m[7],
                m[8], m[9], m[10], m[11],
                m[0] * tOrigin[0] + m[4] * tOrigin[1] + m[8] * tOrigin[2] + m[12],
                m[1] * tOrigin[0] + m[5] * tOrigin[1] + m[9] * tOrigin[2] + m[13],
                m[2] * tOrigin[0] + m[6] * tOrigin[1] + m[10] * tOrigin[2] + m[14],
                m[15]
        };

        return mTranslate;
    }

    /**
     * Multiply 3x3 matrix with 3D vec (x, y, z)
     */
    public static double[] matrix3MultiplyVector3(Jama.Matrix m, Jama.Matrix pnt) {
        double[][] mArr = m.getArray();
        double[][] ptArr = pnt.getArray();

        // Each output component is the dot product of a row of m with the vector.
        double[] op = new double[]{
                mArr[0][0] * ptArr[0][0] + mArr[0][1] * ptArr[1][0] + mArr[0][2] * ptArr[2][0],
                mArr[1][0] * ptArr[0][0] + mArr[1][1] * ptArr[1][0] + mArr[1][2] * ptArr[2][0],
                mArr[2][0] * ptArr[0][0] + mArr[2][1] * ptArr[1][0] + mArr[2][2] * ptArr[2][0]
        };

        return op;
    }

    /**
     * Calculates the distance between 2 WGS84 coordinates
     * @param lat1 latitude 1
     * @param lon1 longitude 1
     * @param lat2 latitude 2
     * @param lon2 longitude 2
     * @return the distance in Meters
     */
    public static double distanceOnEarth(double lat1, double lon1, double lat2, double lon2) {
        // Pi is rounded to float precision, so degree to radian conversion carries float error.
        float pi = (float) Math.PI;
        double dLat = (lat2 - lat1) * pi / 180;
        double dLon = (lon2 - lon1) * pi / 180;

        // Haversine formula; a is the squared half-chord between the points on a unit sphere.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(pi * lat1 / 180) * Math.cos(pi * lat2 / 180) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The radius is in kilometres, so the product is converted to metres on return.
        double d = fEarthRadius * c;
        return d * 1000;
    }


    public static boolean between(int value, int min, int max, boolean minInclusive, boolean maxInclusive) {
         // Equal min and max is allowed; with either bound exclusive such a range contains
         // nothing.
         if (min > max) {
            throw new IllegalArgumentException("min cant be > max");
        }

        return (value >= min
                && value <= max
                && ((minInclusive) || (value != min))
                && ((maxInclusive) || (value != max)));
    }


    public static float max(float... numbers) {
        // Empty input returns -Float.MAX_VALUE while a null array returns 0.
        float max = -Float.MAX_VALUE;
        if (numbers != null) {
            for (float current : numbers) {
                if (current > max) {
                    max = current;
                }
            }
        } else {
            max = 0;
        }
        return max;
    }
}
