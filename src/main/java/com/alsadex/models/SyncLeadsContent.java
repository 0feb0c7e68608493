/*
 * Holds one contact record in two shapes: separate name, address, phone and email strings, or a
 * single name plus typed lists of addresses, phones and mails. The lists can be filled item by
 * item or from packed strings in which entries are separated by char 29 and each entry's two
 * fields by char 30. Every string setter turns null or empty input into "", and every field but
 * date_scan is left out of Jackson output when null or empty.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SyncLeadsContent {

    /**
     * The lists start empty rather than null, so the add methods can append at once. NON_EMPTY
     * keeps an empty list out of Jackson output, and Gson uses the same key through
     * SerializedName.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("addresses")
    @com.google.gson.annotations.SerializedName("addresses")
    public List<SyncLeadsTypeData> addresses = new ArrayList<>();

    /**
     * The Java field is tels, but both Jackson and Gson read and write it under the key tel.
     * getTels and setTels work on this same list.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("tel")
    @com.google.gson.annotations.SerializedName("tel")
    public List<SyncLeadsTypeData> tels = new ArrayList<>();

    /**
     * As with tels, the Java field is mails while the JSON key for both mappers is mail.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("mail")
    @com.google.gson.annotations.SerializedName("mail")
    public List<SyncLeadsTypeData> mails = new ArrayList<>();

    /**
     * String fields start as null. With NON_EMPTY, Jackson omits them both while null and after a
     * setter has stored "", so unset and cleared values look the same in the output. Gson has no
     * SerializedName here and uses the field name, which matches this key.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("name")
    public String name;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("lastname")
    public String lastname;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("firstname")
    public String firstname;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("function")
    public String function;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("company")
    public String company;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("address")
    public String address;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("country")
    public String country;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("phone")
    public String phone;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("email")
    public String email;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("region")
    public String region;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("sign")
    public String sign;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("store_code")
    public String store_code;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("rpps")
    public String rpps;

    /**
     * Unlike the other strings, date_scan has no NON_EMPTY rule of its own, so Jackson's inclusion
     * of it when null or empty depends on the mapper's settings. Gson names it through
     * SerializedName.
     */
    @com.google.gson.annotations.SerializedName("date_scan")
    public String date_scan;

    /**
     * Leaves every string null and every list as an empty list.
     */
    public SyncLeadsContent() {
    }

    /**
     * Builds the split-field shape: name stays null and the three lists stay empty. Arguments are
     * stored as given, without the null-to-"" step the setters apply.
     */
    public SyncLeadsContent(String date_scan, String lastname, String firstname, String function, String company, String address, String country, String phone, String email, String region, String sign, String store_code, String rpps) {
        this.date_scan = date_scan;
        this.lastname = lastname;
        this.firstname = firstname;
        this.function = function;
        this.company = company;
        this.address = address;
        this.country = country;
        this.phone = phone;
        this.email = email;
        this.region = region;
        this.sign = sign;
        this.store_code = store_code;
        this.rpps = rpps;
    }

    /**
     * Builds the list shape: lastname, firstname and the other separate fields stay null. The
     * three lists are kept by reference, so later add calls change the caller's lists, and a null
     * list makes the matching add method throw NullPointerException.
     */
    public SyncLeadsContent(String date_scan, String name, String function, String company, List<SyncLeadsTypeData> addresses, List<SyncLeadsTypeData> tels, List<SyncLeadsTypeData> mails) {
        this.date_scan = date_scan;
        this.name = name;
        this.function = function;
        this.company = company;
        this.addresses = addresses;
        this.tels = tels;
        this.mails = mails;
    }

    public String getDate_scan() {
        return date_scan;
    }

    public void setDate_scan(String date_scan) {
        // TextUtils.isEmpty is true for both null and "", so a null argument is stored as ""
        // rather than null. Every string setter below follows this rule.
        this.date_scan = (TextUtils.isEmpty(date_scan) ? "" : date_scan);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = (TextUtils.isEmpty(name) ? "" : name);
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = (TextUtils.isEmpty(lastname) ? "" : lastname);
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = (TextUtils.isEmpty(firstname) ? "" : firstname);
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = (TextUtils.isEmpty(function) ? "" : function);
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = (TextUtils.isEmpty(company) ? "" : company);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = (TextUtils.isEmpty(address) ? "" : address);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = (TextUtils.isEmpty(country) ? "" : country);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = (TextUtils.isEmpty(phone) ? "" : phone);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = (TextUtils.isEmpty(email) ? "" : email);
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = (TextUtils.isEmpty(region) ? "" : region);
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = (TextUtils.isEmpty(sign) ? "" : sign);
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = (TextUtils.isEmpty(store_code) ? "" : store_code);
    }

    public String getRPPS() {
        return rpps;
    }

    public void setRPPS(String rpps) {
        this.rpps = (TextUtils.isEmpty(rpps) ? "" : rpps);
    }

    @JsonIgnore
    public List<SyncLeadsTypeData> getVCardAddresses() {
        return addresses;
    }

    /**
     * Null items are skipped, so this method never puts null into the list.
     */
    public void addVCardAddress(SyncLeadsTypeData vCardAddress) {
        if (vCardAddress != null) {
            this.addresses.add(vCardAddress);
        }
    }

    /**
     * Takes one packed entry whose first two fields are split on char 30. The -1 limit keeps empty
     * fields, so "home" + char 30 gives "home" and an empty second field, and any fields past the
     * second are ignored. An entry with no char 30 yields a single field, and reading index 1 then
     * throws ArrayIndexOutOfBoundsException. Null or empty input adds nothing.
     */
    public void addVCardAddress(String vCardAddresse) {
        if (!TextUtils.isEmpty(vCardAddresse)) {
            String[] type_data_split = vCardAddresse.split(String.valueOf((char) 30), -1);
            this.addresses.add(new SyncLeadsTypeData(type_data_split[0], type_data_split[1]));
        }
    }

    /**
     * Stores the given list itself, not a copy. Null resets the field to a fresh empty list, so
     * this setter never leaves it null.
     */
    public void setVCardAddresses(ArrayList<SyncLeadsTypeData> addresses) {
        if (addresses != null) {
            this.addresses = addresses;
        } else {
            this.addresses = new ArrayList<>();
        }
    }

    /**
     * Replaces the whole list from a packed string. It splits entries on char 29, then splits each
     * entry on char 30 as addVCardAddress does. For example, "a" + char 30 + "b" + char 29 + "c" +
     * char 30 + "d" yields the two entries (a, b) and (c, d). The char 29 split has no limit, so
     * trailing empty entries are dropped, but an empty entry anywhere else has no char 30 and
     * throws ArrayIndexOutOfBoundsException. Null or empty input returns early and keeps the
     * current list instead of clearing it.
     */
    @JsonIgnore
    public void setVCardAddresses(String vCardAddresses) {
        if (!TextUtils.isEmpty(vCardAddresses)) {
            // A new list is made before parsing, so a list handed in earlier through the ArrayList
            // setter is not altered.
            this.addresses = new ArrayList<>();
            String[] addresses_split = vCardAddresses.split(String.valueOf((char) 29));

            for (int i = 0; i < addresses_split.length; ++i) {
                String[] address_data_split = addresses_split[i].split(String.valueOf((char) 30), -1);
                this.addresses.add(new SyncLeadsTypeData(address_data_split[0], address_data_split[1]));
            }
        }
    }

    public List<SyncLeadsTypeData> getTels() {
        return tels;
    }

    public void addTel(SyncLeadsTypeData tel) {
        if (tel != null) {
            this.tels.add(tel);
        }
    }

    /**
     * Parses one packed phone entry exactly as addVCardAddress does. Input without char 30 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addTel(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            String[] type_data_split = tel.split(String.valueOf((char) 30), -1);
            this.tels.add(new SyncLeadsTypeData(type_data_split[0], type_data_split[1]));
        }
    }

    public void setTels(ArrayList<SyncLeadsTypeData> tels) {
        if (tels != null) {
            this.tels = tels;
        } else {
            this.tels = new ArrayList<>();
        }
    }

    /**
     * Rebuilds tels from a packed string with the same char 29 and char 30 layout as
     * setVCardAddresses. Empty input keeps the existing list.
     */
    public void setTels(String tels) {
        if (!TextUtils.isEmpty(tels)) {
            this.tels = new ArrayList<>();
            String[] tels_split = tels.split(String.valueOf((char) 29));

            for (int i = 0; i < tels_split.length; ++i) {
                String[] tel_data_split = tels_split[i].split(String.valueOf((char) 30), -1);
                this.tels.add(new SyncLeadsTypeData(tel_data_split[0], tel_data_split[1]));
            }
        }
    }

    public List<SyncLeadsTypeData> getMails() {
        return mails;
    }

    public void addMail(SyncLeadsTypeData mail) {
        if (mail != null) {
            this.mails.add(mail);
        }
    }

    /**
     * Parses one packed mail entry with the same char 30 rule as addTel.
     */
    public void addMail(String mail) {
        if (!TextUtils.isEmpty(mail)) {
            String[] type_data_split = mail.split(String.valueOf((char) 30), -1);
            this.mails.add(new SyncLeadsTypeData(type_data_split[0], type_data_split[1]));
        }
    }

    public void setMails(ArrayList<SyncLeadsTypeData> mails) {
        if (mails != null) {
            this.mails = mails;
        } else {
            this.mails = new ArrayList<>();
        }
    }

    /**
     * Rebuilds mails the same way setTels rebuilds tels. Null or empty input leaves the current
     * list in place.
     */
    public void setMails(String mails) {
        if (!TextUtils.isEmpty(mails)) {
            this.mails = new ArrayList<>();
            String[] mails_split = mails.split(String.valueOf((char) 29));

            for (int i = 0; i < mails_split.length; ++i) {
                String[] mail_data_split = mails_split[i].split(String.valueOf((char) 30), -1);
                this.mails.add(new SyncLeadsTypeData(mail_data_split[0], mail_data_split[1]));
            }
        }
    }
}
