/*
 * Chooses and runs a dispatcher for a module name. The static tryDispatch first asks
 * ModuleDispatcherFactory for a module dispatcher. Only if none is built, or it reports failure,
 * does it look up a fallback builder in a fixed name-to-builder map. Each fallback dispatcher
 * converts the raw data with cast and hands the typed value to dispatch. The map holds one entry,
 * "url", which opens the value as a web link.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.net.Uri;

import com.alsadex.utils.IntentUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class GeneralDispatcher<T> {

    /**
     * Built once in the static block and wrapped as unmodifiable, so any attempt to change it at
     * run time throws.
     */
    private static final Map<String, DispatcherBuilder> HASH_MAP;

    private interface DispatcherBuilder {
        GeneralDispatcher createDispatcher(Context context);
    }

    static {
        Map<String, DispatcherBuilder> aMap = new HashMap<String, DispatcherBuilder>() {{
            put("url", new DispatcherBuilder() {
                @Override
                public GeneralDispatcher createDispatcher(Context context) {
                    return new URLDispatcher(context);
                }
            });
        }};

        HASH_MAP = Collections.unmodifiableMap(aMap);
    }

    /**
     * cast may return null for unusable input; dispatch then decides what null means.
     */
    public final boolean tryDispatch(Object data) {
        T cast = cast(data);
        return dispatch(cast);
    }

    public static boolean tryDispatch(Context context, long eventID, String module, Object data) {
        return tryDispatch(context, eventID, module, data, true);
    }

    /**
     * If the factory yields no dispatcher for "url", the map supplies URLDispatcher, which parses
     * the data into a Uri and opens it. A module name found in neither place returns false.
     * Passing false for tryModuleDispatchers skips the factory entirely.
     */
    public static boolean tryDispatch(Context context, long eventID, String module, Object data, boolean tryModuleDispatchers) {
        boolean dispatched = false;

        if (tryModuleDispatchers) {
            AbstractModuleDispatcher moduleDispatcher = ModuleDispatcherFactory.build(context, module, eventID);
            if (moduleDispatcher != null) {
                dispatched = moduleDispatcher.tryDispatch(data);
                if (dispatched) {
                    // A successful module dispatch ends here, so the fallback map is never
                    // consulted.
                    return dispatched;
                }
            }
        }

        GeneralDispatcher generalDispatcher = null;

        DispatcherBuilder builder = HASH_MAP.get(module);
        if (builder != null) {
            generalDispatcher = builder.createDispatcher(context);
        }

        if (generalDispatcher != null) {
            dispatched = generalDispatcher.tryDispatch(data);
        }
        return dispatched;
    }

    public abstract boolean dispatch(T data);

    protected abstract T cast(Object toCast);

    static class URLDispatcher extends GeneralDispatcher<Uri> {

        private Context mContext;

        public URLDispatcher(Context context) {
            mContext = context;
        }

        @Override
        public boolean dispatch(Uri data) {
            // A null Uri from a failed cast reports false without launching anything.
            return data != null && IntentUtils.launchWebIntent(mContext, data.toString());
        }

        @Override
        protected Uri cast(Object toCast) {
            Uri uri = null;

            // A Uri passes through unchanged; any other value is parsed from its string form, and
            // a parse error is logged and leaves uri null.
            if (toCast != null) {
                if (toCast instanceof Uri) {
                    uri = (Uri) toCast;
                } else {
                    try {
                        uri = Uri.parse(toCast.toString());
                    } catch (Exception e) {
                        Timber.e(e, "Error trying to parse %s to URI", toCast);
                    }
                }
            }

            return uri;
        }
    }

}
