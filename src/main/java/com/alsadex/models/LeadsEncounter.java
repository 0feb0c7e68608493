/*
 * Builds a lead record for the current event from either a scanned address-book result or a
 * custom-format QR code, passes it between Android components as a Parcelable, and renders it as
 * summary text or as one CSV row. Both scanning constructors stamp the current event id and the
 * current time. Multi-valued vCard data is packed into single strings, with 0x1E between type and
 * value and 0x1D between entries, and the vCard CSV path unpacks it again. The custom QR path and
 * the CSV export both read field configuration from the event database and static settings for
 * prefix, separator, encoding, comment count and export flags. generateCSVHeader and
 * generateCSVString must emit columns in the same order with the same filtering so that rows line
 * up under the header.
 */
package com.alsadex.models;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.utils.CSVUtils;
import com.alsadex.utils.CollectionsUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsEncounter extends LeadsEncounterBase {

    //region COMPAT

    public LeadsEncounter() {
    }

    public LeadsEncounter(Long id) {
        super(id);
    }

    public LeadsEncounter(Long id, Long evt_id, String badge, String lastname, String firstname, String function, String company, String mail, String phone, String address, String country, String site, String region, String sign, String store_code, String rpps, Date date, Boolean myCarte, String comment1, String comment2, String comment3, String comment4, String comment5, String qualifiersId) {
        super(id, evt_id, badge, lastname, firstname, function, company, mail, phone, address, country, site, region, sign, store_code, rpps, date, myCarte, comment1, comment2, comment3, comment4, comment5, qualifiersId);
    }

    /**
     * Fills the lead from a parsed address-book result. Any field the result lacks stays unset,
     * apart from myCarte, which is set to false.
     */
    public LeadsEncounter(AddressBookParsedResult vCard) {
        setEvt_id(Application.getInstance().getEventId());
        setDate(new Date());

        final String[] rawName = vCard.getNames();

        // Position 1 of the names array becomes the lastname, and every other position is joined
        // with spaces into the firstname. For example, [Jean, Dupont, Paul] gives firstname "Jean
        // Paul" and lastname "Dupont". A one-element array gives only a firstname and a null
        // lastname.
        if (rawName != null) {
            String lastname = rawName.length <= 1 ? null : rawName[1];

            //firstname
            StringBuilder firstname = new StringBuilder();
            int index_vcard = 0;

            for (String name : rawName) {
                if (index_vcard != 1) // If not lastname
                {
                    firstname.append(name).append(' ');
                }

                index_vcard++;
            }

            setFirstname(firstname.toString().trim());
            setLastname(lastname);
        }

        setFunction(vCard.getTitle());
        setCompany(vCard.getOrg());

        String[] addressesVCard = vCard.getAddresses();

        // Each list is stored only when the result has at least one entry, so an empty array
        // leaves the field unset rather than empty. Entries are joined with 0x1D, so two addresses
        // become type1 0x1E addr1 0x1D type2 0x1E addr2. A non-null type array must be at least as
        // long as the value array, because both are indexed by the same position.
        if (!CollectionsUtils.isEmpty(addressesVCard)) {
            String[] addressesTypeVCard = vCard.getAddressTypes();
            ArrayList<String> listAddressTypeData = new ArrayList<>();

            for (int i = 0; i < addressesVCard.length; i++) {
                // A null type, or no type array at all (MECARD), is stored as an empty string so
                // each entry still has exactly one 0x1E before its value. The type array is indexed
                // with the address index.
                listAddressTypeData
                        .add((addressesTypeVCard != null && addressesTypeVCard[i] != null ? addressesTypeVCard[i] : "")
                                + ((char) 0x1E) + addressesVCard[i]);
            }
            setAddress(CollectionsUtils.join(String.valueOf((char) 0x1D), listAddressTypeData));
        }

        String[] mailsVCard = vCard.getEmails();

        if (!CollectionsUtils.isEmpty(mailsVCard)) {
            String[] mailsTypeVCard = vCard.getEmailTypes();
            ArrayList<String> listMailTypeData = new ArrayList<>();

            for (int i = 0; i < mailsVCard.length; i++) {

                // Same "type 0x1E value" layout as addresses, with an empty type where there is none.
                listMailTypeData.add((mailsTypeVCard != null && mailsTypeVCard[i] != null ? mailsTypeVCard[i] : "")
                        + ((char) 0x1E) + mailsVCard[i]);
            }
            setMail(CollectionsUtils.join(String.valueOf((char) 0x1D), listMailTypeData));
        }

        String[] telsVCard = vCard.getPhoneNumbers();

        if (!CollectionsUtils.isEmpty(telsVCard)) {
            String[] telsTypeVCard = vCard.getPhoneTypes();
            ArrayList<String> listTelTypeData = new ArrayList<>();

            for (int i = 0; i < telsVCard.length; i++) {

                // Same layout as addresses and mails, with an empty type where there is none.
                listTelTypeData.add((telsTypeVCard != null && telsTypeVCard[i] != null ? telsTypeVCard[i] : "") + ((char) 0x1E) + telsVCard[i]);
            }
            setPhone(CollectionsUtils.join(String.valueOf((char) 0x1D), listTelTypeData));
        }

        setMyCarte(false);

        String[] urlsVCard = vCard.getURLs();
        // Only the first URL is kept; any further URLs are dropped.
        if (!CollectionsUtils.isEmpty(urlsVCard)) {
            setSite(urlsVCard[0]);
        }
    }

    /**
     * Builds the lead from a custom QR code whose text may be base64-encoded and may carry a
     * prefix. The text is split into positional fields, and LeadsFieldsIndex gives the position of
     * each field.
     */
    public LeadsEncounter(ParsedResult customQRCodeResult) {
        setMyCarte(false);
        setEvt_id(Application.getInstance().getEventId());
        setDate(new Date());

        String customQRCode = customQRCodeResult.toString();

        // Decoding runs before prefix stripping, so the prefix is matched against the decoded
        // text, not the raw scan.
        if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode())) {
            if (LeadsQRCode.getQRCodeEncode().equals("base64")) {
                //DECODE QR CODE
                byte[] data = Base64.decode(customQRCode, Base64.DEFAULT);

                try {
                    customQRCode = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }

        // strip the prefix
        if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && customQRCode.startsWith(LeadsQRCode.getQRCodePrefix())) {
            customQRCode = customQRCode.substring(LeadsQRCode.getQRCodePrefix().length());
        }

        // String.split treats the separator as a regular expression. The -1 limit keeps trailing
        // empty fields, so "B1;Doe;;" yields four entries, the last two empty, instead of two.
        String[] splitCustomQRCode = customQRCode.split(LeadsQRCode.getQrCodeSeparator(), -1);

        // The fields are customized: the position of each field type comes from LeadsFieldsIndex

        for (int i = 0; i < splitCustomQRCode.length; i++) {
            // The first branch whose configured index equals i wins, so if two field types share
            // an index, only the earlier one in this chain is set. Positions that match no
            // configured index are ignored. For example, with badge 0, lastname 1 and firstname 2,
            // the code "B1;Doe;John" sets those three fields.
            if (i == LeadsFieldsIndex.getFieldBadgeIndex()) {
                setBadge(splitCustomQRCode[i]);
            } else if (i == LeadsFieldsIndex.getFieldLastnameIndex()) {
                setLastname(splitCustomQRCode[i]);
            } else if (i == LeadsFieldsIndex.getFieldFirstnameIndex()) {
                setFirstname(splitCustomQRCode[i]);
            } else if (i == LeadsFieldsIndex.getFieldFunctionIndex()) {
                // Function, company, country, region, sign and store code pass through
                // getFieldType, so a coded value can be replaced by its configured display value.
                // Every other field is stored exactly as scanned.
                setFunction(getFieldType(LeadsFieldsIndex.getFieldFunctionIndex(), splitCustomQRCode[i]));
            } else if (i == LeadsFieldsIndex.getFieldCompanyIndex()) {
                setCompany(getFieldType(LeadsFieldsIndex.getFieldCompanyIndex(), splitCustomQRCode[i]));
            } else if (i == LeadsFieldsIndex.getFieldMailIndex()) {
                setMail(splitCustomQRCode[i]);
            } else if (i == LeadsFieldsIndex.getFieldPhoneIndex()) {
                setPhone(splitCustomQRCode[i]);
            } else if (i == LeadsFieldsIndex.getFieldAddressIndex()) {
                setAddress(splitCustomQRCode[i]);
            } else if (i == LeadsFieldsIndex.getFieldCountryIndex()) {
                setCountry(getFieldType(LeadsFieldsIndex.getFieldCountryIndex(), splitCustomQRCode[i]));
            } else if (i == LeadsFieldsIndex.getFieldRegionIndex()) {
                setRegion(getFieldType(LeadsFieldsIndex.getFieldRegionIndex(), splitCustomQRCode[i]));
            } else if (i == LeadsFieldsIndex.getFieldSignIndex()) {
                setSign(getFieldType(LeadsFieldsIndex.getFieldSignIndex(), splitCustomQRCode[i]));
            } else if (i == LeadsFieldsIndex.getFieldStoreCodeIndex()) {
                setStore_code(getFieldType(LeadsFieldsIndex.getFieldStoreCodeIndex(), splitCustomQRCode[i]));
            } else if (i == LeadsFieldsIndex.getFieldRPPSIndex()) {
                setRpps(splitCustomQRCode[i]);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Values are written in a fixed order that the Parcel constructor reads back one for one,
        // so adding or moving a field means changing both. Only these thirteen fields cross the
        // parcel; country, region, comments and qualifiers are not set by the Parcel constructor.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(badge);
        out.writeValue(lastname);
        out.writeValue(firstname);
        out.writeValue(function);
        out.writeValue(company);
        out.writeValue(mail);
        out.writeValue(phone);
        out.writeValue(address);
        out.writeValue(site);
        out.writeValue(date);
        out.writeValue(myCarte);
    }

    public static final Parcelable.Creator<LeadsEncounter> CREATOR = new Parcelable.Creator<LeadsEncounter>() {
        @Override
        public LeadsEncounter createFromParcel(Parcel in) {
            return new LeadsEncounter(in);
        }

        @Override
        public LeadsEncounter[] newArray(int size) {
            return new LeadsEncounter[size];
        }
    };

    /**
     * Reads with this class's loader in exactly the order writeToParcel wrote. writeValue tags
     * each value with its type, so a null written there comes back as null here.
     */
    private LeadsEncounter(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();

        id = (Long) in.readValue(cl);
        evt_id = (Long) in.readValue(cl);
        badge = (String) in.readValue(cl);
        lastname = (String) in.readValue(cl);
        firstname = (String) in.readValue(cl);
        function = (String) in.readValue(cl);
        company = (String) in.readValue(cl);
        mail = (String) in.readValue(cl);
        phone = (String) in.readValue(cl);
        address = (String) in.readValue(cl);
        site = (String) in.readValue(cl);
        date = (Date) in.readValue(cl);
        myCarte = (Boolean) in.readValue(cl);
    }

    @Override
    public String toString() {
        // Builds a multi-line summary: badge, then "firstname lastname", then phone, mail, site
        // and address. Each part sits on its own line and is skipped when null or empty.
        String retour = "";

        if (badge != null && badge.length() > 0) {
            retour += badge + "\n";
        }

        retour += firstname == null ? "" : firstname + " ";
        retour += lastname == null ? "" : lastname;
        // The name line's newline is added whenever the text so far is non-empty, so a badge alone
        // still gets one. For example, badge "B1" with no names gives "B1\n\n".
        retour += retour.length() > 0 ? "\n" : "";

        if (phone != null && phone.length() > 0) {
            retour += phone + "\n";
        }

        if (mail != null && mail.length() > 0) {
            retour += mail + "\n";
        }

        if (site != null && site.length() > 0) {
            retour += site + "\n";
        }

        if (address != null && address.length() > 0) {
            retour += address + "\n";
        }

        return retour;
    }

    /**
     * @return The full name with firstname and lastname
     */
    public String getName() {
        // A space is placed between the parts only when both are present. This gives "John Doe",
        // or "Doe" alone, or an empty string when both parts are empty.
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(firstname)) {
            sb.append(firstname);
        }

        if (!TextUtils.isEmpty(lastname)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }

            sb.append(lastname);
        }

        return sb.toString();
    }

    /**
     * @return An iterable of lastname and firstname
     */
    public Iterable<String> getIterableNames() {
        // Lastname comes before firstname, and empty parts are left out, so the list holds zero to
        // two entries.
        List<String> ret = new ArrayList<String>();

        String lastname = getLastname();

        if (!TextUtils.isEmpty(lastname)) {
            ret.add(lastname);
        }

        String firstname = getFirstname();

        if (!TextUtils.isEmpty(firstname)) {
            ret.add(firstname);
        }

        return ret;
    }

    /**
     * @return An iterable of address
     */
    public Iterable<String> getIterableAddresses() {
        // The whole address string is one entry, even when it holds several 0x1D-separated vCard
        // addresses. A null or empty address gives an empty list.
        List<String> ret = new ArrayList<>();

        if (!TextUtils.isEmpty(address)) {
            ret.add(address);
        }

        return ret;
    }

    /**
     * @return An iterable of phone numbers
     */
    public Iterable<String> getIterablePhones() {
        // As with addresses, a packed multi-phone string stays a single entry.
        List<String> ret = new ArrayList<>();

        if (!TextUtils.isEmpty(phone)) {
            ret.add(phone);
        }

        return ret;
    }

    /**
     * @return An iterable of emails
     */
    public Iterable<String> getIterableEmails() {
        // As with addresses, a packed multi-mail string stays a single entry.
        List<String> ret = new ArrayList<>();

        if (!TextUtils.isEmpty(mail)) {
            ret.add(mail);
        }

        return ret;
    }

    /**
     * Runs a fresh query of every QR code field row in the current event's database on each call.
     * getFieldType indexes into the result in the query's default order.
     */
    private List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        DaoSession daoSessionEvent = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
        LeadsQRCodeFieldsDao daoLeadsQRCodeFields = daoSessionEvent.getLeadsQRCodeFieldsDao();

        return daoLeadsQRCodeFields.queryBuilder().build().list();
    }

    /**
     * Takes the field row at position index and replaces key with the value of its first matching
     * key/value pair; with no match, the scanned text is returned unchanged. For example, a
     * scanned "FR" with a pair FR to France returns "France". The same index serves as both the QR
     * position and the row position, so the row order must follow the QR layout.
     */
    private String getFieldType(int index, String key) {
        LeadsQRCodeFields field = getLeadsQRCodeFieldsList().get(index);
        List<LeadsQRCodeFieldsList> listKeyValue = field.getLeadsQRCodeFieldsListList();

        for (int i = 0; i < listKeyValue.size(); i++)
            if (listKeyValue.get(i).getKey().equals(key)) {
                key = listKeyValue.get(i).getValue();
                break;
            }

        return key;
    }

    /**
     * The comment count is read from the static settings on every call, so a change takes effect
     * on the next header or row.
     */
    private int getCommentsNumber() {
        return LeadsSettings.getLeadsCommentsNumber();
    }

    /**
     * Both export flags come from LeadsExport, which reads the last export settings row each time.
     */
    private boolean getExportDates() {
        return LeadsExport.getLeadsExportDates();
    }

    private boolean getExportComments() {
        return LeadsExport.getLeadsExportComments();
    }

    /**
     * Builds the header line. The separator is the first character of CSVSeparator, or the
     * CSVUtils default when CSVSeparator is null or empty, so an argument like ";;" uses only ";".
     */
    public String generateCSVHeader(String CSVSeparator, boolean isVCard) {
        char separator;

        if (!TextUtils.isEmpty(CSVSeparator)) {
            separator = CSVSeparator.charAt(0);
        } else {
            separator = CSVUtils.getSeparator();
        }

        StringBuilder result = new StringBuilder();

        // The vCard layout is twelve fixed columns: firstname, position and company, then three
        // columns each for addresses, phones and emails. These match the three columns
        // appendVCardValue always writes per list. This mode has no lastname column.
        if (isVCard) {
            result.append(getResourcesString(R.string.firstname)).append(separator)
                  .append(getResourcesString(R.string.position)).append(separator)
                  .append(getResourcesString(R.string.company)).append(separator)
                  .append(getResourcesString(R.string.address)).append(separator)
                  .append(getResourcesString(R.string.leads_address_extra) + " 1").append(separator)
                  .append(getResourcesString(R.string.leads_address_extra) + " 2").append(separator)
                  .append(getResourcesString(R.string.phone_number)).append(separator)
                  .append(getResourcesString(R.string.leads_phone_extra) + " 1").append(separator)
                  .append(getResourcesString(R.string.leads_phone_extra) + " 2").append(separator)
                  .append(getResourcesString(R.string.email)).append(separator)
                  .append(getResourcesString(R.string.leads_email_extra) + " 1").append(separator)
                  .append(getResourcesString(R.string.leads_email_extra) + " 2").append(separator);
        } else {
            // Custom fields come from daoSession, sorted by export order, and only fields that
            // pass shouldDisplay get a column. generateCSVString applies the same sort and filter,
            // so its values line up under these labels.
            List<LeadsQRCodeFields> fieldsList = daoSession.getLeadsQRCodeFieldsDao().queryBuilder().build().list();
            sortByOrderExport(fieldsList);

            for (int i = 0; i < fieldsList.size(); i++) {
                appendLabel(result, fieldsList.get(i), separator);
            }
        }

        // The date and comment columns follow, each with a trailing separator. Qualifiers close
        // the line without one.
        if (getExportDates())
            result.append(getResourcesString(R.string.date)).append(separator);

        if (getExportComments()) {
            // One header column per configured comment, up to five. Each comment column has a
            // trailing separator.
            if (getCommentsNumber() > 0)
                result.append(getResourcesString(R.string.comment_x, 1)).append(separator);
            if (getCommentsNumber() > 1)
                result.append(getResourcesString(R.string.comment_x, 2)).append(separator);
            if (getCommentsNumber() > 2)
                result.append(getResourcesString(R.string.comment_x, 3)).append(separator);
            if (getCommentsNumber() > 3)
                result.append(getResourcesString(R.string.comment_x, 4)).append(separator);
            if (getCommentsNumber() > 4)
                result.append(getResourcesString(R.string.comment_x, 5)).append(separator);
        }

        //QUALIFIERS
        result.append(getResourcesString(R.string.qualifiers));

        return result.toString();
    }

    /**
     * Builds one data row in the header's column order, using the same separator rule. Every value
     * is followed by the separator except the final qualifiers column.
     */
    public String generateCSVString(String CSVSeparator, boolean isVCard) {

        char separator;

        if (!TextUtils.isEmpty(CSVSeparator)) {
            separator = CSVSeparator.charAt(0);
        } else {
            separator = CSVUtils.getSeparator();
        }

        StringBuilder result = new StringBuilder();

        if (isVCard) {
            // Lastname is not written in vCard mode, which matches the header.
            appendVCardValue(result, getFirstname(), separator);
            appendVCardValue(result, getFunction(), separator);
            appendVCardValue(result, getCompany(), separator);

            // In vCard mode, address, phone and mail may be null here. Each is split on 0x1D
            // and always produces exactly three columns.
            String[] addresses = getAddress() != null ? getAddress().split(String.valueOf((char) 0x1D)) : new String[0];
            appendVCardValue(result, addresses, separator);

            String[] phones = getPhone() != null ? getPhone().split(String.valueOf((char) 0x1D)) : new String[0];
            appendVCardValue(result, phones, separator);

            String[] emails = getMail() != null ? getMail().split(String.valueOf((char) 0x1D)) : new String[0];
            appendVCardValue(result, emails, separator);
        } else {
            List<LeadsQRCodeFields> fieldsList = daoSession.getLeadsQRCodeFieldsDao().queryBuilder().build().list();
            sortByOrderExport(fieldsList);

            for (int i = 0; i < fieldsList.size(); i++) {
                // The switch maps each configured field type to its lead value; a type not listed
                // here adds nothing to the row.
                switch (fieldsList.get(i).getType()) {
                    case "badge":
                        appendValue(result, getBadge(), fieldsList.get(i), separator);
                        break;
                    case "lastname":
                        appendValue(result, getLastname(), fieldsList.get(i), separator);
                        break;
                    case "firstname":
                        appendValue(result, getFirstname(), fieldsList.get(i), separator);
                        break;
                    case "function":
                        appendValue(result, getFunction(), fieldsList.get(i), separator);
                        break;
                    case "company":
                        appendValue(result, getCompany(), fieldsList.get(i), separator);
                        break;
                    case "address":
                        // Line breaks in the address become spaces so that a multi-line address
                        // stays in one CSV row. Phone and mail are written as stored.
                        appendValue(result, getAddress() != null ? getAddress().replaceAll("\n", " ") : null, fieldsList.get(i), separator);
                        break;
                    case "country":
                        appendValue(result, getCountry(), fieldsList.get(i), separator);
                        break;
                    case "region":
                        appendValue(result, getRegion(), fieldsList.get(i), separator);
                        break;
                    case "sign":
                        appendValue(result, getSign(), fieldsList.get(i), separator);
                        break;
                    case "store_code":
                        appendValue(result, getStore_code(), fieldsList.get(i), separator);
                        break;
                    case "rpps":
                        appendValue(result, getRpps(), fieldsList.get(i), separator);
                        break;
                    case "phone":
                        appendValue(result, getPhone(), fieldsList.get(i), separator);
                        break;
                    case "email":
                        appendValue(result, getMail(), fieldsList.get(i), separator);
                        break;
                }
            }
        }

        // StringBuilder.append writes the Date's toString text, or "null" when no date is set.
        if (getExportDates())
            result.append(getDate()).append(separator);

        // Comment line breaks become spaces, and a null comment still writes an empty column, so
        // the column count matches the header.
        if (getExportComments()) {
            if (getCommentsNumber() > 0)
                result.append(getComment1() != null ? getComment1().replaceAll("\n", " ") : "").append(separator);
            if (getCommentsNumber() > 1)
                result.append(getComment2() != null ? getComment2().replaceAll("\n", " ") : "").append(separator);
            if (getCommentsNumber() > 2)
                result.append(getComment3() != null ? getComment3().replaceAll("\n", " ") : "").append(separator);
            if (getCommentsNumber() > 3)
                result.append(getComment4() != null ? getComment4().replaceAll("\n", " ") : "").append(separator);
            if (getCommentsNumber() > 4)
                result.append(getComment5() != null ? getComment5().replaceAll("\n", " ") : "").append(separator);
        }

        // Each qualifier id is resolved to its value, and ids with no match or an empty value are
        // dropped. The rest are joined with " / ". For example, ids 3 and 7, where only 3 resolves
        // to "Hot", give "Hot".
        final ArrayList<String> qualifiersList = new ArrayList<>();
        for (String id : getQualifiersIdArray()) {
            final String q = getQualifierById(id);

            if (!TextUtils.isEmpty(q)) {
                qualifiersList.add(q);
            }
        }
        result.append(CollectionsUtils.join(" / ", qualifiersList));

        return result.toString();
    }

    /**
     * Returns the label of the first field row with the given type. It returns an empty string
     * when that field fails shouldDisplay or when no row has that type.
     */
    private String getLabel(String type) {
        List<LeadsQRCodeFields> leadsQRCodeFieldsList = getLeadsQRCodeFieldsList();

        for (int i = 0; i < leadsQRCodeFieldsList.size(); i++) {
            LeadsQRCodeFields leadsQRCodeFields = leadsQRCodeFieldsList.get(i);

            if (leadsQRCodeFields.getType().equals(type)) {
                return shouldDisplay(leadsQRCodeFields) ? leadsQRCodeFields.getLabel() : "";
            }
        }

        return "";
    }

    /**
     * A field is shown only when it is both exported and displayed, and is also either in the QR
     * code or editable. A null in either of those last two flags also lets it show. For example,
     * exported and displayed but neither in the QR code nor editable gives false.
     */
    private boolean shouldDisplay(LeadsQRCodeFields leadsQRCodeFields) {
        return leadsQRCodeFields.getIsExported() &&
               leadsQRCodeFields.getIsDisplayed() &&
               (leadsQRCodeFields.getIsInQrcode() == null ||
                leadsQRCodeFields.getIsEditable() == null ||
                leadsQRCodeFields.getIsInQrcode() || leadsQRCodeFields.getIsEditable());
    }

    private String getResourcesString(int id) {
        Resources res = Application.getInstance().getApplicationContext().getResources();
        return res.getString(id);
    }

    /**
     * Formats the resource with count as its argument, which is how the numbered comment headers
     * are built.
     */
    private String getResourcesString(int id, int count) {
        Resources res = Application.getInstance().getApplicationContext().getResources();

        return res.getString(id, count);

    }

    /**
     * A hidden field adds nothing, not even a separator, so its column disappears entirely. A
     * visible field with an empty label still takes an empty column.
     */
    private StringBuilder appendLabel(StringBuilder result, LeadsQRCodeFields leadsQRCodeFields, char separator) {
        if (shouldDisplay(leadsQRCodeFields)) {
            String label = leadsQRCodeFields.getLabel();

            if (!TextUtils.isEmpty(label)) {
                result
                        .append(label)
                        .append(separator);
            } else {
                result
                        .append("")
                        .append(separator);
            }
        }

        return result;
    }

    /**
     * Always writes exactly three columns: entries beyond the third are dropped, and missing ones
     * become empty columns. Each entry is split on 0x1E, and its type and value are joined by
     * CollectionsUtils.join with a space. Newlines then become spaces.
     */
    private StringBuilder appendVCardValue(StringBuilder result, String[] values, char separator) {
        for (int i = 0; i < 3; i++) {
            if (values.length > i) {
                appendVCardValue(result, CollectionsUtils.join(" ", Arrays
                        .asList(values[i].split(String.valueOf((char) 0x1E))))
                        .replaceAll("\n", " "), separator);
            } else {
                appendVCardValue(result, "", separator);
            }
        }

        return result;
    }

    /**
     * A null or empty value still writes its separator, which keeps later columns in place.
     */
    private StringBuilder appendVCardValue(StringBuilder result, String value, char separator) {
        return !TextUtils.isEmpty(value) ? result.append(value).append(separator) :
                result.append("").append(separator);
    }

    /**
     * Uses the same shouldDisplay test as appendLabel, so a row drops exactly the columns the
     * header dropped. A visible field with no value writes an empty column.
     */
    private StringBuilder appendValue(StringBuilder result, String value, LeadsQRCodeFields leadsQRCodeFields, char separator) {
        if (shouldDisplay(leadsQRCodeFields)) {
            if (!TextUtils.isEmpty(value)) {
                result
                        .append(value)
                        .append(separator);
            } else {
                result
                        .append("")
                        .append(separator);
            }
        }

        return result;
    }

    /**
     * Sorts in place by ascending export order. Collections.sort is stable, so fields with equal
     * export order keep their query order.
     */
    public void sortByOrderExport(List<LeadsQRCodeFields> fieldsList) {
        Collections.sort(fieldsList, new Comparator<LeadsQRCodeFields>() {
            @Override
            public int compare(LeadsQRCodeFields leadsQRCodeFields1, LeadsQRCodeFields leadsQRCodeFields2) {  //comparing two objects
                int score1 = leadsQRCodeFields1.getOrderExport();
                int score2 = leadsQRCodeFields2.getOrderExport();

                return score1 - score2;
            }
        });
    }

    /**
     * Queries all qualifier rows on every call and scans them for a matching id, so
     * generateCSVString runs one query per qualifier id. An unknown id gives an empty string,
     * which the caller drops.
     */
    public String getQualifierById(String id) {
        final List<LeadsQualifierQualifiers> qualifiersList = daoSession.getLeadsQualifierQualifiersDao().queryBuilder().build().list();

        for (LeadsQualifierQualifiers q : qualifiersList) {
            if (q.get_id().equals(id)) {
                return q.getValue();
            }
        }

        return "";
    }

    //endregion
}
