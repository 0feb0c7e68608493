/*
 * Runs a two-step login pager in which step 0 is the connection-one page and step 1 is the card
 * form in NetworkingConnectionTwoFragment. initViews picks the starting step, attaches a
 * ConnectionAdapter and prefills the form from the stored card. The public choice methods either
 * move to the card step, clear the stored person and open networking, or open a badge dialog that
 * starts V3LoginService. That service's started, error and success events, filtered by event ID,
 * switch the badge and loading dialogs, and a success fills the form and moves to step 1.
 * Submitting validates the form and then swaps in the networking module.
 */
package com.alsadex.modules.networking.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Scroller;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.animations.FixedSpeedScroller;
import com.alsadex.common.animations.SmoothInterpolator;
import com.alsadex.common.socialnetworks.OnSocialInfosReceivedListener;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.views.DisabledViewPager;
import com.alsadex.libs.viewpagerindicator.LinePageIndicator;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.services.V3LoginService;
import com.alsadex.utils.AppMsgUtils;

import java.lang.reflect.Field;

public class NetworkingConnectionGlobalFragment
		extends
		GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
		implements ViewPager.OnPageChangeListener, View.OnClickListener,
		OnSocialInfosReceivedListener {

	/**
	 * Argument key for the edit flag, written by newInstance and read in onAttach.
	 */
	public static final String fKEY_EDIT = "key_edit";

	/**
	 * When true, the fragment starts on the card step and Previous stays disabled.
	 */
	private boolean mIsEdit;

	private DisabledViewPager	mViewPager;
	private Scroller			mScroller;
	private LinePageIndicator	mIndicator;
    private Button mSkipButton;

    /**
     * Stores the edit flag in the fragment arguments so that onAttach can read it.
     */
    public static NetworkingConnectionGlobalFragment newInstance(final boolean edit) {
        final NetworkingConnectionGlobalFragment ret = new NetworkingConnectionGlobalFragment();
        Bundle args = new Bundle();
        args.putBoolean(fKEY_EDIT, edit);
        ret.setArguments(args);
        return ret;
    }

	// Views
	private Button				mPrevButton;
    /**
     * Person built from login results or a persisted card. It is reset to null by onCardChosen and
     * onGuestChosen, and merged into by onCardPersisted.
     */
    private SocialPerson mSocialPerson;

	private ConnectionAdapter	mAdapter;
    /**
     * Index of the page shown, 0 or 1. onPageSelected keeps it in step, and the button logic reads
     * it.
     */
    private int                 mCurrentStep;
	/**
	 * Stored card, loaded only when the starting step is 1 and otherwise null. It is passed to the
	 * adapter.
	 */
	private SocialPerson		mCard;

	public interface LaunchNetworkingListener {
		abstract void launchNetworking();
	}

	@Override
	public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Needs arguments set through newInstance, because getArguments would otherwise be null
        // here.
        mIsEdit = getArguments().getBoolean(fKEY_EDIT, false);
	}

	@Override
	protected void bindViews(final View v) {
		super.bindViews(v);

		mViewPager = (DisabledViewPager) v
				.findViewById(R.id.viewpager_networking);
		mSkipButton = (Button) v.findViewById(R.id.button_skip);
		mPrevButton = (Button) v.findViewById(R.id.button_prev);

		mIndicator = (LinePageIndicator) v.findViewById(R.id.indicator);
	}

	@Override
	protected void initViews() {
		mSkipButton.setOnClickListener(this);
		mPrevButton.setOnClickListener(this);
		mIndicator.setOnPageChangeListener(this);

		// Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller using
		// SmoothInterpolator. If the field is missing or not accessible, the exception is ignored
		// and the default scroller stays.
		try {
			final Field scrollerF = ViewPager.class
					.getDeclaredField("mScroller");
			scrollerF.setAccessible(true);
			mScroller = new FixedSpeedScroller(getActivity(),
					new SmoothInterpolator());
			scrollerF.set(mViewPager, mScroller);
		} catch (final NoSuchFieldException e) {
		} catch (final IllegalArgumentException e) {
		} catch (final IllegalAccessException e) {
		}

        // Example: a first visit that is not an edit and has no card gives step 0, while editing
        // or an existing card gives step 1.
        mCurrentStep = (mIsEdit || NetworkingModuleProvider.getInstance().hasCard()) ? 1 : 0;
        if (mCurrentStep > 0) {
            mCard = NetworkingModuleProvider.getInstance().getSocialPerson();
        }
        // Sets the button state for the starting step before the pager is wired up.
        updateButtons();
        mAdapter = new ConnectionAdapter(getChildFragmentManager(), getActivity(), mViewPager, mCard);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(mCurrentStep);

        // fillCard reaches the form through the adapter, so it fills nothing if page 1 has not
        // been created yet.
        if (mCard != null) {
            fillCard(mCard.getFirstName(), mCard.getLastName(), mCard.getPhone(),
                    mCard.getMail(), mCard.getWebsite(), mCard.getBadge(), mCard.getAddress(), mCard.isMailboxChecked(), mCard.getCompany(), mCard.getFunction());
        }

		super.initViews();
	}

	@Override
	protected boolean shouldLaunchBgTask() {
		return false;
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
	 * On step 0 the main button reads Skip and is enabled only if the provider has a visit card.
	 * On step 1 it reads Submit and is always enabled. Previous is enabled only on step 1 outside
	 * edit mode.
	 */
	private void updateButtons() {
        // text
	    if (mCurrentStep == 0) {
            mSkipButton.setText(R.string.skip);
        } else {
            mSkipButton.setText(R.string.submit);
        }

        // enabled
        mSkipButton.setEnabled(mCurrentStep != 0 || NetworkingModuleProvider.getInstance().hasMyVisitCard());

		if (mIsEdit) {
			mPrevButton.setEnabled(false);
		} else {
			if (mCurrentStep == 0) {
                mPrevButton.setEnabled(false);
            } else {
                mPrevButton.setEnabled(true);
            }
		}
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_networking_connection;
	}

	/**
	 * Retour au connection one
	 */
	@Override
	public void onClick(final View view) {
		if (view == mSkipButton) {
			// On step 0 the same button advances to the card page, and on step 1 it submits.
			if (mCurrentStep == 0) {
				mViewPager.setCurrentItem(mCurrentStep + 1);
			} else {
				validateForm();
			}
		} else if (view == mPrevButton) {
            // Closes the soft keyboard for this fragment's window before returning to step 0.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			mViewPager.setCurrentItem(0);
		}
	}

	public void validateForm() {
		// Networking opens only if the second page exists and its own validateForm returns true;
		// otherwise nothing happens.
		final NetworkingConnectionTwoFragment connectionTwoFragment = (NetworkingConnectionTwoFragment) mAdapter.getConnectionTwoFragment();
		if (connectionTwoFragment != null) {
			if (connectionTwoFragment.validateForm()) {
				launchNetworking();
			}
		}
	}

	public void goCardStep() {
        // Only moves forward from step 0, so calling it on step 1 leaves the page unchanged.
        if (mCurrentStep == 0) {
		    mViewPager.setCurrentItem(1);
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

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
        // Keeps mCurrentStep in step with both swipes and setCurrentItem calls before the buttons
        // are refreshed.
        mCurrentStep = position;
        updateButtons();
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	public void fillCard(final String firstname, final String lastname,
			final String phone, final String mail, final String site,
			final String badge, final String address, final boolean mailboxChecked,
                         String company, String function) {
		// Does nothing before the adapter exists or while page 1 is not created. The mailbox flag
		// is applied through a separate setter.
		if (mAdapter != null) {
			final NetworkingConnectionTwoFragment networkingConnectionTwoFragment = (NetworkingConnectionTwoFragment) mAdapter.getConnectionTwoFragment();
			if (networkingConnectionTwoFragment != null) {
				networkingConnectionTwoFragment.fillCard(firstname, lastname, phone,
						mail, site, badge, address, company, function);
                networkingConnectionTwoFragment.setMailBoxChecked(mailboxChecked);
			}
		}
	}

	@Override
	public void onSocialInfosReceived(final SocialPerson user) {
        mSocialPerson = user;
        // The mailbox flag comes from the provider, not from the received person.
        fillCard(user.getFirstName(), user.getLastName(), user.getPhone(), user.getMail(), user.getWebsite(), user.getBadge(), user.getAddress(), NetworkingModuleProvider.getInstance().getMailChecked(), user.getCompany(), user.getFunction());
        goCardStep();
	}

	@Override
	public void onError() {
	}

	public void onCardChosen() {
        // Drops any earlier person, so a later onCardPersisted starts from a new SocialPerson.
        mSocialPerson = null;
		goCardStep();
	}

    public void onGuestChosen() {
        mSocialPerson = null;
        // The stored person is cleared before networking opens.
        clearPreferences();
        launchNetworking();
    }

    public void onXingChosen() {
        // The three badge-style entry points differ only in the driver string handed to the login
        // service, and none of them prefills a badge.
        loginBadge(null, "xing");
    }

    public void onBadgeChosen() {
        loginBadge(null, "badge");
    }

    public void onBadgeVChosen() {
        loginBadge(null, "badgev");
    }

    private void loginBadge(String badge, final String driver) {
        final BadgeDialog dialog = BadgeDialog.newInstance(getString(R.string.badge), badge);

        dialog.setNegativeButton(
                Application.getInstance().getString(R.string.cancel),
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(final Dialog d) {
                        d.dismiss();
                    }
                }
            );

        dialog.setPositiveButton(
                Application.getInstance().getString(R.string.submit),
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(final Dialog d) {
                        // An empty entry leaves the dialog open. Non-empty text dismisses it and
                        // starts V3LoginService with this event's ID and the driver.
                        if (dialog.getText() != null && dialog.getText().length() > 0) {
                            d.dismiss();
                            V3LoginService.startIntent(getTopParentFragment().getActivity(), getEventID(), dialog.getText().toString(), driver);
                        }
                    }
                }
            );

        // The "dialog_badge" tag lets hideBadgeDialog find this dialog again.
        dialog.show(getChildFragmentManager(), "dialog_badge");
    }

	private void clearPreferences() {
        NetworkingModuleProvider.getInstance().clearSocialPerson();
	}

	/**
	 * Assumes the hosting activity is a GEMainActivity.
	 */
	public void launchNetworking() {
		final NetworkingFragment networkingFragment = new NetworkingFragment();
        ((GEMainActivity) getActivity()).changeModule(networkingFragment, "net", true);
	}

    public void onCardPersisted(Encounter card, boolean mailboxChecked) {
        // Copies only the non-empty fields of the card, so earlier values survive blank ones. For
        // example, a card with an empty phone keeps the previous phone. The mailbox flag is always
        // overwritten, and the merged person is then saved and marked as not sent.
        if (mSocialPerson == null)
            mSocialPerson = new SocialPerson();

        if (!TextUtils.isEmpty(card.getAddress()))
            mSocialPerson.setAddress(card.getAddress());
        
        if (!TextUtils.isEmpty(card.getFirstname()))
            mSocialPerson.setFirstName(card.getFirstname());

        if (!TextUtils.isEmpty(card.getLastname()))
            mSocialPerson.setLastName(card.getLastname());

        if (!TextUtils.isEmpty(card.getBadge()))
            mSocialPerson.setBadge(card.getBadge());

        if (!TextUtils.isEmpty(card.getSite()))
            mSocialPerson.setWebsite(card.getSite());

        if (!TextUtils.isEmpty(card.getPhone()))
            mSocialPerson.setPhone(card.getPhone());

        if (!TextUtils.isEmpty(card.getMail()))
            mSocialPerson.setMail(card.getMail());

        mSocialPerson.setMailboxChecked(mailboxChecked);

        NetworkingModuleProvider.getInstance().saveSocialPerson(mSocialPerson);
        NetworkingModuleProvider.getInstance().setIsCardSent(false);
    }

    public void hideBadgeDialog() {
        // findFragmentByTag returns null when no badge dialog is showing, and then nothing is
        // dismissed.
        final DialogFragment badge = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_badge");
        if (badge != null) {
            badge.dismiss();
        }
    }

    public void hideLoadingDialog() {
        final DialogFragment loading = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_loading");
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * The "dialog_loading" tag is what hideLoadingDialog looks up.
     */
    public void showLoadingDialog() { 
        final LoadingDialog loadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        loadingDialog.show(getChildFragmentManager(), "dialog_loading");
    }

    public void onEventMainThread(final V3LoginService.OnV3LoginError event) {
        // Events for other event IDs are ignored. An error closes both dialogs and shows an alert
        // below the action bar after cancelling any other messages.
        if (getEventID() == event.getEventID()) {
            hideBadgeDialog();
            hideLoadingDialog();
            final AppMsg appMsg = createCroutonUnderActionBar(event.getMessage(), AppMsg.STYLE_ALERT);
            AppMsgUtils.cancelAllAndShow(appMsg);
        }
    }

    public void onEventMainThread(final V3LoginService.OnV3LoginSuccess event) {
        if (getEventID() == event.getEventID()) {
            hideLoadingDialog();
            hideBadgeDialog();
            // The encounter is wrapped as a SocialPerson and routed through onSocialInfosReceived,
            // which fills the form and moves to step 1.
            onSocialInfosReceived(new SocialPerson.EncounterPerson(event.getEncounter()));
        }
    }

    public void onEventMainThread(final V3LoginService.OnV3LoginStarted event) {
        // A started login swaps the badge dialog for the loading dialog.
        if (getEventID() == event.getEventID()) {
            hideBadgeDialog();
            showLoadingDialog();
        } 
    }
}
