/*
 * Holds one attendee's badge fields and persists them under event-scoped preference keys. Each key
 * constant is a format template whose %1$s takes the current event id, and the fragment reads the
 * same keys back, so writer and reader must share identical templates. saveInSharedPreferences
 * also passes the name and contact fields, with the badge id, to the networking provider as the
 * user's own visit card.
 */
package com.alsadex.modules.badge;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.models.Encounter;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class GenericBadge {
    /**
     * With event id 42, String.format turns this into badge_name_evt42; changing a template leaves
     * values saved under the old key unread.
     */
    public static final String NAME = "badge_name_evt%1$s";
    public static final String CODE = "badge_code_evt%1$s";
    public static final String FIRSTNAME = "badge_firstname_evt%1$s";
    public static final String TYPE = "badge_type_evt%1$s";
    public static final String MAIL = "badge_mail_evt%1$s";
    public static final String TEL = "badge_tel_evt%1$s";
    /**
     * The id is stored only by saveInSharedPreferences and is not a field of this class.
     */
    public static final String ID = "badge_id_evt%1$s";

    private String code;
    private String firstName;
    private String mail;
    private String name;
    private String tel;
    private String type;

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * later read in the same process sees the new values.
     */
    public void saveInSharedPreferences(String id) {
        final SharedPreferences pref = Application.getInstance().getPreferences();
        final SharedPreferences.Editor edit = pref.edit();
        edit.putString(String.format(ID, Application.getInstance().getEventId()), id);
        edit.putString(String.format(CODE, Application.getInstance().getEventId()), getCode());
        edit.putString(String.format(NAME, Application.getInstance().getEventId()), getName());
        edit.putString(String.format(FIRSTNAME, Application.getInstance().getEventId()), getFirstName());
        edit.putString(String.format(TYPE, Application.getInstance().getEventId()), getType());
        edit.putString(String.format(MAIL, Application.getInstance().getEventId()), getMail());
        edit.putString(String.format(TEL, Application.getInstance().getEventId()), getTel());
        edit.apply();

        // Type and code are not copied to the card; the id passed in goes to setBadge.
        Encounter mcard = new Encounter();
        mcard.setFirstname(firstName);
        mcard.setLastname(name);
        mcard.setMail(mail);
        mcard.setPhone(tel);
        mcard.setBadge(id);

        NetworkingModuleProvider.getInstance().persistMyVisitCard(mcard, true);
    }

    @Override
    public String toString() {
        // The name entry joins first name and last name, so a missing part prints as null.
        return "GenericBadge{" +
                "name='" + firstName + " " + name + '\'' +
                ", code='" + code + '\'' +
                ", firstName='" + firstName + '\'' +
                ", type='" + type + '\'' +
                ", mail='" + mail + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getType() {
        return type;
    }

    public String getMail() {
        return mail;
    }

    public String getTel() {
        return tel;
    }
}
