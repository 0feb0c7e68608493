/*
 * Sends the request in the background through DdeDocProvider.sendDdeDoc, using five parameters
 * passed in a fixed order. A loading dialog that cannot be cancelled is shown before the work
 * starts. Afterwards that dialog is dismissed and the returned message, if any, shows its own
 * dialog.
 */
package com.alsadex.modules.basic.details;

import android.support.v4.app.FragmentManager;

import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.providers.DdeDocProvider;

public class DdeDocTask extends GoomeoAsyncTask<Object, String, ResultMessage> {

    private GEBasicFragmentActivity mAbstractBasicActivity;
    private LoadingDialog mLoadingDialog;
    private FragmentManager mFragmentManager;

    public DdeDocTask(GEBasicFragmentActivity activity, FragmentManager fragmentManager) {
        mAbstractBasicActivity = activity;
        mFragmentManager = fragmentManager;
    }

    @Override
    protected void onPreExecute() {
        mLoadingDialog = LoadingDialog.newInstance(null, mAbstractBasicActivity.getString(R.string.loading));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show(mFragmentManager, "loadingDialog");
    }

    @Override
    protected ResultMessage doInBackground(Object... params) {
        ResultMessage ret = null;
        try {
            // The parameters must be a Long id, then the mail, description, text code and module
            // type as Strings; any other type throws ClassCastException.
            ret = DdeDocProvider.getInstance().sendDdeDoc((Long) params[0], (String) params[1], (String) params[2], (String) params[3], (String) params[4]);
        }
        catch (GoomeoException e) {
            // After an exception the result stays null, so onPostExecute only dismisses the
            // loading dialog.
            mAbstractBasicActivity.showGoomeoException(e);
        }
        return ret;
    }

    @Override
    protected void onPostExecute(ResultMessage result) {
        try {
            // A failure while dismissing is ignored, so the result dialog is still shown.
            mLoadingDialog.dismiss();
        }
        catch (Exception e) {
        }
        // A null result comes from a caught exception or from the provider itself; in both cases
        // no result dialog is shown.
        if (result != null) {
            result.showDialog(mFragmentManager);
        }
    }
}
