/*
 * A list adapter base that sends each row to a delegate chosen by a per-row type string. At
 * construction it reads the DelegateAdaptersClasses annotation on the runtime class, creates each
 * listed delegate with its no-argument constructor, and maps every type string from that
 * delegate's DelegateAdapterType annotation to the delegate and its ViewType. Subclasses supply
 * getItemViewTypeStr and getItem. getItemViewType and getView look up that string, and getView
 * then lets the ViewType inflate or reuse the row before handing it to the delegate. Rows with no
 * match get a bare TextView.
 */
package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.EnumMap;

public abstract class DelegateAdapterDispatcher<E> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    /**
     * Maps each type string to its delegate and ViewType; it holds at most 250 entries, and beyond
     * that the least recently used entries are evicted.
     */
    private LruCache<String, DelegateViewTypeWrapper> mStringDelegateAdapterMap;
    /**
     * Gives each distinct ViewType a dense index starting at 0, in the order delegates are first
     * seen.
     */
    private EnumMap<ViewType, Integer> mViewTypeIntegerEnumMap;
    /**
     * Number of distinct ViewTypes registered, so every index in mViewTypeIntegerEnumMap is below
     * it.
     */
    private int mViewTypeCount;
    private Boolean mIsEditingMode;

    public DelegateAdapterDispatcher(final Context context, final boolean isEditingMode) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIsEditingMode = isEditingMode;

        // Must run here, because getItemViewType, getView and getViewTypeCount all read the state
        // it fills.
        initDelegates();

    }

    /**
     * Fills both maps from annotations. Example: delegates with view types TEXT, EDIT_TEXT and
     * TEXT give TEXT=0 and EDIT_TEXT=1, with a count of 2. If two delegates list the same type
     * string, it ends up mapped to the later one, because put replaces the earlier entry.
     */
    private void initDelegates() {
        mStringDelegateAdapterMap = new LruCache<String, DelegateViewTypeWrapper>(250);
        mViewTypeIntegerEnumMap = new EnumMap<ViewType, Integer>(ViewType.class);
        mViewTypeCount = 0;

        // Read from the runtime class of this instance; when it is absent nothing is registered
        // and every row falls back to getNullView.
        DelegateAdaptersClasses delegateAdaptersClassesAnnotation = this.getClass().getAnnotation(DelegateAdaptersClasses.class);
        if (delegateAdaptersClassesAnnotation != null) {
            Class<? extends DelegateAdapter<?>>[] delegateAdapters = delegateAdaptersClassesAnnotation.delegateAdapters();
            if (delegateAdapters != null) {
                for (Class<? extends DelegateAdapter<?>> delegateAdapterClass : delegateAdapters) {
                    // A wrongly configured class fails here during construction rather than later
                    // when a row is drawn.
                    if (!DelegateAdapter.class.isAssignableFrom(delegateAdapterClass)) {
                        throw new RuntimeException("The class " + delegateAdapterClass.getName() + " is not a subclass of " + DelegateAdapter.class.getName());
                    }
                    DelegateAdapterType delegateAdapterType = delegateAdapterClass.getAnnotation(DelegateAdapterType.class);
                    if (delegateAdapterType == null) {
                        throw new RuntimeException("The class " + delegateAdapterClass.getName() + " should have the annotation DelegateAdapterField");
                    }
                    ViewType viewType = delegateAdapterType.viewType();
                    String[] typeStr = delegateAdapterType.type();
                    DelegateAdapter<E> delegateAdapterInstance;
                    try {
                        // Needs an accessible no-argument constructor; any failure is rethrown as
                        // a RuntimeException that keeps the cause.
                        delegateAdapterInstance = (DelegateAdapter<E>) delegateAdapterClass.newInstance();
                    } catch (final Exception e) {
                        throw new RuntimeException("Error while instanciating " + delegateAdapterClass
                                + " with default constructor: " + e.getMessage(), e);
                    }

                    // Only the first delegate of each ViewType takes a new index, so later
                    // delegates of that ViewType reuse it.
                    if (mViewTypeIntegerEnumMap.get(viewType) == null) {
                        mViewTypeIntegerEnumMap.put(viewType, mViewTypeCount);
                        mViewTypeCount++;
                    }
                    if (delegateAdapterInstance != null) {
                        DelegateViewTypeWrapper delegateViewTypeWrapper = new DelegateViewTypeWrapper(viewType, delegateAdapterInstance, mIsEditingMode);

                        for (String type : typeStr) {
                            mStringDelegateAdapterMap.put(type, delegateViewTypeWrapper);
                        }

                    }
                }
            }
        }
    }

    protected View getNullView() {
        return new TextView(mContext);
    }

    /**
     * Returns -1, the value of Adapter.IGNORE_ITEM_VIEW_TYPE, when the type string is null or not
     * registered, so such rows are not recycled as any registered type.
     */
    @Override
    public final int getItemViewType(int position) {
        int ret = -1;
        final String itemViewTypeStr = getItemViewTypeStr(position);
        if (itemViewTypeStr != null) {
            final DelegateViewTypeWrapper delegateAdapter = mStringDelegateAdapterMap.get(itemViewTypeStr);
            if (delegateAdapter != null) {
                ret = mViewTypeIntegerEnumMap.get(delegateAdapter.mViewType);
            }
        }
        return ret;
    }

    protected abstract String getItemViewTypeStr(int position);

    /**
     * The ViewType either inflates a fresh row or reuses convertView, and the delegate then fills
     * that row; the delegate also receives this dispatcher, the item from getItem, the type string
     * and the editing flag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String itemtype = getItemViewTypeStr(position);
        // LruCache rejects null keys
        final DelegateViewTypeWrapper delegateAdapterWrapper = itemtype == null ? null : mStringDelegateAdapterMap.get(itemtype);
        final View ret;
        // A null wrapper covers both a null type string and one that is not registered.
        if (delegateAdapterWrapper == null) {
            ret = getNullView();
        } else {
            final DelegateAdapter<E> delegateAdapter = delegateAdapterWrapper.mDelegateAdapter;
            if (delegateAdapter == null) {
                ret = getNullView();
            } else {
                ret = delegateAdapter.getView(this,
                        delegateAdapterWrapper.mViewType.buildView(mLayoutInflater, convertView, parent),
                        parent, mLayoutInflater, getItem(position), itemtype, position, mIsEditingMode);
            }
        }

        return ret;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    public abstract E getItem(int position);

    /**
     * Pairs a delegate with the ViewType that builds its row; one instance is shared by every type
     * string of that delegate.
     */
    private class DelegateViewTypeWrapper {
        ViewType mViewType;
        DelegateAdapter<E> mDelegateAdapter;

        DelegateViewTypeWrapper(final ViewType viewType, final DelegateAdapter delegateAdapter, final boolean isEditingMode) {
            mViewType = viewType;
            mDelegateAdapter = delegateAdapter;
        }
    }

}
