/*
 * Turns a scanned barcode into a stored lead: ZXing's ResultParser classifies the raw scan, and
 * only an address-book result becomes an Encounter inserted through the application's current
 * DaoSession. dispatch returns false whether or not a contact was saved.
 */
package com.alsadex.dispatchers;

import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Encounter;

public class LeadsQRCodeDispatcher {

    private Context mContext;
    private long mEventID;

    public LeadsQRCodeDispatcher(Context context, long eventID){
        mContext = context;
        mEventID = eventID;
    }

    public boolean dispatch(final Result rawResult) {
        ParsedResult parser = ResultParser.parseResult(rawResult);
        // Only a scan that parsed as an address book entry is saved; any other parsed type is
        // ignored.
        if (parser instanceof AddressBookParsedResult) {
            saveBadge((AddressBookParsedResult) parser,rawResult);
        }
        return false;
    }

    private void saveBadge(final AddressBookParsedResult contact, Result rawResult){
        if(contact != null){

            Encounter encounter = new Encounter(contact);

            // The insert goes to the application's current session; the event id given to the
            // constructor plays no part.
            DaoSession daoSession = Application.getInstance().getCurrentDaoSession();


            daoSession.getEncounterDao().insert(encounter);
        }
    }



}
