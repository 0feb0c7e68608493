/*
 * Places Android views over a map at screen points kept per child and anchors each view at its
 * bottom centre. Callers add or update Child records by id and group, then call updateChildren.
 * refreshKids then sorts the records, hides off-screen ones, measures each view once and sets its
 * margins. The removal methods detach every view before refreshKids re-adds the survivors, so the
 * list in myChildren alone decides what is shown.
 */
package com.alsadex.modules.maphdm.map.mapoverlay;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapLabelOverlayLayout extends FrameLayout {

    /**
     * Every label record, left in sorted order by the last refresh; the id and group pair
     * identifies a child, because equals compares only those two.
     */
    List<Child> myChildren;

    public MapLabelOverlayLayout(Context context) {
        super(context);
        internalInit();
    }

    public MapLabelOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public MapLabelOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapLabelOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        internalInit();
    }

    /**
     * Add a child view.
     * @param view The view to add.
     * @param id An ID associated with the view.
     * @param x The X coordinate of view.
     * @param y The Y coordinate of view.
     * @param order Z order of the view (lowest is drawn in background).
     */
    public void addChild(View view, long id, long group_id, float x, float y, float order) {
        // Only records the child, without checking for an existing id and group; the view appears
        // at the next refresh.
        Child c = new Child(view, id, group_id, x, y, order);
        myChildren.add(c);
    }

    /**
     * Changes the first child matching both id and group and does nothing if none matches; there
     * is no refresh, so one updateChildren call follows a batch.
     */
    public void updateChild(long id, long group_id,float x, float y, float order){
        int childPositionToChange = -1;
        for (int i = 0; i < myChildren.size(); i++) {
            Child c = myChildren.get(i);
            if( id == c.id && group_id == c.group_id ){
                childPositionToChange = i;
                break;
            }
        }

        if( childPositionToChange >= 0 && childPositionToChange < myChildren.size()){
            Child c = myChildren.get(childPositionToChange);
            c.x = x;
            c.y = y;
            c.order = order;
        }
    }

    /**
     * Used to refresh kids. Call after a batch of updates.
     */
    public void updateChildren() {
        refreshKids();
    }

    public void removeChildGroup(long group_id){
        List<Child> childrenToRemove = new ArrayList<Child>();
        for(Child c : myChildren){
            if(group_id == c.group_id){
                childrenToRemove.add(c);
            }
        }
        // Every view is detached first, so refreshKids re-adds each remaining child through
        // addViewInLayout with new params.
        removeAllViews();
        myChildren.removeAll(childrenToRemove);
        refreshKids();
    }

    /**
     * Remove a child view identified by this id (see addChild)
     */
    @Deprecated
    public void removeChild(long id) {
        // Matches by id alone, ignoring group, and takes the first hit; with no match the list is
        // unchanged but the views are still rebuilt.
        Child childToRemove = null;
        for (Child c : myChildren) {
            if (id == c.id) {
                childToRemove = c;
                break;
            }
        }
        removeAllViews();
        myChildren.remove(childToRemove);
        refreshKids();
    }

    public void removeChild(View view) {
        Child childToRemove = null;
        for (Child c : myChildren) {
            if (view.equals(c.view)) {
                childToRemove = c;
                break;
            }
        }
        removeAllViews();
        myChildren.remove(childToRemove);
        refreshKids();
    }

    /**
     * Remove all the children. Will trigger a refresh.
     */
    public void removeAllChildren() {
        removeAllViews();
        myChildren.clear();
        refreshKids();
    }

    private void internalInit() {
        myChildren = new ArrayList<MapLabelOverlayLayout.Child>();
    }

    private void refreshKids() {

        long start = System.currentTimeMillis();

        long nanostart = System.nanoTime();

        // Before layout these are 0, so any child with x above 0 counts as off screen.
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        // The order runs from largest to smallest (see compareTo), and each child is then moved or
        // appended to the end in turn, so the smallest order ends up drawn on top. The sort is
        // stable, so equal orders keep their insertion order.
        Collections.sort(myChildren);

        for (Child child : myChildren) {
            // Negative order, or an anchor left of, right of or above the screen, hides the child;
            // the bottom test waits for the measured height.
            if (child.order < 0 || child.x < 0 || child.x > parentWidth || child.y < 0) {
                child.view.setVisibility(View.GONE);
                continue;
            }

            // -1 marks an unmeasured view; it is measured once at wrap-content size and that size
            // is reused on every later refresh.
            if(child.width == -1 || child.height == -1) {
                child.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                child.view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                child.width = child.view.getMeasuredWidth();
                child.height = child.view.getMeasuredHeight();
            }
            // A child stays visible until its anchor lies more than one label height below the
            // bottom; a parent height of 800 and a height of 30 hide it from y = 831.
            if (child.y > (parentHeight + child.height)) {
                child.view.setVisibility(View.GONE);
                continue;
            } else {
                child.view.setVisibility(View.VISIBLE);
            }

            // Bottom centre at the anchor: x 100, y 200, width 40 and height 30 give left 80 and
            // top 170.
            int x = (int) (child.x - child.width / 2f);
            int y = (int) child.y - child.height;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(child.view.getLayoutParams());
            params.leftMargin = x;
            params.topMargin = y;
            // Negative right and bottom margins give back the room the left and top margins take
            // when FrameLayout measures, so a label near the right or bottom edge keeps its size.
            params.rightMargin = -child.width;
            params.bottomMargin = -child.height;

            // Both branches place the view last among the children, which is what makes the sort
            // order the drawing order.
            if (child.view.getParent() != null) {
                child.view.setLayoutParams(params);
                bringChildToFront(child.view);
            } else {
                addViewInLayout(child.view, -1, params, true);
            }

        }
        invalidate();
    }

    private class Child implements Comparable<Child>{

        int width = -1;
        int height = -1;
        View view;
        long id;
        float x;
        float y;
        float order;
        long group_id;

        private Child(View view,long id, long group_id,float x,float y,float order){
            this.view  = view;
            this.id = id;
            this.group_id = group_id;
            this.x=x;
            this.y=y;
            this.order=order;
        }

        @Override
        public int compareTo(@NonNull Child another) {
            if (this.order>another.order) {
                return -1;
            }else if(this.order<another.order){
                return 1;
            }else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Child child = (Child) o;

            // Equality ignores the view and the position; List.remove and removeAll in this class
            // depend on it.
            if (id != child.id) return false;
            return group_id == child.group_id;

        }

        @Override
        public int hashCode() {
            return (int) (id ^ (id >>> 32));
        }

        @Override
        public String toString() {
            return "Child{" +
                    "view=" + view +
                    ", id=" + id +
                    ", x=" + x +
                    ", y=" + y +
                    ", order=" + order +
                    '}';
        }
    }
}
