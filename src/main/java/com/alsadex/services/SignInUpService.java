/*
 * Runs sign-in, sign-up and confirmation-code requests on a worker thread and reports each outcome
 * on the default EventBus. Callers use the static start methods, which put the credentials and an
 * event id into an Intent with one of five action strings. onHandleIntent sends that action to a
 * matching handler. Each handler checks connectivity, calls the auth service from
 * AuthServiceFactory, stores any returned access and refresh tokens through an account helper or
 * Application, and posts a success event. Each caught exception type is logged with Timber and
 * turned into an error event with a message for the user.
 */
package com.alsadex.services;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthHelper;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.profile.onSignInServiceEvent;
import com.alsadex.common.busevents.profile.onSignUpServiceEvent;
import com.alsadex.exceptions.AlreadyUsedAccountException;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.LeadsAuthErrorException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.LeadsLicenceUsedException;
import com.alsadex.exceptions.LeadsModeUnexistsException;
import com.alsadex.exceptions.LeadsServerErrorException;
import com.alsadex.exceptions.LockedAccountException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.RequiredDataMissionException;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class SignInUpService extends IntentService {   
    /**
     * Action strings route each Intent to its handler in onHandleIntent; an Intent whose action
     * matches none of them is only logged.
     */
    private static final String ACTION_SIGN_IN = "action_sign_in";
    private static final String ACTION_PROFILE_SIGN_IN = "action_profile_sign_in";
    private static final String ACTION_SIGN_UP = "action_sign_up";
    private static final String ACTION_PROFILE_SIGN_UP = "action_profile_sign_up";
    private static final String ACTION_CONFIRM_CODE = "action_confirm_code";
    /**
     * Extra keys shared by the start methods and the handlers; a start method and its handler must
     * use the same key, or the handler reads null, or 0 for the event id.
     */
    private static final String EXTRA_EMAIL = "extra_email";
    private static final String EXTRA_PASSWORD = "extra_password";
    private static final String EXTRA_FIRSTNAME = "extra_firstname";
    private static final String EXTRA_LASTNAME = "extra_lastname";
    private static final String EXTRA_EVENT_ID = "extra_event_id";
    private static final String EXTRA_CODE = "extra_code";
    
    /**
     * Key for the profile sign-up form id, and key for the field map, which travels as a
     * Serializable HashMap.
     */
    private static final String EXTRA_STRUCTURE_ID = "extra_structure_id";
    private static final String EXTRA_STRUCTURE = "extra_structure";

    /**
     * Extras used only by profile sign-in: a connector name and a JSON string passed unchanged to
     * loginProfile.
     */
    private static final String EXTRA_JSONPARAMS = "extra_jsonparams";
    private static final String EXTRA_CONNECTOR = "extra_connector";
    
    /**
     * Queues a profile login. In handleProfileSignIn the connector decides what is stored: only
     * "native" stores the account through ProfileAuthHelper, while returned tokens are kept in
     * Application for any connector.
     */
    public static void startSignInProfileService(Context context, long eventId, String email, String password, String connector, String jsonParams) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_PROFILE_SIGN_IN);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_CONNECTOR, connector);
        intent.putExtra(EXTRA_JSONPARAMS, jsonParams);
        context.startService(intent);
    }
    
    /*structure: mandatory_field_name -> mandatory_field_label*/
    public static void startSignUpProfileService(Context context, long eventId, String structureId, HashMap<String, String> structure) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_PROFILE_SIGN_UP);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_STRUCTURE_ID, structureId);
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_STRUCTURE, structure);
        intent.putExtras(args);
        context.startService(intent);
    }
    
    /**
     * Queues sending a confirmation code; the login and password go with it because
     * handleConfirmationCode logs in right after sending the code.
     */
    public static void startConfirmCodeService(Context context, long eventId, String login, String password, String code) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_CONFIRM_CODE);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, login);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_CODE, code);
        context.startService(intent);
    }
    
    /**
     * Queues a plain sign-in; handleSignIn picks the leads path or the regular path from
     * GEAuthentDialog.getModuleName(), not from anything the caller passes.
     */
    public static void startSignInService(Context context, long eventId, String email, String password) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASSWORD, password);
        context.startService(intent);
    }
    
    /**
     * Queues account creation; on success handleSignUp stores the returned tokens through
     * AuthHelper.
     */
    public static void startSignUpService(Context context, long eventId, String email, String password, String firstName, String lastName) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction(ACTION_SIGN_UP);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_FIRSTNAME, firstName);
        intent.putExtra(EXTRA_LASTNAME, lastName);       
        context.startService(intent);
    }

    /**
     * IntentService needs a no-argument constructor so the system can create the service; the name
     * passed to super names the worker thread.
     */
    public SignInUpService() {
        super(SignInUpService.class.getName());
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time in arrival order, so the
     * blocking network calls in the handlers are allowed here. Example: an Intent built by
     * startSignUpService carries ACTION_SIGN_UP and goes to handleSignUp.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_SIGN_IN.equals(action)) {
            handleSignIn(intent);
        } else if (ACTION_PROFILE_SIGN_IN.equals(action)) {
            handleProfileSignIn(intent);
        } else if (ACTION_SIGN_UP.equals(action)) {
            handleSignUp(intent);
        } else if (ACTION_PROFILE_SIGN_UP.equals(action)) {
            handleProfileSignUp(intent);
        } else if (ACTION_CONFIRM_CODE.equals(action)) {
            handleConfirmationCode(intent);
        }  else {
            // For an unknown or null action nothing is posted, so no listener gets a success or
            // error event for that request.
            Timber.e("Action %s not valid", action);
        }
    }

    /**
     * Sends the code, then logs in with the same login and password; the success event is posted
     * only after both calls return. If the login response lacks either token, no account is
     * stored, but OnAuthentSuccess is still posted.
     */
    private void handleConfirmationCode(Intent intent) {
        String code = intent.getStringExtra(EXTRA_CODE);
        String login = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0);
        // 0 is what getLongExtra returns when EXTRA_EVENT_ID is missing, so this checks that the
        // caller supplied a real event id.
        Preconditions.checkArgument(eventId!=0);
        if (!NetworkUtils.hasNetwork()) {
            // No request is tried offline. In this handler, this is the only error event that
            // carries the real eventId.
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                // Send the confirmation code
                AuthServiceFactory.getInstance().confirmationCode(eventId, login, password, code);
                // Then log in with the confirmed account
                Map<String, Object> resp = AuthServiceFactory.getInstance().loginProfile(eventId, login, password, null, null);
                // Both tokens must be present; a response with only one of them stores nothing.
                if (resp.containsKey("access_token") && resp.containsKey("refresh_token")) {
                    ProfileAuthHelper.setCurrentAccount(this, login, password, resp.get("access_token").toString(),
                            resp.get("refresh_token").toString(), eventId);
                }
                EventBus.getDefault().post(new OnAuthentSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign Up. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email now needs to be confirmed"));   
            } catch (Exception e) {
                Timber.e(e, "Error on Confirmation Code");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }

    /**
     * Creates an account and, unlike the profile flows, stores the tokens through AuthHelper.
     * Success is posted even when the response has no tokens.
     */
    private void handleSignUp(Intent intent) {
        String email = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        String firstName = intent.getStringExtra(EXTRA_FIRSTNAME);
        String lastName = intent.getStringExtra(EXTRA_LASTNAME);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0);
        Preconditions.checkArgument(eventId!=0);
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                // Ask for a registration
                Map<String, Object> resp = AuthServiceFactory.getInstance().signUp(eventId, email, password, firstName, lastName);
                // With both keys present, the stored account holds the email, the password and
                // both tokens for this eventId.
                if (resp.containsKey("access_token") && resp.containsKey("refresh_token")) {
                    AuthHelper.setCurrentAccount(this, email, password, resp.get("access_token").toString(), resp.get("refresh_token").toString(), eventId);
                }
                EventBus.getDefault().post(new OnAuthentSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign Up. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email now needs to be confirmed"));   
            } catch (Exception e) {
                Timber.e(e, "Error on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later))); 
            }
        }
    }
    
    /**
     * Building this object immediately posts onSignInServiceEvent, so that event reaches
     * subscribers before the OnAuthentSuccess it belongs to is posted.
     */
    public static class OnAuthentSuccess {
        public long eventId;
        public OnAuthentSuccess(long eventId) {
            EventBus.getDefault().post(new onSignInServiceEvent());
            this.eventId = eventId;
        }
    }
    
    /**
     * Error payload whose filled fields depend on the constructor used. Most paths fill only
     * message. In profile sign-in, the email-not-confirmed case also fills error, login and
     * password. Only the JsonNode constructor sets params. Fields a constructor does not set stay
     * null, or 0 for eventId.
     */
    public static class OnAuthentError {
        public long eventId;
        public String message; 
        public String error; 
        public String login;
        public String password;
        public JsonNode params;
        /**
         * Used in handleProfileSignIn for the email-not-confirmed case, with error set to
         * "email_not_confirmed".
         */
        public OnAuthentError(long eventId, String message, String error, String login, String password) {
            this.eventId = eventId;
            this.message = message;
            this.error = error;
            this.login = login;
            this.password = password;
        }
        public OnAuthentError(long eventId, String message, String error) {
            this.eventId = eventId;
            this.message = message;
            this.error = error;
        }
        public OnAuthentError(long eventId, String message) {
            this.eventId = eventId;
            this.message = message;
        }
        public OnAuthentError(long eventId, JsonNode params) {
            this.eventId = eventId;
            this.params = params;
        }
    }    
    
    /**
     * Sends the registration form and posts OnRegisterSuccess instead of OnAuthentSuccess. The
     * result of signUpProfile is not read, so no account or token is stored here.
     */
    private void handleProfileSignUp(Intent intent) {
        String structureId = intent.getStringExtra(EXTRA_STRUCTURE_ID);
        @SuppressWarnings("unchecked")
        HashMap<String, String> structure = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_STRUCTURE);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0);
        // Offline posts OnAuthentError, not OnRegisterError, so a listener for this flow has to
        // handle both types.
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                // Ask for a registration
                AuthServiceFactory.getInstance().signUpProfile(eventId, structureId, structure);
                EventBus.getDefault().post(new OnRegisterSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign Up. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email now needs to be confirmed")); 
            } catch (AlreadyUsedAccountException e) {
                Timber.w(e, "Already used account");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.login_already_used)));
            } catch (RequiredDataMissionException e) {
                Timber.w(e, "Required data are missing");
                EventBus.getDefault().post(new OnRegisterError(0,e.getParams()));
            } catch (Exception e) {
                Timber.e(e, "Error on Register");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }
    
    /**
     * Building this object first posts onSignUpServiceEvent, so subscribers to that event are told
     * before this object itself is posted.
     */
    public static class OnRegisterSuccess {
		public long eventId;
        public OnRegisterSuccess(long eventId) {
            EventBus.getDefault().post(new onSignUpServiceEvent());
            this.eventId = eventId;
        }
    }
    
    /**
     * Same order as OnRegisterSuccess: the constructor posts onSignUpServiceEvent before this
     * error event is posted.
     */
    public static class OnRegisterError {
        public long eventId;
        public JsonNode params;
        public OnRegisterError(long eventId, JsonNode params) {
            EventBus.getDefault().post(new onSignUpServiceEvent());
            this.eventId = eventId;
            this.params = params;
        }
    }
    
    /**
     * Logs in through loginProfile with an optional connector and JSON parameters. When both
     * tokens come back, they always go to Application for this eventId, but the account is stored
     * through ProfileAuthHelper only for the "native" connector. Example: connector "native"
     * stores the account and the tokens; any other connector, or null, stores only the tokens.
     */
    private void handleProfileSignIn(Intent intent) {
        String email = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        String connector = intent.getStringExtra(EXTRA_CONNECTOR);
        String jsonParams = intent.getStringExtra(EXTRA_JSONPARAMS);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0);
        
        if (!NetworkUtils.hasNetwork()) {
            // Uses error_network_small here, while the other handlers use err_no_connection for
            // the same case.
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.error_network_small)));
        } else {
            try {
                Map<String, Object> resp = AuthServiceFactory.getInstance().loginProfile(eventId, email, password, connector, jsonParams);
                if (resp.containsKey("access_token") && resp.containsKey("refresh_token")) {
                    // isEmpty is checked first, so a null connector never reaches equals.
                    if (!TextUtils.isEmpty(connector) && connector.equals("native")){
                        ProfileAuthHelper.setCurrentAccount(this, email, password, resp.get("access_token").toString(), 
                                resp.get("refresh_token").toString(), eventId);
                    }
                    Application.getInstance().setAccessToken(eventId, resp.get("access_token").toString());
                    Application.getInstance().setRefreshToken(eventId, resp.get("refresh_token").toString());
                }                
                EventBus.getDefault().post(new OnAuthentSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.connection_failedlogin)));
            } catch (LockedAccountException e) {
                Timber.w(e, "Locked account");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.account_is_locked)));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign In. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                // The only error event here that carries an error code, login and password, so a
                // listener can tell this case apart by "email_not_confirmed" and already has the
                // credentials.
                EventBus.getDefault().post(new OnAuthentError(0, "Email needs to be confirmed", "email_not_confirmed", email, password));
            } catch (Exception e) {
                Timber.e(e, "Exception in Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }
    
    /**
     * Chooses where to store the account from the module name. The leads path ignores the login
     * response and stores the credentials through LeadsAuthHelper with null tokens. The other path
     * stores them through ProfileAuthHelper and, when both tokens come back, also through
     * AuthHelper with the tokens.
     */
    private void handleSignIn(Intent intent) {
        String email = intent.getStringExtra(EXTRA_EMAIL);
        String password = intent.getStringExtra(EXTRA_PASSWORD);
        long eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0);
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                if (GEAuthentDialog.getModuleName().equals("leads")){
                    AuthServiceFactory.getInstance().login(eventId, email, password);
                    LeadsAuthHelper.setCurrentAccount(this, email, password, null, null, eventId);
                    // ACCOUNT_NAME is a static field, so the value stays for the whole process and
                    // any code reading LeadsAuthHelper.ACCOUNT_NAME sees it.
                    LeadsAuthHelper.ACCOUNT_NAME = email;
                }else{
                    Map<String, Object> resp = AuthServiceFactory.getInstance().login(eventId, email, password);
                    // The profile account is stored before the token check, so it is kept even
                    // when the response has no tokens.
                    ProfileAuthHelper.setCurrentAccount(this, email, password, null, null, eventId);
                    if (resp.containsKey("access_token") && resp.containsKey("refresh_token")) {
                        AuthHelper.setCurrentAccount(this, email, password, resp.get("access_token").toString(), 
                                resp.get("refresh_token").toString(), eventId);
                    }
                }
                EventBus.getDefault().post(new OnAuthentSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign In. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email needs to be confirmed"));
            } catch (LeadsDisabledException e) {
            	// Leads failures pass the exception message straight through as the text for the
            	// user instead of a string resource.
            	Timber.w(e, "LeadsDisabledException");
            	EventBus.getDefault().post(new OnAuthentError(0, e.getMessage()));
            }catch (LeadsServerErrorException e) {
            	Timber.w(e, "LeadsServerErrorException");
            	EventBus.getDefault().post(new OnAuthentError(0, e.getMessage()));
			}catch (LeadsModeUnexistsException e) {
				Timber.w(e, "LeadsModeUnexistsException");
				EventBus.getDefault().post(new OnAuthentError(0, e.getMessage()));
			} catch (LeadsLicenceUsedException e) {
				Timber.w(e, "LeadsLicenceUsedException");
				EventBus.getDefault().post(new OnAuthentError(0, e.getMessage()));
			} catch (LeadsAuthErrorException e) {
				Timber.w(e, "LeadsAuthErrorException");
				EventBus.getDefault().post(new OnAuthentError(0, e.getMessage()));
			} catch (Exception e) {
                // Catch-all, kept last: any other failure, including runtime errors from the calls
                // above, becomes the generic try-later message.
                Timber.e(e, "Exception in Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }
}
