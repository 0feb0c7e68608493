// Stand-in for the com.hdm_i.dm indoor map SDK (not served): the visibility pass a MapView runs over its scene's
// objects, letting a delegate set each object's visibility mask (0 hides it).
package com.hdm_i.dm.android.mapcore;

public final class Visibility {

    public interface Delegate {
        void beforeStart(ObjectsQuery query);

        void process(ObjectsQuery query);

        void afterFinish(ObjectsQuery query);
    }

    public static final class World {
        public final int level;

        World(int level) {
            this.level = level;
        }
    }

    public static final class Objects {
        public final int count;
        public final long[] id;
        public final int[] level;
        public final short[] type;
        public final short[] subtype;
        public final int[] visibility;
        public final float[] distanceSqr;

        Objects(int count) {
            this.count = count;
            id = new long[count];
            level = new int[count];
            type = new short[count];
            subtype = new short[count];
            visibility = new int[count];
            distanceSqr = new float[count];
        }
    }

    public static final class ObjectsQuery {
        public final World world;
        public final Objects objects;

        ObjectsQuery(World world, Objects objects) {
            this.world = world;
            this.objects = objects;
        }
    }
}
