package com.alsadex.common.ui.views.selectableonlongclickviews;

public interface OnSelectableLongClickListener {

    void onSelectableLongClick(SelectableLongTouchView view);
}
