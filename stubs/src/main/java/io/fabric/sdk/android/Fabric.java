// Stand-in for the Fabric SDK (not served): remembers that it was set up, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric sInstance;

    public static Fabric with(Fabric fabric) {
        sInstance = fabric;
        return fabric;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
