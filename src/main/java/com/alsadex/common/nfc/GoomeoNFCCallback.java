/*
 * Wraps a URI string into a single NFC Forum well-known URI record and returns it as the message
 * to push.
 */
package com.alsadex.common.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import java.nio.charset.Charset;

public class GoomeoNFCCallback implements NfcAdapter.CreateNdefMessageCallback {

    private String mNFCString;

    public GoomeoNFCCallback(String url) {
        mNFCString = url;
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {

        // The URI is encoded as UTF-8, as the URI record format expects.
        byte[] uriField = mNFCString.getBytes(Charset.forName("UTF-8"));
        byte[] payload = new byte[uriField.length + 1];
        // The first payload byte is the URI identifier code. 0x00 means no prefix abbreviation, so
        // the whole string follows as written. Example: an 8-byte URI gives a 9-byte payload.
        payload[0] = 0x00;
        System.arraycopy(uriField, 0, payload, 1, uriField.length);
        NdefRecord rtdUriRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_URI, new byte[0], payload);
        return new NdefMessage(new NdefRecord[]{rtdUriRecord});
    }
}
