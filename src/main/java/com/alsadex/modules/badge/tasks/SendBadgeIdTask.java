/*
 * Looks up a badge by id on a background thread and turns the result into the user's own visit
 * card. onPreExecute shows a non-cancelable loading dialog, doInBackground asks
 * BadgeModuleProvider for the badge, and onPostExecute copies its fields into an Encounter,
 * persists it and dismisses the dialog. The refresh flag given to the constructor decides whether
 * the refresh listener runs or the main activity is opened with the badge dispatch action, so the
 * refresh listener has to be set before execute when that flag is true.
 */
package com.alsadex.modules.badge.tasks;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Encounter;
import com.alsadex.modules.badge.GenericBadge;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

/**
 * Takes the badge id as its first parameter and yields the GenericBadge, or null when nothing
 * could be retrieved.
 */
public class SendBadgeIdTask extends GoomeoAsyncTask<String, Void, GenericBadge>
{

    private FragmentActivity mActivity;
    private DialogFragment mDialog;
    private boolean mRefresh;

    public SendBadgeIdTask(FragmentActivity activity, boolean refresh)
    {
        mActivity = activity;
        mRefresh = refresh;
    }


    public interface Listener<A>
    {
        public void execute(A param);
    }

    private Listener<GoomeoException> onError;

    public void setErrorListener(Listener<GoomeoException> listener)
    {
        onError = listener;
    }

    private Listener<Void> onRefresh;

    public void setRefreshListener(Listener<Void> listener) {
        onRefresh = listener;
    }


    protected void onPreExecute()
    {
        // Shown before the background work starts and made non-cancelable so it stays until
        // onPostExecute dismisses it.
        mDialog = LoadingDialog.newInstance(null, mActivity.getResources().getString(R.string.loading), false);
        mDialog.setCancelable(false);
        mDialog.show(mActivity.getSupportFragmentManager(), "loading_dialog");
        super.onPreExecute();
    }

    @Override
    protected GenericBadge doInBackground(String... params)
    {
        // A missing id gives a null result, which onPostExecute treats like a failed lookup and
        // only dismisses the dialog.
        if(params == null || params.length == 0) return null;
        String id = params[0];

        GenericBadge retour = null;

        try
        {
            retour = BadgeModuleProvider.getInstance().retrieveInfos(id);
        }

        catch (GoomeoException e)
        {
            // Provider errors reach the error listener and leave the result null.
            onError.execute(e);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return retour;
    }

    @Override
    protected void onPostExecute(GenericBadge genericBadge)
    {
        if(genericBadge != null)
        {
            if(mRefresh)
            {
                onRefresh.execute(null);
            }

            Encounter card = new Encounter();
            card.setMyCarte(true);
            card.setLastname(genericBadge.getName());
            card.setFirstname(genericBadge.getFirstName());
            card.setMail(genericBadge.getMail());
            card.setPhone(genericBadge.getTel());
            card.setBadge(genericBadge.getCode());

            NetworkingModuleProvider.getInstance().persistMyVisitCard(card, true);

            if(!mRefresh)
            {
                Intent intent = new Intent(mActivity, GEMainActivity.class);
                intent.setAction("key_dispatch_badge");
                mActivity.startActivity(intent);
            }
        }

        mDialog.dismiss();
    }
}
