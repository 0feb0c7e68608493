/*
 * Collects an email address and an optional message, then starts a DdeDocTask to send them with
 * the module type, id and text code. newInstance stores these values in the arguments bundle, and
 * onCreateDialog reads them back into fields before calling super.onCreateDialog. getContentView
 * prefills the email, first from the mail saved by DdeDocProvider and otherwise from the user's
 * visit card, then sets up email and not-empty validation. A text watcher enables the submit
 * button only while the email field has text. The full checks run only when the user presses
 * submit.
 */
package com.alsadex.modules.basic.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.providers.DdeDocProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class DdeDocDialog extends CustomDialog implements TextWatcher {

    private String mModuleType;
    private long mID;
    private EditText mEditTextMail;
    private EditText mEditTextDescription;
    private String mMean;
    private Form mFormValidator;
    /**
     * These argument keys are shared by newInstance, which writes the values, and onCreateDialog,
     * which reads them.
     */
    private static final String fKeyID = "key_id";
    private static final String fKeyTypeModule = "key_type_module";
    private static final String fKeyMean = "key_type_mean";
    private static final String fKeyExhibName = "key_exhibname";
    private String mExhibName;

    private CustomDialog.OnClickListener mCancelButtonListener = new CustomDialog.OnClickListener() {
        @Override
        public void onClick(Dialog d) {
            d.dismiss();
        }
    };

    private CustomDialog.OnClickListener mValidButtonListener = new CustomDialog.OnClickListener() {
        @Override
        public void onClick(Dialog d) {
            // A failed email or not-empty check returns without dismissing, so the dialog stays
            // open for correction.
            if (!mFormValidator.validate()) {
                return;
            }
            // The accepted mail is saved, so getContentView prefills it the next time this dialog
            // opens.
            DdeDocProvider.getInstance().saveDdeDocMail(mEditTextMail.getText().toString());
            d.dismiss();
            // The argument order must match the casts in DdeDocTask.doInBackground: the id (boxed
            // to Long), the mail, the description, the text code, then the module type.
            new DdeDocTask((GEBasicFragmentActivity) getActivity(), getActivity().getSupportFragmentManager())
                .goomeoExecute(mID, mEditTextMail.getText().toString(), mEditTextDescription.getText().toString(), mMean, mModuleType);
        }
    };

    public static DdeDocDialog newInstance(String typeModule, long id, String title, String mean, String exhibName) {
        DdeDocDialog dialog = new DdeDocDialog();
        Bundle args = initArguments(2, title, R.drawable.ic_action_book_holo_light, -1, null, true);
        args.putString(fKeyTypeModule, typeModule);
        args.putLong(fKeyID, id);
        args.putString(fKeyMean, mean);
        args.putString(fKeyExhibName, exhibName);
        // Asks the base dialog to show the soft keyboard, since the user is expected to type.
        dialog.setKeyboardVisible(true);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons and the argument fields are set before super.onCreateDialog is called, and
        // the dialog it returns is the one used.
        setPositiveButton(getString(R.string.submit), mValidButtonListener);
        setNegativeButton(getString(R.string.cancel), mCancelButtonListener);
        mModuleType = getArguments().getString(fKeyTypeModule);
        mID = getArguments().getLong(fKeyID);
        mMean = getArguments().getString(fKeyMean);
        mExhibName = getArguments().getString(fKeyExhibName);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ddedoc, null);
        mEditTextMail = view.findViewById(R.id.edittext_ddedoc_mail);
        mEditTextDescription = view.findViewById(R.id.edittext_ddedoc_msg);
        mEditTextMail.addTextChangedListener(this);
        // The added asterisk marks the email as required.
        mEditTextMail.setHint(mEditTextMail.getHint() + "*");
        TextView text = view.findViewById(R.id.textview_ddedoc_text);
        text.setText(getString(R.string.ddedoc_emailinfo, mExhibName));
        // Pre fill email

        String mail = DdeDocProvider.getInstance().getDdeDocMail();
        // The saved mail takes priority. The visit card mail is used only when no mail is saved,
        // and if neither exists the field stays empty.
        if (!TextUtils.isEmpty(mail)) {
            mEditTextMail.setText(mail);
        }
        else {
            // Card exists
            Encounter mCard = NetworkingModuleProvider.getInstance().getMyVisitCard();
            if ((mCard != null) && !TextUtils.isEmpty(mCard.getMail())) {
                mEditTextMail.setText(mCard.getMail());
            }
        }
        // Email format and non-emptiness are checked only by validate() in the submit listener.
        // Typing "a" enables the button, but pressing submit then fails validation.
        mFormValidator = new Form();
        Validate validate = new Validate(mEditTextMail);
        validate.addValidator(new EmailValidator(getActivity()));
        validate.addValidator(new NotEmptyValidator(getActivity()));
        mFormValidator.addValidates(validate);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the button state once the dialog is showing, so a prefilled or empty email is
        // reflected at first display.
        updateValidButtonState();
    }

    /**
     * Updates the state of the positive button.
     */
    private void updateValidButtonState() {
        Button okButton = null;
        try {
            // getDialog may be null or not an AlertDialog; any exception here is swallowed, so
            // okButton stays null and nothing changes.
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null) {
                okButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
            }
        }
        catch (Exception e) {

        }
        if (okButton != null) {
            // Only emptiness decides the enabled state here, not whether the address is well
            // formed.
            okButton.setEnabled(!TextUtils.isEmpty(mEditTextMail.getText()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit to the email field re-evaluates whether submit is enabled.
        updateValidButtonState();
    }
}
