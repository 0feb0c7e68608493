/*
 * Builds a login form from the field list supplied by MyAgendaModuleProvider, adding one EditText
 * per field with a validator chosen by the field's type. OK stays enabled only while every field
 * has text. OK, or the Done key on the last field, validates the form and runs SignInTask with
 * (field id, value) pairs while a loading dialog is shown. After a successful login this fragment
 * is replaced by the calendar fragment. That happens when the task ends while the fragment is
 * resumed, or else in the next onResume where the provider reports it can connect. Cancel removes
 * the fragment.
 */
package com.alsadex.modules.myagenda.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

import java.util.List;

public class MyAgendaLoginFragment extends GEBasicFragment<MyAgendaModuleProvider, MyAgendaModuleDesignProvider> implements TextWatcher, View.OnClickListener {

    // MyAgendaForm types
    private static final String TYPE_ANUM = "ANUM";
    /**
     * Compared with form.getType(). A null type or any other value is treated like required text:
     * not-empty check and a starred hint.
     */
    private static final String TYPE_EMAIL = "EMAIL";
    private static final String TYPE_NUM = "NUM";

    private TextView mTextViewHelp;
    private ViewGroup mFields;
    private Button mButtonCancel;
    private Button mButtonOK;

    private String mDriver;

    // Form validator
    private Form mFormValidator;

    @Override
    protected void bindViews(View v) {
        View okcancelBar = v.findViewById(R.id.okCancelBar_login);
        mButtonCancel = okcancelBar.findViewById(R.id.widget_okcancelbar_cancel);
        mButtonOK = okcancelBar.findViewById(R.id.widget_okcancelbar_ok);
        mTextViewHelp = v.findViewById(R.id.textView_login_desc);
        mFields = v.findViewById(R.id.layout_login_fields);

        super.bindViews(v);
    }

    @Override
    protected void initViews() {
        // OK starts disabled; afterTextChanged enables it once every field has at least one
        // character.
        mButtonOK.setEnabled(false);
        mButtonCancel.setOnClickListener(this);
        mButtonOK.setOnClickListener(this);

        MyAgendaModuleProvider provider = MyAgendaModuleProvider.getInstance();
        String help = provider.getHelpString();

        // The help text is hidden when the provider returns null or an empty string.
        if (help == null || help.length() == 0) {
            mTextViewHelp.setVisibility(View.GONE);
        } else {
            mTextViewHelp.setText(help);
        }

        // A fresh Form is created on each initViews, so validators from an earlier view are
        // dropped.
        mFormValidator = new Form();
        List<MyAgendaForm> fields = provider.getFormFields();
        if (fields != null && fields.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // position is 1-based: 1 marks the first field and fields.size() the last, so a single
            // field gets both the focus and the Done behavior.
            int position = 0;
            for (MyAgendaForm form : fields) {
                position++;

                // Each field is inflated without a parent, and its hint starts as the field name.
                final EditText editText =
                        (EditText) inflater.inflate(R.layout.edittext_myagenda, null);
                editText.setHint(form.getName());
                editText.setSelectAllOnFocus(true);

                Validate validator = new Validate(editText);

                // set validators and inputs types
                if (form.getType() != null) {
                    // Required types get a NotEmptyValidator and a trailing star on the hint; for
                    // example, an ANUM field named "Code" shows "Code*". EMAIL gets only the
                    // EmailValidator and no star.
                    if (form.getType().equals(TYPE_ANUM)) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);

                        // set not empty required
                        validator.addValidator(new NotEmptyValidator(getActivity()));
                        // append a star (*) for required fields
                        editText.setHint(editText.getHint() + "*");
                    } else if (form.getType().equals(TYPE_NUM)) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                        // set not empty required
                        validator.addValidator(new NotEmptyValidator(getActivity()));
                        // append a star (*) for required fields
                        editText.setHint(editText.getHint() + "*");
                    } else if (form.getType().equals(TYPE_EMAIL)) {
                        editText
                                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        validator.addValidator(new EmailValidator(getActivity()));
                    } else {
                        validator.addValidator(new NotEmptyValidator(getActivity()));
                        // append a star (*) for required fields
                        editText.setHint(editText.getHint() + "*");
                    }
                } else {
                    validator.addValidator(new NotEmptyValidator(getActivity()));
                    // append a star (*) for required fields
                    editText.setHint(editText.getHint() + "*");
                }

                // Set to secure/password mode
                if (form.getSecure() != null && form.getSecure()) {
                    // Secure fields keep the input class chosen above, add the no-suggestions flag
                    // and a further fixed flag value, and mask the typed text with the password
                    // transformation.
                    editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                            0xb0);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Auto show keyboard for the first field
                if (position == 1) {
                    // When the first field gains focus, the cursor moves to the end of its text
                    // and the window is asked to keep the soft keyboard visible. The isAdded check
                    // skips this once the fragment is detached.
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus && isAdded()) {
                                ((EditText) v).setSelection(((EditText) v).getText().length());

                                getActivity().getWindow()
                                        .setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    });

                    // Focus is requested on the main thread 200 ms later. That focus change is
                    // what fires the listener above and brings up the keyboard.
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.requestFocus();
                        }
                    }, 200);
                }

                // set confirm action on last field
                if (position == fields.size()) {
                    // Done on the last field's keyboard acts like OK. It returns whether
                    // validation passed, so a failed check leaves the action unconsumed.
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                handled = onOKClick();
                            }
                            return handled;
                        }
                    });
                }

                // Every field reports its edits to afterTextChanged. The tag holds the field id
                // that onOKClick later sends as the key.
                editText.addTextChangedListener(this);
                editText.setTag(form.getFieldId());

                // Validators are added in field order, and mFields gets the EditText in the same
                // order.
                mFormValidator.addValidates(validator);
                mFields.addView(editText);
            }
        }

        super.initViews();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myagenda_login;
    }

    @Override
    public MyAgendaModuleDesignProvider initDesignProvider() {
        return MyAgendaModuleDesignProvider.getInstance();
    }

    @Override
    public MyAgendaModuleProvider initProvider() {
        return MyAgendaModuleProvider.getInstance();
    }

    protected boolean onOKClick() {
        boolean result;

        // Runs every field's validators. Only a full pass hides the keyboard and starts the task;
        // otherwise false is returned.
        if (mFormValidator.validate()) {
            // hide keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            // start the login task
            String params[][] = new String[mFields.getChildCount()][2];
            for (int i = 0; i < mFields.getChildCount(); i++) {
                params[i][0] = (String) mFields.getChildAt(i).getTag();
                params[i][1] = ((EditText) mFields.getChildAt(i)).getText().toString();
            }

            final SignInTask task = new SignInTask();
            task.goomeoExecute(params);

            // true only means the form passed validation and the task started; the login result
            // arrives later in onPostExecute.
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    protected void onCancelClick() {
        ((GEMainActivity) getActivity()).removeLastFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sign-in that ended while the screen was not in front opens the calendar now.
        if (MyAgendaModuleProvider.getInstance().canConnect()) {
            openCalendar();
        }
    }

    /**
     * The login fragment is removed before the calendar is added as a first-level fragment.
     */
    private void openCalendar() {
        Fragment f = new MyAgendaCalendarFragment();
        ((GEMainActivity) getActivity()).removeLastFragment();
        ((GEMainActivity) getActivity()).addFragmentToFirstLevel(f, "myagenda_calendar");
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() must still be non-null here to get the window token.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        // A rotation would restore the loading dialog without the sign-in task that closes it.
        Fragment loading = getFragmentManager().findFragmentByTag("loading_dialog");
        if (loading != null && getActivity().isChangingConfigurations()) {
            ((LoadingDialog) loading).dismissAllowingStateLoss();
        }
    }

    /*
     * Overrides TextWatcher
     */

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Stops at the first empty field. The isEnabled checks skip calls that would not change
        // the button. Format rules such as the email check run only in onOKClick.
        boolean allFilled = true;
        for (int i = 0; i < mFields.getChildCount(); i++) {
            EditText editText = (EditText) mFields.getChildAt(i);
            if (editText.getText().length() == 0) {
                allFilled = false;
                break;
            }
        }
        if (allFilled) {
            if (!mButtonOK.isEnabled()) {
                mButtonOK.setEnabled(true);
            }
        } else {
            if (mButtonOK.isEnabled()) {
                mButtonOK.setEnabled(false);
            }
        }
    }

    /**
     * A non-static inner class, so it calls the fragment's methods directly. The String[][] from
     * onOKClick is passed as the varargs array and reaches doInBackground as the list of [id,
     * value] rows.
     */
    class SignInTask extends GoomeoAsyncTask<String[], Void, Boolean> {

        private LoadingDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown under the tag "loading_dialog", which onPause looks up to dismiss it during a
            // rotation.
            mDialog = LoadingDialog.newInstance(null,
                    Application.getInstance().getString(R.string.loading),
                    false);
            mDialog.show(getFragmentManager(), "loading_dialog");
        }

        @Override
        protected Boolean doInBackground(String[]... params) {
            boolean success;
            try {

                // The whole array of [id, value] rows is handed to the provider in one call.
                success = MyAgendaModuleProvider.getInstance().requestLogin(params);

            } catch (GoomeoException e) {
                // Any GoomeoException counts as a failed login, whatever its type.
                success = false;

                // Type 0 shows an error with a title and type 1 an info message; other types fail
                // without showing anything. These calls run from the background thread, and only
                // while the fragment still has its activity (not after a rotation).
                if (isAdded()) {
                    switch (e.getType()) {
                        case GoomeoException.TYPE_POPUP:
                            showError(e.getTitle(), e.getMessage());
                            break;

                        case GoomeoException.TYPE_TOAST:
                            showInfoMessage(e.getMessage());
                            break;
                    }
                }
            }

            // A Boolean result of false leads onPostExecute to dismiss the dialog without opening
            // the calendar.
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The screen may have been left or rotated while the request ran: a detached dialog
            // has no fragment manager, and a saved state takes no commit.
            if (mDialog.isAdded()) {
                mDialog.dismissAllowingStateLoss();
            }

            // On success the calendar opens; a screen not in front opens it in onResume instead.
            if (success && isResumed()) {
                openCalendar();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Compares the view with the two bar buttons by identity; a click on any other view is
        // ignored.
        if (view == mButtonOK) {
            onOKClick();
        } else if (view == mButtonCancel) {
            onCancelClick();
        }
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
	}
}
