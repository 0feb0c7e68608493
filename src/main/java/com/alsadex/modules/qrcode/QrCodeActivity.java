/*
 * Runs a barcode scanner screen and decides what each scan should lead to. Launch extras set
 * static fields for the expected code type and for the leads and map flags. onResume looks up the
 * scanner fragment from the layout and attaches a callback that sorts each result into a vCard, a
 * custom lead code or a landing-page link, decoding base64, stripping a prefix and counting
 * separated fields on the way. In leads mode only a scan matching the expected type goes to
 * QrCodeDispatcher; any other gets a toast and a rescan. Outside leads mode every scan not
 * rejected earlier is dispatched.
 */
package com.alsadex.modules.qrcode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.InformationsContent;

import java.io.UnsupportedEncodingException;

import timber.log.Timber;

import zxing.library.DecodeCallback;
import zxing.library.ZXingFragment;

public class QrCodeActivity extends GEBaseActivity {

	public static final String QRCODE_TYPE_VCARD = "vcard";
	public static final String QRCODE_TYPE_CUSTOM = "custom";

	/**
	 * Static so that the static restartScan can reach it; it is set in onResume and cleared in
	 * onDestroy only by the activity that owns it.
	 */
	private static ZXingFragment fragment;
	public static String qrCodeType;
	/**
	 * Static, so these keep their values after the activity ends and are read through static
	 * getters; they change only when the launch intent carries extras, so a launch without extras
	 * keeps the last values.
	 */
	private static boolean fromLeads;
	private static boolean fromMapHD;
	/**
	 * Set to true when a leads-mode dispatch fails and this screen finishes itself; it stays set
	 * until some code calls setFromQRCodeActivity again.
	 */
	public static boolean fromQRCodeActivity = false;
	private View mDecorView;

	@Override
	protected void internalOnCreate(Bundle savedInstance) {
		super.internalOnCreate(savedInstance);

		setContentView(R.layout.qrcode_activity);
		mDecorView = getWindow().getDecorView();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			qrCodeType = extras.getString("qrCodeType");
			fromLeads = extras.getBoolean("fromLeads", false);
			fromMapHD = extras.getBoolean("fromMapHD", false);
		}
	}

	@Override
	protected int getReadyThemeId() {
		return R.style.Theme_AppCompat_Light_NoActionBar;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Looked up on every resume so that the callback is attached to the fragment the current
		// layout holds.
		fragment = (ZXingFragment) getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
		fragment.setDecodeCallback(new DecodeCallback() {

			@Override
			public void handleBarcode(Result result, Bitmap barcode, float scaleFactor) {
				Timber.d("Scanned %s", result);

				// Stays empty unless a branch below recognises the scan; in leads mode an empty
				// value never equals qrCodeType, so the scan is rejected.
				String scannedQRCodeType = "";

				// Without an expected type no sorting runs, and only the fromLeads branch below
				// decides.
				if (!TextUtils.isEmpty(qrCodeType)) {
					ParsedResult parsedResult = ResultParser.parseResult(result);
					String customQRCode = parsedResult.toString();

					if (parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
						scannedQRCodeType = QRCODE_TYPE_VCARD;
					} else if (parsedResult.getType() == ParsedResultType.TEXT) {
						if (qrCodeType.equals(QRCODE_TYPE_CUSTOM)) {

							// The text is decoded only when the leads settings name an encoding;
							// "base64" is the only one handled, and any other value leaves the
							// text as scanned.
							if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode())) {
								String customQRCodeDecode = customQRCode;
								if (LeadsQRCode.getQRCodeEncode().equals("base64")) {
									// Is it base64 encoded?
									if (!IsBase64Encoded(customQRCodeDecode)) {
										// Notify the user that the QR code is not valid
										toastWrongQRCode(result.toString());
										restartScan();
										return;
									} else {
										// Is base64 encoded, so decode it
										if (customQRCodeDecode.contains("%3D")) {
											// Turns a percent-encoded equals sign back into base64
											// padding before decoding.
											customQRCodeDecode = customQRCodeDecode.replaceAll("%3D", "=");
										}

										byte[] data = Base64.decode(customQRCodeDecode, Base64.DEFAULT);

										try {
											// If UTF-8 were unsupported, the text would stay as
											// the undecoded base64.
											customQRCodeDecode = new String(data, "UTF-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}
								}

								customQRCode = customQRCodeDecode;
							}

							String customQRCodeWithPrefix = customQRCode;
							if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && customQRCodeWithPrefix.startsWith(LeadsQRCode.getQRCodePrefix())) {
								// Remove the prefix of the QR Code if exist
								customQRCode = customQRCodeWithPrefix.substring(LeadsQRCode.getQRCodePrefix().length());
							}

							// Get fields count
							String[] customQRCodeSplit = customQRCode.split(LeadsQRCode.getQrCodeSeparator(), -1);
							// split treats the separator as a regular expression, and the -1 limit
							// keeps trailing empty fields, so with prefix "LD:" and separator ";"
							// the code "LD:a;b;" becomes "a;b;" and splits into a, b and an empty
							// field, three in all, which matches a configured count of 3.
							int fieldsCount = customQRCodeSplit.length;

							// Compare the fields count
							if (fieldsCount == LeadsQRCode.getQRCodeFieldsCount()) {
								scannedQRCodeType = QRCODE_TYPE_CUSTOM;
							}
						} else {
							// The type is set, then the toast and rescan run and nothing is
							// dispatched.
							scannedQRCodeType = QRCODE_TYPE_CUSTOM;
							// Notify the user that the QR code is not valid
							toastWrongQRCode(result.toString());
							restartScan();
							return;
						}
					} else if (parsedResult.getType() == ParsedResultType.URI) {
						// Check if the landing page option is active
						if (BooleanUtils.isTrue(LeadsQRCode.getQRCodeHasLandingPage())) {
							String customQRCodeWithLandingPage = customQRCode;
							// A link to any other site leaves the type empty.
							if (customQRCodeWithLandingPage.startsWith("http://app.eventapp.example/")) {
								// Check if QR Code is for current event
								String[] link_split = customQRCodeWithLandingPage.replace("http://app.eventapp.example/", "").split("\\?");
								String eventId = String.valueOf(Application.getInstance().getEventId());
								// The path must be the event id itself or end with "/" and the id.
								if (!(link_split[0].equals(eventId) || link_split[0].endsWith("/" + eventId))) { // other event: dispatch the link
									// A link for another event bypasses the type check and the
									// whole leads flow.
									QrCodeDispatcher qrCodeDispatcher = new QrCodeDispatcher(QrCodeActivity.this, getEventID());
									qrCodeDispatcher.dispatch(result);
									return;
								} else {
									// Removing the base, the path and "?f=lead&qr=" leaves only
									// the payload, "XYZ" in the example above; if the query has
									// another form nothing is removed, and the whole remaining
									// link goes on to decoding and the field count.
									customQRCode = customQRCodeWithLandingPage
											.replace("http://app.eventapp.example/" + link_split[0] + "?f=lead&qr=", "");

									// Same decode, prefix and field-count steps as the plain-text
									// branch.
									if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode())) {
										String customQRCodeDecode = customQRCode;
										if (LeadsQRCode.getQRCodeEncode().equals("base64")) {
											// Is it base64 encoded?
											if (!IsBase64Encoded(customQRCodeDecode)) {
												// Notify the user that the QR code is not valid
												toastWrongQRCode(result.toString());
												restartScan();
												return;
											} else {
												// Is base64 encoded, so decode it
												if (customQRCodeDecode.contains("%3D")) {
													customQRCodeDecode = customQRCodeDecode.replaceAll("%3D", "=");
												}
												byte[] data = Base64.decode(customQRCodeDecode, Base64.DEFAULT);
												try {
													customQRCodeDecode = new String(data, "UTF-8");
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
											}
										}

										customQRCode = customQRCodeDecode;
									}

									String customQRCodeWithPrefix = customQRCode;
									if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix())
											&& customQRCodeWithPrefix.startsWith(LeadsQRCode.getQRCodePrefix())) {
										// Remove the prefix of the QR Code if exist
										customQRCode = customQRCodeWithPrefix.substring(LeadsQRCode.getQRCodePrefix().length());
									}

									// Get fields count
									String[] customQRCodeSplit = customQRCode.split(LeadsQRCode.getQrCodeSeparator(), -1);
									int fieldsCount = customQRCodeSplit.length;

									// Compare the fields count
									if (fieldsCount == LeadsQRCode.getQRCodeFieldsCount()) {
										scannedQRCodeType = QRCODE_TYPE_CUSTOM;
									}
								}
							}
						}
					}
				}

				// Leads mode dispatches only when the sorted type equals the one the caller asked
				// for.
				if (fromLeads) {
					if (qrCodeType.equals(scannedQRCodeType)) {
						QrCodeDispatcher qrCodeDispatcher = new QrCodeDispatcher(QrCodeActivity.this, getEventID());
						// The flag is set before finishing so that the caller can read
						// getFromQRCodeActivity once it is back in front.
						boolean success = qrCodeDispatcher.dispatch(result);
						if (!success) {
							// return to the caller without starting a new activity
							setFromQRCodeActivity(true);
							QrCodeActivity.this.finish();
						}
					} else {
						// Wrong QR code type: notify the user and scan again
						toastWrongQRCode(result.toString());
						restartScan();
					}
				} else {
					// Outside leads mode every scan that reaches here is dispatched, whatever its
					// sorted type.
					QrCodeDispatcher qrCodeDispatcher = new QrCodeDispatcher(QrCodeActivity.this, getEventID());
					qrCodeDispatcher.dispatch(result);
				}
			}
		});
	}

	/**
	 * Notify user that the qr code is invalid
	 */
	public void toastWrongQRCode(String scannedResult) {
		// The message shown is the raw scanned text itself.
		Toast.makeText(getApplicationContext(), scannedResult, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the static field still points at this activity's fragment, so a newer
		// instance that has already stored its own fragment keeps it.
		if (fragment != null && fragment == getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment)) {
			fragment = null;
		}
		super.onDestroy();
	}

	public static void restartScan() {
		// Works through the static fragment, so it needs a resumed activity; scanning starts again
		// after 500 milliseconds.
		fragment.restartScanningIn(500);
	}

	public static boolean getFromLeads() {
		return fromLeads;
	}

	public static boolean getFromQRCodeActivity() {
		return fromQRCodeActivity;
	}

	public static void setFromQRCodeActivity(boolean mFromQRCodeActivity) {
		fromQRCodeActivity = mFromQRCodeActivity;
	}

	public static boolean getFromMapHD() {
		return BooleanUtils.falseIfNull(fromMapHD);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Hiding is repeated whenever focus returns, because user interaction makes the system
		// show the bars again and clears the hide-navigation flag.
		if (hasFocus) {
			hideSystemUI();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		hideSystemUI();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideSystemUI() {
		// The flags are applied only when InformationsContent.isICS reports true; the layout flags
		// let content run under the bars while they are hidden.
		if (InformationsContent.isICS()) {
			mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	/**
	 * Is QR code is base64 encoded?
	 */
	public boolean IsBase64Encoded(String value) {
		boolean result = false;

		if (value.contains("%3D")) {
			value = value.replaceAll("%3D", "=");
		}

		// Returns true whenever Base64.decode accepts the text after "%3D" becomes "="; the UTF-8
		// conversion replaces bad byte sequences instead of throwing, so decoding is the step that
		// can reject.
		try {
			byte[] data = Base64.decode(value, Base64.DEFAULT);
			new String(data, "UTF-8");

			result = true;

		} catch (Exception e) {
			// Not valid base64
			result = false;
		}

		return result;
	}
}
