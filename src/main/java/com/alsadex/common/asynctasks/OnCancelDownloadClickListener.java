package com.alsadex.common.asynctasks;

public interface OnCancelDownloadClickListener {

    void onCancelDownloadsClick();
}
