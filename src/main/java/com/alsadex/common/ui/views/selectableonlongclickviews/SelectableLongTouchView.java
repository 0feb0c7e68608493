/*
 * Lets callers register a long-press listener on either selectable view.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

public interface SelectableLongTouchView {
    public void setOnSelectableLongClickListener(OnSelectableLongClickListener listener);
}
