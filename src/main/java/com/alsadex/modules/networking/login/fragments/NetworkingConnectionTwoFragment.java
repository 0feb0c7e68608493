/*
 * Shows the contact-card form, checks its fields and turns it into the user's own Encounter card.
 * bindViews must run before initViews, because initViews builds the Form validators from the bound
 * fields. A SocialPerson passed through newInstance is then used to prefill the form. fillCard
 * also runs the Form, so it needs initViews to have finished. validateForm copies the fields into
 * one reused Encounter, reports it to the NetworkingConnectionGlobalFragment and persists it
 * through the provider.
 */
package com.alsadex.modules.networking.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validate.OrTwoRequiredValidate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.UrlValidator;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingConnectionTwoFragment extends
		GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider> {
	private EditText mFirstName;
	private EditText mLastName;
	private EditText mCompany;
	private EditText mFunction;
	private EditText mPhone;
	private EditText mEmail;
	private EditText mWebsite;
	private EditText mBadge;
	private EditText mAddress;
    private LinearLayout mLegalMentions;
	private TextView mCnilText;
	private CheckBox mMailBox;
	/**
	 * Created by the first successful validateForm and reused afterwards, so later successful
	 * submits update the same Encounter.
	 */
	private Encounter mCard;
	/**
	 * Set in initViews; fillCard and validateForm both call it, so neither one can run before
	 * initViews.
	 */
	private Form mFormValidator;

    private static final String ARG_SOCIAL_PERSON = "arg_social_person";

    /**
     * The person is stored as a Serializable argument and read back in initViews, so the prefill
     * happens once the views are ready, not here.
     */
    public static NetworkingConnectionTwoFragment newInstance(SocialPerson socialPerson) {
        NetworkingConnectionTwoFragment ret = new NetworkingConnectionTwoFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_SOCIAL_PERSON, socialPerson);

        ret.setArguments(args);

        return ret;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected boolean getGERetainInstance() {
		return false;
	}

	@Override
	protected boolean isAMainFragment() {
		return false;
	}

	@Override
	protected boolean shouldLaunchBgTask() {
		return false;
	}

	@Override
	protected void initViews() {
		super.initViews();

		Validate firstnameValidator = new Validate(mFirstName);
		firstnameValidator.addValidator(new NotEmptyValidator(getTopParentFragment().getActivity()));
		// The asterisk marks a required field in the hint, so a hint such as "First name" becomes
		// "First name*".
		mFirstName.setHint(mFirstName.getHint() + "*");

		Validate lastnameValidator = new Validate(mLastName);
		lastnameValidator.addValidator(new NotEmptyValidator(getTopParentFragment().getActivity()));
		mLastName.setHint(mLastName.getHint() + "*");

        // At least one of phone or e-mail must be filled in
        OrTwoRequiredValidate emailPhoneValidator = new OrTwoRequiredValidate(mPhone, mEmail);

		// This check is on top of the phone-or-email rule: email is checked for format by its own
		// validator.
		Validate emailValidator = new Validate(mEmail);
		emailValidator.addValidator(new EmailValidator(getTopParentFragment().getActivity()));

		Validate siteValidator = new Validate(mWebsite);
		UrlValidator urlValid = new UrlValidator(getTopParentFragment().getActivity());
		siteValidator.addValidator(urlValid);

		// Registration order: first name, last name, phone-or-email, email format, website URL.
		mFormValidator = new Form();
		mFormValidator.addValidates(firstnameValidator);
		mFormValidator.addValidates(lastnameValidator);
		mFormValidator.addValidates(emailPhoneValidator);
		mFormValidator.addValidates(emailValidator);
		mFormValidator.addValidates(siteValidator);

        // The legal-mentions block is shown only when the provider has legal mentions. Its text,
        // the checkbox state and the checkbox label all come from the provider; otherwise the
        // block is hidden.
        if(NetworkingModuleProvider.getInstance().hasLegalMentions()) {
            mLegalMentions.setVisibility(View.VISIBLE);
            mCnilText.setText(NetworkingModuleProvider.getInstance().getCnilText());
			mMailBox.setChecked(NetworkingModuleProvider.getInstance().getMailChecked());
			mMailBox.setText(NetworkingModuleProvider.getInstance().getMailText());
        } else {
            mLegalMentions.setVisibility(View.GONE);
        }

        // Prefilling comes after mFormValidator is built, because fillCard runs the Form. A
        // missing bundle or a null person leaves the form empty.
        if(getArguments() != null) {
            SocialPerson socialPerson = (SocialPerson) getArguments().getSerializable(ARG_SOCIAL_PERSON);

            if(socialPerson != null) {
                fillCard(socialPerson.getFirstName(), socialPerson.getLastName(),
                        socialPerson.getPhone(), socialPerson.getMail(),
                        socialPerson.getWebsite(), socialPerson.getBadge(),
                        socialPerson.getAddress(), socialPerson.getCompany(),
                        socialPerson.getFunction());
            }
        }
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

	@Override
	protected void bindViews(View v) {
		mFirstName = (EditText) v.findViewById(R.id.firstname);
		mLastName = (EditText) v.findViewById(R.id.lastname);
		mCompany = (EditText) v.findViewById(R.id.company);
		mFunction = (EditText) v.findViewById(R.id.function);
		mPhone = (EditText) v.findViewById(R.id.phone);
		mEmail = (EditText) v.findViewById(R.id.email);
		mWebsite = (EditText) v.findViewById(R.id.website);
		mBadge = (EditText) v.findViewById(R.id.badge);
		mAddress = (EditText) v.findViewById(R.id.address);
        mLegalMentions = (LinearLayout) v.findViewById(R.id.legal_mention);
		mCnilText = (TextView) v.findViewById(R.id.cnil_text);
		mMailBox = (CheckBox) v.findViewById(R.id.mail_box);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.networking_card_form_layout;
	}

	@Override
	public NetworkingModuleDesignProvider initDesignProvider() {
		return NetworkingModuleDesignProvider.getInstance();
	}

	@Override
	public NetworkingModuleProvider initProvider() {
		return NetworkingModuleProvider.getInstance();
	}

	/**
	 * Copies the Encounter's fields into the form in the argument order of the overload below.
	 */
	public void fillCard(Encounter card) {
		fillCard(card.getFirstname(), card.getLastname(), card.getPhone(),
				card.getMail(), card.getSite(), card.getBadge(),
				card.getAddress(), card.getCompany(), card.getFunction());
	}

	public void fillCard(String firstname, String lastname, String phone,
			String mail, String site, String badge, String address, String company, String function) {
		mFirstName.setText(firstname);
		mLastName.setText(lastname);
		mCompany.setText(company);
		mFunction.setText(function);
		mPhone.setText(phone);
		mEmail.setText(mail);
		mWebsite.setText(site);
		mBadge.setText(badge);
		mAddress.setText(address);
		// Runs the Form right after filling, so fields that fail their rules are reported at once.
		mFormValidator.validate();
	}

	@Override
	public void onPause() {
		super.onPause();

		InputMethodManager imm = (InputMethodManager) getTopParentFragment()
				.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard from this fragment's window when the fragment pauses.
		imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
	}

	/**
	 * Returns false and changes nothing when the Form fails. On success it returns true after
	 * updating the card, notifying the parent and persisting.
	 */
	public boolean validateForm() {
		boolean result = true;

		InputMethodManager imm = (InputMethodManager) getTopParentFragment()
				.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

		if (mFormValidator.validate()) {
			// The first successful submit creates the card and marks it as the user's own through
			// setMyCarte(true).
			if (mCard == null) {
				mCard = new Encounter();
				mCard.setMyCarte(true);
			}
			mCard.setFirstname(mFirstName.getEditableText().toString());
			mCard.setLastname(mLastName.getEditableText().toString());
			mCard.setCompany(mCompany.getText().toString());
			mCard.setFunction(mFunction.getText().toString());
			mCard.setPhone(mPhone.getEditableText().toString());
			mCard.setMail(mEmail.getEditableText().toString());
			mCard.setSite(mWebsite.getEditableText().toString());
			mCard.setBadge(mBadge.getEditableText().toString());
			mCard.setAddress(mAddress.getEditableText().toString());

			// The parent is looked up as the fragment in R.id.framelayout1 and is notified only if
			// one is found, along with the current mailing checkbox state. Persisting happens
			// either way.
			NetworkingConnectionGlobalFragment fr = (NetworkingConnectionGlobalFragment) getFragmentManager()
					.findFragmentById(R.id.framelayout1);
			if(fr != null)
				fr.onCardPersisted(mCard, mMailBox.isChecked());
			NetworkingModuleProvider.getInstance().persistMyVisitCard(mCard,
					false);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Lets callers set the mailing checkbox from outside; it needs bindViews to have run first.
	 */
	public void setMailBoxChecked(boolean mailChecked) {
		mMailBox.setChecked(mailChecked);
	}
}
