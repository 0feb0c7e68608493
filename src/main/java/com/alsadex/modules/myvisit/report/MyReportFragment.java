/*
 * Builds and sends a visit report form for the current event: one checkable row per enabled LNS
 * module, an email field that must be non-empty and email-shaped, and an optional legal-mention
 * block. postLoadData fills the rows, the legal block and a prefilled email, and it sets mLns and
 * mPrefs, which the send listener needs before it will act. Both the validate button and the send
 * menu item run that one listener, which saves the email, collects the ids of checked modules and
 * starts a SendMyVisitTask with a ReportCallbacks. The three onEventMainThread handlers react to
 * the events those callbacks post: they disable the button while a report for this event is in
 * flight and re-enable it afterwards, and they rebuild the menu so the send item follows the
 * button's enabled state.
 */
package com.alsadex.modules.myvisit.report;

import android.content.SharedPreferences;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.tasks.GETask;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.common.ui.views.layouts.VisitReportLinearLayout;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.alsadex.models.Encounter;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyReportFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider> {
	private ViewGroup mButtonsContainer;
	private View mAudio, mEncounter;
	private EditText mMail;
	private Form mForm;
	private LinearLayout mSeparator;
	private LinearLayout mLegal;
	private CheckBox mMailBox;
	private TextView mCnil;
	private Button mValidateButton;
    /**
     * One row view per enabled module, in the order they were added to mButtonsContainer; each
     * row's tag holds its LnsModule, which the send listener reads back.
     */
    private List<View> mLns;
    /**
     * Null until postLoadData runs, so the send listener does nothing before the data has loaded.
     */
    private SharedPreferences mPrefs;


	
	
	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_myvisit_report;
	}
	
	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}
	
	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}
	
	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		
		// Module rows are added here at load time, with a layout transition set at the end of this
		// method.
		mButtonsContainer = (ViewGroup)v.findViewById(R.id.container_visit_report_buttons);
		
		mMail = (EditText)v.findViewById(R.id.email);
		mSeparator = (LinearLayout)v.findViewById(R.id.section_data);
		mLegal = (LinearLayout)v.findViewById(R.id.legal_mention);
		mMailBox = (CheckBox)v.findViewById(R.id.mail_box);
		mCnil = (TextView)v.findViewById(R.id.cnil_text);
		mValidateButton = (Button) v.findViewById(R.id.button_validate);
		// mListener is an instance field initialiser, so it already exists when bindViews runs.
		mValidateButton.setOnClickListener(mListener);

		// Validators run in the order added, so an empty field is reported as empty before the
		// email format check applies.
		Validate validate = new Validate(mMail);
		validate.addValidator(new NotEmptyValidator(getActivity()));
		validate.addValidator(new EmailValidator(getActivity()));
		// The asterisk on the hint matches the NotEmptyValidator, since the field cannot be left
		// blank.
		mMail.setHint(mMail.getHint() + "*");
		mForm = new Form();
		mForm.addValidates(validate);

        ViewUtils.addLayoutTransition(mButtonsContainer);
	}

    private View inflateCheckableLinearlayout() {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // must add the returned row itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.include_checkable_linearlayout, mButtonsContainer, false);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // mForm.validate() comes last, so the form is only validated once the data has loaded.
            if (mPrefs != null && mLns != null && mForm.validate()) {
                SharedPreferences.Editor edit = mPrefs.edit();
                // The saved address is read back in postLoadData and takes priority over the visit
                // card email next time.
                edit.putString("report_mail", mMail.getEditableText().toString());
                edit.apply();

                List<String> modules = new ArrayList<>();
                // mLns is built in postLoadData. A click before the data loads is ignored by the
                // check above.
                for (View view : mLns) {
                    // The cast needs the root of include_checkable_linearlayout to be a
                    // VisitReportLinearLayout.
                    if (((VisitReportLinearLayout) view).isChecked()) {
                        modules.add(((LnsModule) view.getTag()).getId());
                    }
                }
                // The boolean argument is passed as given.
                GETask task = new SendMyVisitTask(getEventID(), modules, mMail.getText().toString(), false);
                // The callbacks carry the event id so the handlers below can ignore reports sent
                // for other events.
                TasksManager.getInstance().execute(getActivity(), task, new ReportCallbacks(getEventID()));
            }
        }
    };

	
	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		
		// Clearing the container and replacing mLns means a second load rebuilds the rows instead
		// of duplicating them.
		mButtonsContainer.removeAllViews();
        mLns = new ArrayList<>();
        
        // With three enabled modules, the loop adds three rows, and mLns ends with three views in
        // the same order.
        List<LnsModule> modules = new LnsModuleProvider(getEventID(), null).getAllModulesEnabled();
        for (LnsModule lnsModule : modules) {
        	View view = inflateCheckableLinearlayout();
        	((TextView)view.findViewById(R.id.checkable_linearlayout_text)).setText(lnsModule.getName());
        	mButtonsContainer.addView(view);
        	mLns.add(view);
        	view.setTag(lnsModule);
        }
		
		if(mButtonsContainer.getChildCount() > 0) {
			mSeparator.setVisibility(View.VISIBLE);
		} else {
			mSeparator.setVisibility(View.VISIBLE);
		}

		// Without legal mentions the whole block is hidden, and the mail checkbox keeps whatever
		// state the layout gives it.
		if(getProvider().hasLegalMentions()) {
			mLegal.setVisibility(View.VISIBLE);
			mCnil.setText(getProvider().getCnilText());;
			mMailBox.setChecked(getProvider().getMailChecked());
			mMailBox.setText(getProvider().getMailText());
		} else {
			mLegal.setVisibility(View.GONE);
		}

        // The email is looked up in order: saved preference, then the visit card's mail, else
        // null, which leaves the field empty.
        mPrefs = Application.getInstance().getPreferences();
        String email = mPrefs.getString("report_mail", null);
        if (email == null) {
            Encounter card = NetworkingModuleProvider.getInstance().getMyVisitCard();
            if (card != null) {
                email = card.getMail();
            }
        }
        mMail.setText(email);
	}
	
	@Override
	public MyVisitModuleDesignProvider initDesignProvider() {
		return MyVisitModuleDesignProvider.getInstance();
	}

	@Override
	public MyVisitModuleProvider initProvider() {
		return MyVisitModuleProvider.getInstance();
	}
	
	@Override
	protected void statsAction() {
		XitiManager.getInstance(getActivity()).sendPage("2", "Rapport");
	}

    /*
    ** Menu
    ************************************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // This runs again after each invalidateOptionsMenu call in the handlers below, so the send
        // item disappears while a report is being sent.
        if (mValidateButton.isEnabled()) {
            MenuItem item = menu.add(0, R.id.menu_send, 0, getString(R.string.send_report));
            item.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_send_holo_dark, R.drawable.ic_action_send_holo_light));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_send:
                // The listener never reads its view argument, so passing null is enough.
                mListener.onClick(null);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /*
    ** Events
    ************************************************************************/

    public void onEventMainThread(ReportCallbacks.OnReportStartEvent event) {
        // Reports started for another event id are ignored.
        if (getEventID() == event.getEventId()) {
            mValidateButton.setEnabled(false);
            ((ActionBarActivity) getActivity()).invalidateOptionsMenu();
        }
    }

    public void onEventMainThread(ReportCallbacks.OnReportEndSuccess event) {
        if (getEventID() == event.getEventId()) {
            mValidateButton.setEnabled(true);
            ((ActionBarActivity) getActivity()).invalidateOptionsMenu();
        }
    }

    public void onEventMainThread(ReportCallbacks.OnReportEndError event) {
        if (getEventID() == event.getEventId()) {
            mValidateButton.setEnabled(true);
            ((ActionBarActivity) getActivity()).invalidateOptionsMenu();
        }
    }
}
