package com.alsadex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.messages.DisplayErrorEvent;
import com.alsadex.common.ui.dialogs.WrapperDialogFragment;
import com.alsadex.gcm.GcmRegisterService;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.start.splash.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Generic class for intents
 *
 */
public class IntentUtils {


	/**
	 * Launch an intent, for shooting a photo or choosing one from the galery
	 *
	 * @param fragment
	 * 		Fragment used for the startActivityForResult
	 * @param requestcode
	 * 		Request used for the starActivityForResult
	 *
	 * @return <p>Uri for the future photo; <b>null</b> otherwise</p>
	 */
	public static Uri launchCameraOrPick(Fragment fragment, int requestcode) {
		// The gallery pick intent is the chooser's main target; the camera intent is added below
		// as an extra initial entry, so both appear in one chooser.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("image/*");
		Uri ret = null;
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		{
			try {
				// The returned Uri is the only way the caller learns where the camera will write,
				// because ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT returns no data of its own; keep
				// this Uri until the result arrives.
				File output = MediaUtils.generateMediaFile(".jpg", MediaUtils.MEDIA_TYPE_IMAGE);
				if (output != null) {
					Uri uri = Uri.fromFile(output);
					takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					ret = uri;
				}
			} catch (IOException e) {
				Timber.w(e, "Cannot create image");
			}
		}

		String pickTitle = fragment.getString(R.string.pick_take_photo);
		Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new android.content.Intent[]{takePhotoIntent});

		try {
			fragment.startActivityForResult(chooserIntent, requestcode);
		} catch (android.content.ActivityNotFoundException e) {
			// A null return tells the caller that nothing was launched, so it must not wait for a
			// result.
			ret = null;
		}
		return ret;
	}

	/**
	 * Launch an intent, for shooting a videos or choosing one from the galery
	 *
	 * @param fragment
	 * 		Fragment used for the startActivityForResult
	 * @param requestcode
	 * 		Request used for the starActivityForResult
	 *
	 * @return <p>True if success; <b>false</b> otherwise</p>
	 */
	public static boolean launchVideoOrPick(Fragment fragment, int requestcode) {
		boolean ret = true;
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setType("video/*");
		// Unlike the photo case, no output file is supplied, so the capture app decides where the
		// video goes and reports it in the result.
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

		String pickTitle = fragment.getString(R.string.pick_take_video);
		Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new android.content.Intent[]{takePhotoIntent});

		try {
			fragment.startActivityForResult(chooserIntent, requestcode);
		} catch (android.content.ActivityNotFoundException e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Launch an intent, for playing a video, the intent choose the activity that can do this
	 *
	 * @param fragment
	 * 		Fragment used to start the activity
	 * @param uri
	 * 		Uri of the media to be played
	 *
	 * @return <p>True if success; <b>false</b> otherwise</p>
	 */
	public static boolean launchVideo(Fragment fragment, Uri uri) {
		// The result is false until startActivity returns without throwing, so false means no
		// player was found.
		boolean ret = false;
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(uri, "video/*");
		try {
			fragment.startActivity(intent);
			ret = true;
		} catch (android.content.ActivityNotFoundException e) {
			Timber.w(e, "No activity found for launching video");
		}
		return ret;
	}

	/**
	 * Make an intent for adding a contact to contacts on the phone
	 */
	public static Intent makeAddContactIntent(String name, String company, String email1, String email2, String phone1,
			String phone2, String address, String position, String website, Bitmap avatar, String notes) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name).putExtra(ContactsContract.Intents.Insert.COMPANY, company);

		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email1).putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
				ContactsContract.CommonDataKinds.Email.TYPE_WORK);

		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, email2).putExtra(
				ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);

		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone1).putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone2)
				.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

		intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address).putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
				ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);

		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, position);

		intent.putExtra(ContactsContract.Intents.Insert.NOTES, notes);

		// Extra data rows for the website and photo are only attached on ICS and later; on older
		// versions the website and avatar are dropped silently.
		if (InformationsContent.isICS()) {
			ArrayList<ContentValues> data = new ArrayList<ContentValues>();

			ContentValues websiteRow = new ContentValues();
			websiteRow.put(ContactsContract.CommonDataKinds.Website.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
			// A website row is always added here, even when website is null.
			websiteRow.put(ContactsContract.CommonDataKinds.Website.URL, website);
			data.add(websiteRow);

			if (avatar != null) {
				ContentValues avatarRow = new ContentValues();
				avatarRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG ignores the quality value, so the photo bytes are lossless and can be large
				// for big bitmaps.
				avatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
				avatarRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO, baos.toByteArray());
				data.add(avatarRow);
			}

			intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
		}

		return intent;
	}



	/**
	 * <p>Ask user to download the Google Play Services library. It is displayed
	 * in a dialog.</p>
	 *
	 * @param context
	 * 		Current activity
	 * @param errorcode
	 * 		Error code from Google Play services
	 * @param askanyway
	 * 		<p>Set to <b>true</b> to ask; nothing is shown if the user was already asked</p>
	 */
	public static void askForGooglePlayServices(Context context, int errorcode, boolean askanyway) {
		// The context must be both the app's Application subclass host and a FragmentActivity,
		// because it is cast to Activity and FragmentActivity below; any other context throws
		// ClassCastException.
		Application app = (com.alsadex.Application) context.getApplicationContext();
		// The dialog is shown at most once per application instance: the flag is set after the
		// first display and blocks all later calls.
		if (askanyway && !app.isGooglePlayAlreadyAsked()) {
			int requestcode = context.getResources().getInteger(R.integer.requestcode_googleplayservices);
			WrapperDialogFragment dialogFragment = new WrapperDialogFragment();
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorcode, (Activity) context, requestcode);
			dialogFragment.setDialog(dialog);
			dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PlayServicesDialog");
			app.setGooglePlayAsked(true);
		}
	}

	/**
	 * Launch intent callPhone
	 */
	public static boolean launchPhoneNumber(Context context, String phoneNumber) {
		boolean ret = false;
		try {
			// The number is appended unescaped, so characters such as '#' or spaces reach the URI
			// parser as they are.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
			context.startActivity(intent);
			ret = true;
		} catch (android.content.ActivityNotFoundException e) {
			// catch exception if they have no apps to handle phone calls
		}
		return ret;
	}

	/**
	 * Launch intent sendMail
	 */
	public static boolean launchMailIntent(Context context, String adressMail) {
		boolean ret = false;
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + adressMail));
			context.startActivity(intent);
			ret = true;
		} catch (android.content.ActivityNotFoundException e) {
			// catch exception if they have no apps to handle mails
		}
		return ret;
	}

	/**
	 * Launch intent address
	 */
	public static boolean launchAddressIntent(Context context, String adressText) {
		boolean ret = false;
		try {
			// The address is encoded so spaces, '&' or '#' in it stay part of the query.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(adressText)));
			context.startActivity(intent);
			ret = true;
		} catch (android.content.ActivityNotFoundException e) {
			// catch exception if they have no apps to handle maps
		}
		return ret;
	}

	/**
	 * Launch intent web browser
	 */
	public static boolean launchWebIntent(Context context, String adressText) {
		boolean ret = false;
		if (!TextUtils.isEmpty(adressText)) {
			adressText = adressText.replace("https://play.google.com/store/apps/details", "market://details");
			adressText = adressText.replace("http://play.google.com/store/apps/details", "market://details");
			adressText = adressText.replace("play.google.com/store/apps/details", "market://details");
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adressText));
				context.startActivity(intent);
				ret = true;
			} catch (android.content.ActivityNotFoundException e) {
				// catch exception if they have no apps to handle url (browser)
			}
		}
		return ret;
	}

	/**
	 * Launch intent to share an attendee with an other phone
	 */
	public static void launchShareWithImage(Context context, String shareMessage, Bitmap barcode) {
		if (barcode != null) {
			File sdDir = Environment.getExternalStorageDirectory();
			File appStorage = new File(sdDir, "BarcodeScanner");
			File imageDir = new File(appStorage, "Barcodes");
			// An existing directory counts as usable; mkdirs is only tried when the directory is
			// missing.
			boolean mounted = true;
			if (!imageDir.exists()) {
				// if it isn't a USB key, we would have some trouble to make a directory
				mounted = imageDir.mkdirs();
			}

			if (!mounted) {
				EventBus.getDefault().post(new DisplayErrorEvent(context.getString(R.string.msg_unmount_usb)));
			} else {
				File file = new File(imageDir, context.getString(R.string.business_card_share_filename));

				// Any previous share file is removed first so the new barcode fully replaces it.
				file.delete();
				FileOutputStream out;
				try {
					out = new FileOutputStream(file);
					// PNG ignores the quality value of 0, so the image is still lossless.
					barcode.compress(Bitmap.CompressFormat.PNG, 0, out);
				} catch (FileNotFoundException e) {
					EventBus.getDefault().post(new DisplayErrorEvent(context.getString(R.string.msg_unmount_usb)));
					// If the file cannot be opened, an error event is posted and nothing is
					// shared.
					return;
				}

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				Uri uri = Uri.parse("file://" + file.getAbsolutePath());
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				sendIntent.setType("image/png");
				context.startActivity(Intent.createChooser(sendIntent, null));
			}
		}
	}

	/**
	 * Universal share intent
	 */
	public static void launchShare(Context context, String shareMessage) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		context.startActivity(Intent.createChooser(sendIntent, null));
	}

	/**
	 * Launch a register push service to an GCM
	 */
	public static void launchGCMRegisterService(Context context, long idEvent) {
		Intent intent = new Intent(context, GcmRegisterService.class);
		// GcmRegisterService reads the event id from the "key_event_id" extra; the key must match
		// there.
		intent.putExtra("key_event_id", idEvent);
		context.startService(intent);
	}

	/**
	 * This method makes an calendar intent based on the given values
	 *
	 * @param title
	 * 		the title of the event
	 * @param description
	 * 		the details
	 * @param where
	 * 		the location
	 * @param start
	 * 		the start time
	 *
	 * @param end
	 * 		the end time
	 *
	 * @return the intent to add an event with the given characteristics
	 */
	@SuppressLint("NewApi")
	public static Intent makeAddCalendarIntent(String title, String description, String where, Date start, Date end) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra(CalendarContract.Events.TITLE, title);
		intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, where);

		if (start != null) {
			// The wall-clock fields of the date (year through minute) in the event's time zone are
			// copied into a fresh default-zone calendar, dropping seconds and milliseconds.
			// Example: a start of 10:30:45.500 becomes 10:30:00.000.
			Calendar calStart = Calendar.getInstance(TimeZone.getDefault());
			calStart.clear();
			Calendar realStart = GregorianCalendar.getInstance(Application.getInstance().getCurrentTimeZone());
			realStart.setTime(start);
			calStart.set(realStart.get(GregorianCalendar.YEAR), realStart.get(GregorianCalendar.MONTH),
					realStart.get(GregorianCalendar.DAY_OF_MONTH), realStart.get(GregorianCalendar.HOUR_OF_DAY),
					realStart.get(GregorianCalendar.MINUTE));

			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calStart.getTimeInMillis());
		}

		if (end != null) {
			Calendar calEnd = Calendar.getInstance(TimeZone.getDefault());
			calEnd.clear();
			Calendar realEnd = GregorianCalendar.getInstance(Application.getInstance().getCurrentTimeZone());
			realEnd.setTime(end);
			calEnd.set(realEnd.get(GregorianCalendar.YEAR), realEnd.get(GregorianCalendar.MONTH), realEnd.get(GregorianCalendar.DAY_OF_MONTH),
					realEnd.get(GregorianCalendar.HOUR_OF_DAY), realEnd.get(GregorianCalendar.MINUTE));

			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calEnd.getTimeInMillis());
		}

		return intent;
	}

	/**
	 * This method makes an intent to launch the mails application
	 *
	 * @return the intent to launch the mails application
	 */
	public static Intent makeLaunchEmailApplicationIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse("mailto:?");
		intent.setData(data);
		return intent;
	}

	/**
	 * This method makes an intent to share an image using an uri
	 *
	 * @return the intent to share a picture given an Uri
	 */
	public static Intent makeShareImageIntent(Uri uri) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/jpeg");
		return intent;
	}

	/**
	 * This method makes an intent to show a picture using an uri
	 *
	 * @return the intent to show a picture given an Uri
	 */
	public static Intent makeShowPictureIntent(Uri pictureUri) {
		return new Intent(android.content.Intent.ACTION_VIEW, pictureUri);
	}

	/**
	 * This method makes an intent to share a bitmap, saved first as a temporary JPEG file
	 *
	 * @return the intent; <b>null</b> if the file could not be saved
	 */
	public static Intent makeShareImageIntent(Context context, Bitmap photo) {
		Intent intent = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
		// The bitmap is encoded as JPEG at quality 90 before saving; an orientation of 0 means no
		// rotation is applied.
		File photoFile = MediaUtils.saveTempJpegWithOrientation(context, os.toByteArray(), 0);
		if (photoFile != null) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
			intent.setType("image/jpeg");
		}

		return intent;
	}

	/**
	 * Build the intent for launching a new event
	 *
	 * @return the intent to launch the splash screen of a new event
	 */
	public static Intent buildNewEventIntent(Context context, long idEvent, String imgSplash) {
		Intent splashIntent = new Intent(context, SplashActivity.class).putExtra("key_event_id", idEvent).putExtra("key_img_splash",
				imgSplash);

		// A non-Activity context such as a service or the application has no task to start into,
		// so FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return splashIntent;
	}

}
