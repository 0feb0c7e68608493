/*
 * Builds a vCard 3.0 text from the Encounter's fields and returns it as one NFC message holding a
 * single MIME record of type text/vcard. Each property line is added only when its source value is
 * non-empty.
 */
package com.alsadex.common.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.text.TextUtils;

import com.alsadex.models.Encounter;

public class CardNFCCallback implements NfcAdapter.CreateNdefMessageCallback {

    private Encounter mEncounter;

    public CardNFCCallback(Encounter encounter) {
        mEncounter = encounter;
    }

    /**
     * The vCard is built on each call, so it reflects the encounter's values at the moment the NFC
     * push starts.
     */
    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        StringBuilder vcardStr = new StringBuilder();
        vcardStr.append("BEGIN:VCARD").append('\n');
        vcardStr.append("VERSION:3.0").append('\n');
        // Only the full name is checked. The N line is written as last;first even when either part
        // is empty.
        if (!TextUtils.isEmpty(mEncounter.getName())) {
            vcardStr.append("N:").append(mEncounter.getLastname()).append(';')
                    .append(mEncounter.getFirstname()).append('\n');
            vcardStr.append("FN:").append(mEncounter.getName()).append('\n');
        }
        if (!TextUtils.isEmpty(mEncounter.getAddress())) {
            vcardStr.append("ADR:").append(mEncounter.getAddress())
                    .append('\n');
        }
        if (!TextUtils.isEmpty(mEncounter.getCompany())) {
            vcardStr.append("ORG:").append(mEncounter.getCompany())
                    .append('\n');
        }
        if (!TextUtils.isEmpty(mEncounter.getFunction())) {
            vcardStr.append("TITLE:").append(mEncounter.getFunction())
                    .append('\n');
        }
        if (!TextUtils.isEmpty(mEncounter.getMail())) {
            vcardStr.append("EMAIL:").append(mEncounter.getMail())
                    .append('\n');
        }
        if (!TextUtils.isEmpty(mEncounter.getPhone())) {
            vcardStr.append("TEL:").append(mEncounter.getPhone()).append('\n');
        }
        if (!TextUtils.isEmpty(mEncounter.getSite())) {
            vcardStr.append("URL:").append(mEncounter.getSite()).append('\n');
        }
        if (!TextUtils.isEmpty(mEncounter.getBadge())) {
            vcardStr.append("NOTE:").append(mEncounter.getBadge()).append('\n');
        }
        // The closing line has no trailing newline, unlike the lines before it.
        vcardStr.append("END:VCARD");

        // The record has an empty id. Both byte arrays use the platform default charset, because
        // String.getBytes is called without one.
        NdefRecord vcardRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                "text/vcard".getBytes(), new byte[0], vcardStr.toString()
                .getBytes());
        return new NdefMessage(new NdefRecord[]{vcardRecord});
    }
}
