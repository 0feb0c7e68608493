/*
 * Turns a scanned ZXing result into an app action. dispatch parses the result and branches:
 * address-book data goes to saveContact, plain text goes to saveCustomContact, and links are tried
 * as a GUri, then as query-parameter actions, and finally opened in a viewer if they are http or
 * https. Contact saving writes Encounter and LeadsEncounter rows through the event's DaoSession.
 * When QrCodeActivity reports a leads scan, the lead id is stored in a static field that
 * getLeadsEncId exposes. contactExist must run before the duplicate branches, because it sets the
 * duplicate id that those branches read.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.alsadex.Application;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.EncounterDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.entities.ConfiVote;
import com.alsadex.guri.GUri;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.utils.BooleanUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class QrCodeDispatcher {
	private long mEventID;
	private Context mContext;
	/**
	 * Static, so the lead id written by one instance is visible through getLeadsEncId to callers
	 * holding no instance; it keeps the last value set.
	 */
	private static String leadsEncId;
    /**
     * Written only when contactExist finds a match and read right after that call by the
     * duplicate-lead branches; it stays 0 until a match occurs.
     */
    private long mDuplicateLeadsEncounterID;

	public QrCodeDispatcher(Context context, long eventID) {
		mContext = context;
		mEventID = eventID;
	}

	/**
	 * Returns the success flag of whichever handler ran; false when the type matches nothing and
	 * no valid URL can be taken from the raw text.
	 */
	public boolean dispatch(Result rawResult) {
		boolean success = false;
		// We parse the string received
		ParsedResult result = ResultParser.parseResult(rawResult);
		if (result.getType()==ParsedResultType.ADDRESSBOOK) {
			// We save the encounter as a contact
			success = saveContact((AddressBookParsedResult) result, rawResult);
		} else if (result.getType()==ParsedResultType.TEXT){
			success = saveCustomContact(result, rawResult);
		} else {
			Uri uri = null;
			
			if (result.getType()==ParsedResultType.URI) {
				String customQRCode = result.toString();
                List<LeadsQRCode> lqList = LeadsQRCode.getLeadsQRCodeList();
				// The landing-page rewrite runs only when at least one leads QR code is configured
				// and the landing-page flag is true.
				if(lqList.size()>0 && BooleanUtils.isTrue(LeadsQRCode.getQRCodeHasLandingPage())) {
                    String customQRCodeWithLandingPage = customQRCode;
                    if(customQRCodeWithLandingPage.startsWith("http://app.eventapp.example/")){
                        String[] link_split = customQRCodeWithLandingPage.split("/");
                        String eventId = String.valueOf(Application.getInstance().getEventId());
                        if(link_split[link_split.length-1].startsWith(eventId + "?f=lead&qr=")){
                            customQRCode = link_split[link_split.length-1].replace(eventId + "?f=lead&qr=", "");
                            if(customQRCode.contains("%3D")) {
                                customQRCode = customQRCode.replaceAll("%3D","=");
                            }

                            // Keeps the original bytes, points and format but swaps the text for
                            // the extracted payload, which is re-parsed and saved as a custom
                            // contact, bypassing the URI handling below.
                            Result res = new Result(customQRCode, rawResult.getRawBytes(), rawResult.getResultPoints(), rawResult.getBarcodeFormat());
                            return saveCustomContact(ResultParser.parseResult(res), res);
                        }
                    }
				}
				uri = Uri.parse(((URIParsedResult)result).getURI());
			}
			
			// Results that are neither URI, ADDRESSBOOK nor TEXT still get a chance if their raw
			// text is a valid URL; spaces are encoded as %20 so Uri.parse keeps them inside the
			// path.
			if (uri == null) {
				String strUrl = rawResult.getText();
				if (URLUtil.isValidUrl(strUrl)) {
					uri = Uri.parse(strUrl.replace(" ", "%20"));
				}
			}
			
			if (uri != null) {
                // GUri handling takes precedence, and uriAction runs only when the GUri is invalid
                // or its fire call returns false.
                success = gUriAction(uri) || uriAction(uri);
            } else {
                // With no usable URI, only a stats page is sent and dispatch returns false.
                XitiManager.getInstance(mContext).sendPage("13", "Capture");
            }
		}
		
		return success;
	}

	private boolean gUriAction(Uri uri) {
		// GUri
		boolean success = false;
		GUri gUri = GUri.from(uri);

		if (gUri.isValid()) {
			Timber.d("Scanned GUri %s", uri.toString());
			success = gUri.fire(mContext);
		}
		return success;
	}
	
	/**
	 * Tries, in order, a Base64 payload in "v", then the gevt, gemodule and gedata parameters for
	 * the current event, then opening an http or https link. It returns true for any non-null uri,
	 * even when nothing was opened.
	 */
	private boolean uriAction(Uri uri) {
		if (uri == null) {
			return false;
		}
		
		boolean retour = false;
		
		try {
			String evt = uri.getQueryParameter("gevt");
			String module = uri.getQueryParameter("gemodule");
			String data = uri.getQueryParameter("gedata");
			String action = uri.getQueryParameter("geaction");
			String v = uri.getQueryParameter("v");
			
			if (!TextUtils.isEmpty(v)) {
				retour = base64DecodeAction(v);
			}

			// The gevt path runs only when "v" is absent or its decode produced nothing. gevt,
			// gemodule and gedata must all be present, while geaction may be null.
			if (!retour) {
				if (evt != null && module != null && data != null) {
					// A non-numeric gevt throws NumberFormatException; the catch below leaves
					// retour false, so the link can still open in a viewer.
					int evtId = Integer.parseInt(evt);
					
					if (evtId == Application.getInstance().getEventId()) {
						StatsManager.getInstance().saveQrCode(evtId, uri.toString(), "goomeo", uri.toString());
						retour = goomeoAction(module, data, action);
					}
				}
			}
		} catch (Exception e) {
			retour = false;
		}
		// This also runs after any exception above. Links with other schemes are not opened.
		if (!retour && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
			StatsManager.getInstance().saveQrCode(Application.getInstance().getEventId(), "url", "url", uri.toString());
			   
			Intent i = new Intent(Intent.ACTION_VIEW,uri);
			mContext.startActivity(i);
		}
		
		return true;
	}

	/**
	 * Reads "v" as Base64 UTF-8 text shaped like a query string, such as "p=A&n=B&e=x". The keys
	 * map as follows: i is badge, p is first name, n is last name, s is company, c is note, a is
	 * address, e is email and t is phone. Invalid Base64 makes Base64.decode throw
	 * IllegalArgumentException, which uriAction's catch absorbs.
	 */
	private boolean base64DecodeAction(String value) {
		String base64String = null;

		try {
			byte[] arr = Base64.decode(value, Base64.DEFAULT);
			base64String = new String(arr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(base64String)) {
			return  false;
		}
 
        // Wrap the decoded query string in a URI so its parameters can be read
        Uri uri = Uri.parse("http://test.com/?" + base64String);
        boolean ret = false;
		     
        if (uri != null) {  
	     	   String badge = uri.getQueryParameter("i");  
	     	   String firstname = uri.getQueryParameter("p");  
	     	   String lastname = uri.getQueryParameter("n");  
	     	   String company = uri.getQueryParameter("s");  
	     	   String note = uri.getQueryParameter("c");
	     	   String address = uri.getQueryParameter("a");
	     	   String email = uri.getQueryParameter("e");
	     	   String phone = uri.getQueryParameter("t");
	     	   
	     	   // We save the encounter as a contact
	     	   Encounter enc =new Encounter();
	     	   enc.setMyCarte(false);
	     	   enc.setEvt_id(Application.getInstance().getEventId());  
	     	   enc.setDate(new Date());  

	   	 		// The badge is merged into the note. Badge "42" with note "hi" gives "42\nhi", and
	   	 		// badge alone gives "42"; the result is stored in the encounter's badge field.
	   	 		if (!TextUtils.isEmpty(badge)) {
	   	 			if (!TextUtils.isEmpty(note)) {
	   		 			note = badge + '\n' + note;
	   	 			} else {
	   	 				note = badge;
	   	 			}
	   	 		}
	   	 		
	   	 		enc.setBadge(note);
	   	 		enc.setFirstname(firstname);  
	   	 		enc.setLastname(lastname);  
	   	 		enc.setCompany(company);  
	   	 		enc.setDate(new Date());
	   	 		enc.setAddress(address);
	   	 		enc.setMail(email);
	    		enc.setPhone(phone);
	    		// Uses the current DaoSession, while the contact-saving methods open the session
	    		// for the current event id.
	    		DaoSession session =Application.getInstance().getCurrentDaoSession();  
	    		EncounterDao dao =session.getEncounterDao();  
	    		dao.insert(enc);	     	   
            // The id passed to the dispatcher comes from the insert just above, so the insert must
            // happen first.
            EncounterDispatcher dispatcher = new EncounterDispatcher(mContext, mEventID);
            ret = dispatcher.dispatch(enc.getId());
        }  
		   
	   	return ret;
	}
	
	/**
	 * "url" opens data as a link. "confi" opens the vote screen in GEMainActivity only for a
	 * ConfiVote of type "vote". Any other module is delegated to the factory's dispatcher, and the
	 * method returns false if the factory returns null.
	 */
	private boolean goomeoAction(String module, String data, String action) {
		boolean ret = false;
		
		if (module.equals("url")) {
		    Uri url = Uri.parse(data);
		    Intent i = new Intent(Intent.ACTION_VIEW, url);
		    mContext.startActivity(i);
		    ret = true;
		} else if ("confi".equals(module)) {
			ConfiVote confiVote = null;
			
			try {
				// Malformed data throws IllegalArgumentException, which leaves confiVote null, so
				// ret stays false.
				confiVote = new ConfiVote(data);
			} catch(IllegalArgumentException ex) {
				
			}
			
			if (confiVote != null && "vote".equals(confiVote.getType())) {
				ret = true;
				Intent intent = new Intent(mContext, GEMainActivity.class);
	        	intent.setAction("key_action_vote");
	        	intent.putExtra("key_vote", confiVote);
	        	mContext.startActivity(intent);
			}
		} else {
			// Delegate the treatment to the module
			AbstractModuleDispatcher d = ModuleDispatcherFactory.build(mContext, module, mEventID);
			
			if (d != null) {
				ret = d.action(action).setQRCODE(true).tryDispatch(data);
			}
		}
		
		return ret;
	}
	
	// We save the encounter as a contact
	private boolean saveContact(AddressBookParsedResult contact, Result rawResult) { 
		// Saves a vCard or MECARD contact. The stats entry is recorded before the null check, so
		// it is logged even when contact is null.
		boolean retour = false;
		StatsManager.getInstance().saveQrCode(Application.getInstance().getEventId(), "mecard", "mecard", null);
		
		if (contact != null) {
			Encounter enc =new Encounter(contact);
			LeadsEncounter leadsEnc = new LeadsEncounter(contact);
			DaoSession session =Application.getInstance().getDaoSession(Application.getInstance().getEventId());
			EncounterDao daoEnc =session.getEncounterDao();
			LeadsEncounterDao daoLeadsEnc = session.getLeadsEncounterDao();
			String qrCodeType = LeadsQRCode.getQRCodeType();
			EncounterDispatcher dispatcher = new EncounterDispatcher(mContext, mEventID);
			// Only the "vcard" QR type runs duplicate detection; any other type always inserts the
			// Encounter and dispatches it.
			if(qrCodeType.equals("vcard")){
                if(!contactExist(leadsEnc, session)){
                    daoEnc.insert(enc);

                    // Outside the leads flow, the encounter is dispatched and its result returned.
                    // In the leads flow, retour stays false and the lead is stored and synced
                    // instead.
                    if(!QrCodeActivity.getFromLeads()){
                        retour = dispatcher.dispatch(enc.getId());
                    } else {
						daoLeadsEnc.insert(leadsEnc);

						// An empty badge is replaced by the lead's own row id, which exists only
						// after the insert; the update persists that change.
						if (TextUtils.isEmpty(leadsEnc.getBadge())) {
							leadsEnc.setBadge(String.valueOf(leadsEnc.getId()));
						}

						daoLeadsEnc.update(leadsEnc);
						setLeadsEncId(leadsEnc.getId().toString());
						LeadsLicenceTask.syncLeads(leadsEnc, mEventID);
                    }
				} else {
                    if(!QrCodeActivity.getFromLeads()){
						daoEnc.insert(enc);
						retour = dispatcher.dispatch(enc.getId());
					} else {
						//QR code existe AND from leads
						LeadsEncounter le = daoLeadsEnc.queryBuilder().where(LeadsEncounterDao.Properties.Id.eq(mDuplicateLeadsEncounterID)).build().unique();
						if(le != null) {
							leadsEnc.setId(mDuplicateLeadsEncounterID);
							leadsEnc.setComments(le.getComments());
							leadsEnc.setQualifiersId(le.getQualifiersId());
							daoLeadsEnc.insertOrReplace(leadsEnc);
							LeadsLicenceTask.syncLeads(leadsEnc, mEventID);
						}

						setLeadsEncId(String.valueOf(mDuplicateLeadsEncounterID));
					}
				}
			} else {
				daoEnc.insert(enc);
				retour = dispatcher.dispatch(enc.getId());
			}
		}
		
		return retour;
	}
	
	// We save the encounter as a contact
	private boolean saveCustomContact(ParsedResult contact, Result rawResult) { 
		// Mirrors saveContact for text payloads, keyed on the "custom" QR type. It differs in two
		// ways: no badge fallback is applied, and for other types the scanner is restarted after
		// dispatch.
		boolean retour = false;
		String qrCodeType = LeadsQRCode.getQRCodeType();
		
		if (contact != null) {
			Encounter enc =new Encounter(contact);
			LeadsEncounter leadsEnc = new LeadsEncounter(contact);
			DaoSession session =Application.getInstance().getDaoSession(Application.getInstance().getEventId());
			EncounterDao daoEnc =session.getEncounterDao();
			LeadsEncounterDao daoLeadsEnc = session.getLeadsEncounterDao();
			EncounterDispatcher dispatcher = new EncounterDispatcher(mContext, mEventID);
			if(qrCodeType.equals("custom")) {
                if (!contactExist(leadsEnc, session)) {
                    daoEnc.insert(enc);

                    if (!QrCodeActivity.getFromLeads()) {
                        retour = dispatcher.dispatch(enc.getId());
                    } else {
                        // save leads to database
                        daoLeadsEnc.insert(leadsEnc);
                        setLeadsEncId(leadsEnc.getId().toString());
                        LeadsLicenceTask.syncLeads(leadsEnc, mEventID);
                    }
                } else {
                    if (!QrCodeActivity.getFromLeads()) {
                        daoEnc.insert(enc);
                        retour = dispatcher.dispatch(enc.getId());
                    } else {
                        //QR code existe AND from leads
                        LeadsEncounter le = daoLeadsEnc.queryBuilder().where(LeadsEncounterDao.Properties.Id.eq(mDuplicateLeadsEncounterID)).build().unique();
                        if(le != null) {
                            leadsEnc.setId(mDuplicateLeadsEncounterID);
                            leadsEnc.setComments(le.getComments());
                            leadsEnc.setQualifiersId(le.getQualifiersId());
                            daoLeadsEnc.insertOrReplace(leadsEnc);
							LeadsLicenceTask.syncLeads(leadsEnc, mEventID);
                        }

                        setLeadsEncId(String.valueOf(mDuplicateLeadsEncounterID));
                    }
                }
            } else {
				retour = dispatcher.dispatch(enc.getId());
				QrCodeActivity.restartScan();
            }
		}
		
		return retour;
	}

    public void setLeadsEncId(String leadsEncId) {
        QrCodeDispatcher.leadsEncId = leadsEncId;
    }

    public static String getLeadsEncId() {
        return leadsEncId;
    }

    private boolean contactExist(LeadsEncounter encounter, DaoSession session) {
        // Check if contact exists
        LeadsEncounterDao leadsDao = session.getLeadsEncounterDao();
        // Loads every lead row and scans it linearly; the first match wins and its id is recorded
        // for the caller.
        List<LeadsEncounter> list = leadsDao.queryBuilder().build().list();
        String qrCodeType = LeadsQRCode.getQRCodeType() ;
        // For "custom" codes, a duplicate means an equal badge. For "vcard" or an unset type,
        // name, function and company must all match. Null and empty values compare as equal.
        if("custom".equals(qrCodeType)) {
            for (int i = 0; i < list.size(); i++) {
                if (getEmptyIfNull(list.get(i).getBadge()).equals(getEmptyIfNull(encounter.getBadge()))) {
                    setDuplicateContactID(list.get(i).getId());
                    return true;
                }
            }
        }
        if("vcard".equals(qrCodeType) || qrCodeType == null) {
            for (int i = 0; i < list.size(); i++) {
                if (getEmptyIfNull(list.get(i).getName()).equals(getEmptyIfNull(encounter.getName())) && getEmptyIfNull(list.get(i).getFunction()).equals(getEmptyIfNull(encounter.getFunction())) && getEmptyIfNull(list.get(i).getCompany()).equals(getEmptyIfNull(encounter.getCompany()))) {
                    setDuplicateContactID(list.get(i).getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both setters write the same field that holds the duplicate lead id.
     */
    private void setDuplicateContactID(Long mDuplicateContactID) {
        mDuplicateLeadsEncounterID = mDuplicateContactID;
    }

	private Long getDuplicateContactID() {
		return mDuplicateLeadsEncounterID;
	}

	private void setDuplicateEncounterID(Long mDuplicateContactID) {
		mDuplicateLeadsEncounterID = mDuplicateContactID;
	}

	/**
	 * Maps null and "" to "" so the equals checks in contactExist never dereference null.
	 */
	private String getEmptyIfNull(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}
}
