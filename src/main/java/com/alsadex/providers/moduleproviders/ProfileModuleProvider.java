/*
 * Answers the app's questions about the signed-in user's profile and the event's login setup by
 * querying the DAO session of the current event. Every lookup goes through
 * getDaoSession(mEventId), so the static event id last set by getInstance or the constructor
 * decides which event's tables are read. A user counts as connected when an LnsEntity row flagged
 * as my-profile exists. Badge, structure, menu and editability checks build on that row and its
 * LnsStructure. Login options come from the AuthGeneral, AuthLogin and connector tables, and many
 * readers catch exceptions and fall back to false, an empty string or null.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.AuthLoginConnectorsDao;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsStructure;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

import timber.log.Timber;

public class ProfileModuleProvider extends ModuleProvider {

    /**
     * Volatile so that a thread skipping the synchronized block in getInstance still sees a fully
     * built instance.
     */
    private static volatile ProfileModuleProvider instance = null;

    /**
     * Writes the static event id before the null-or-old check, so even a reused instance queries
     * the event passed here. The second check inside the lock stops two racing threads from both
     * building an instance.
     */
    public static ProfileModuleProvider getInstance(long eventId)
    {
        mEventId = eventId;
        if(instanceNullOrOld(instance))
        {
            synchronized (ProfileModuleProvider.class)
            {
                if(instanceNullOrOld(instance))
                    instance = new ProfileModuleProvider(eventId);
            }
        }

        return instance;
    }

    public static String menuId() {
        return "profile";
    }

    /**
     * Shared by every instance and read by every DAO query here; each getInstance or constructor
     * call overwrites it.
     */
    public static long mEventId;

    public ProfileModuleProvider(long eventId) {
        super();
        mEventId = eventId;
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * The profile module has no entity to look up by id, so this always answers null.
     */
    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     * The && chain short-circuits, so hasMyVisitCTA only runs after isAuthenticationAllowed has
     * found an activated AuthGeneral row.
     */
    public boolean displayMyVisitLabel() {
        return BooleanUtils.falseIfNull(isConnected() && isAuthenticationAllowed() && hasMyVisitCTA());
    }

    public boolean hasProfileFeature() {
        return BooleanUtils.falseIfNull(Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().queryBuilder().unique() != null);
    }

    /**
     * Any exception, including the one raised when no AuthGeneral row exists, leaves the result
     * false.
     */
    public boolean isAuthenticationAllowed() {
        boolean canBeActivated = false;
        try {
            AuthGeneral ag = Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().queryBuilder().unique();
            canBeActivated = BooleanUtils.falseIfNull(ag.getActivated());
        } catch(Exception e) { }
        return canBeActivated;
    }

    /**
     * Connected means only that getProfile found a my-profile row.
     */
    public boolean isConnected() {
        boolean result = false;
        try {
            if (getProfile() != null) {
                result = true;
            }
        } catch(Exception e) { }
        return result;
    }

    /**
     * Reads only the first AuthGeneral row; an empty table gives false.
     */
    public boolean hasRegistrationEnabled() {
        List<AuthGeneral> arAuthGeneral = Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().loadAll();
        return !CollectionsUtils.isEmpty(arAuthGeneral)
                ? BooleanUtils.falseIfNull(arAuthGeneral.get(0).getSignup())
                : false;
    }

    public boolean hasGuestConnectionAllowed() {
        List<AuthGeneral> arAuthGeneral = Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().loadAll();
        return !CollectionsUtils.isEmpty(arAuthGeneral)
                ? BooleanUtils.falseIfNull(arAuthGeneral.get(0).getGuest())
                : false;
    }

    public AuthMyVisit getMyVisitCTALabels() {
        return Application.getInstance().getDaoSession(mEventId).getAuthMyVisitDao().queryBuilder().unique();
    }

    public AuthLogin getAuthLogin() {
        return Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
    }

    public boolean hasMyVisitCTA() {
        AuthGeneral ag = Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().queryBuilder().unique();
        return BooleanUtils.falseIfNull(ag.getMyVisitAuth());
    }

    public boolean isPhotoRequired() {
        boolean isPhotoRequired = false;
        try {
            AuthLogin ag = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            isPhotoRequired = BooleanUtils.falseIfNull(ag.getPhotoRequired());
        } catch(Exception e) { }
        return isPhotoRequired;
    }

    public boolean isStepPhotoActivated() {
        boolean result = false;
        try {
            AuthLogin ag = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            result = BooleanUtils.falseIfNull(ag.getPhoto());
        } catch(Exception e) { }
        return result;
    }

    public boolean isStepViewProfileActivated() {
        boolean result = false;
        try {
            AuthLogin ag = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            result = BooleanUtils.falseIfNull(ag.getProfil());
        } catch(Exception e) { }
        return result;
    }

    /**
     * Returns the single LnsEntity whose Ismyprofile is true, or null when none matches. Any
     * exception from the query is logged and null returned.
     */
    public LnsEntity getProfile() {
        LnsEntity profile = null;
        try {
            profile = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.Ismyprofile.eq(true)).unique();
        } catch (Exception e) {
            Timber.e(e, "There is no profile data in database..");
        }
        return profile;
    }

    /**
     * Maps the stored availability code to a localized label and capitalizes it, so "absent"
     * becomes the capitalized status_absent text. An unknown code gives "", and a missing profile
     * or null code makes the switch throw, which is caught and also yields "".
     */
    public String getProfileAvailability() {
        String status = "";
        try {
            String availabilityValue;
            switch(getProfile().getAvailability()) {
                case "available":
                    availabilityValue = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_available);
                    break;
                case "absent":
                    availabilityValue = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_absent);
                    break;
                case "unavailable":
                    availabilityValue = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_unavailable);
                    break;
                case "invisible":
                    availabilityValue = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_invisible);
                    break;
                default:
                    availabilityValue = "";
                    break;
            }
            status = WordUtils.capitalize(availabilityValue);
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * Same pattern as getProfileAvailability for the "private" and "public" codes; anything else,
     * or a missing profile, gives "".
     */
    public String getProfileStatus() {
        String status = "";
        try {
            String profileStatus;
            switch((getProfile().getStatus())) {
                case "private":
                    profileStatus = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_private);
                    break;
                case "public":
                    profileStatus = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_public);
                    break;
                default:
                    profileStatus = "";
                    break;
            }
            status = WordUtils.capitalize(profileStatus);
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * True only when the AuthLogin row has a non-empty forgot-password label; a missing row gives
     * false.
     */
    public boolean hasForgotPassword() {
        boolean hasForgotPassword = false;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            if (!TextUtils.isEmpty(authLogin.getForgotPwdLabel())) {
                hasForgotPassword = true;
            }
        } catch (Exception e){}
        return hasForgotPassword;
    }

    /**
     * True only when the forgot-password type is exactly "native"; a missing row or null type
     * throws and is caught as false.
     */
    public boolean isForgotPasswordNative() {
        boolean ForgotPasswordNative = false;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            ForgotPasswordNative = authLogin.getForgotPwdType().equals("native");
        } catch (Exception e){}
        return ForgotPasswordNative;
    }

    public String getForgotPasswordUrl() {
        String url = null;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            url = authLogin.getForgotPwdUrl();
        } catch(Exception e) { }
        return url;
    }

    /**
     * Follows the profile's structure_id to its LnsStructure. A missing profile or structure
     * throws and gives false.
     */
    public boolean isProfileEditable() {
        boolean result = false;
        try {
            result = BooleanUtils.falseIfNull(Application.getInstance().getDaoSession(mEventId).getLnsStructureDao()
                    .load(getProfile().getStructure_id()).getProfilEditable());
        } catch (Exception e) {   }
        return result;
    }

    public boolean isPhotoEditable() {
        boolean result = false;
        try {
            LnsEntity myProfile = getProfile();
            result = BooleanUtils.falseIfNull(Application.getInstance().getDaoSession(mEventId).getLnsStructureDao()
                    .load(myProfile.getStructure_id()).getPhotoEditable());
        } catch (Exception e) {   }
        return result;
    }

    /**
     * Calls getProfile twice, so two queries run.
     */
    public boolean hasBadge() {
        return (getProfile() != null && !TextUtils.isEmpty(getProfile().getBadge()));
    }

    /**
     * Precondition: a profile must exist, since getProfile().getStructure_id() is called without a
     * null check.
     */
    public LnsStructure getProfileStructure() {
        LnsStructure structure = Application.getInstance().getDaoSession(mEventId).getLnsStructureDao()
                .load(getProfile().getStructure_id());
        return structure == null
                ? null
                : structure;
    }

    /**
     * Checks isConnected first so getProfileStructure is never reached without a profile. Returns
     * null when there is no profile or structure, otherwise the badge settings whose IdStructure
     * matches the structure id.
     */
    public BadgeStructure getBadgeStructure() {
        LnsStructure profileStructure = isConnected() ? getProfileStructure() : null;
        if (profileStructure == null) {
            return null;
        }
        return (BadgeStructure) Application.getInstance().getDaoSession(mEventId).getBadgeStructureDao().queryBuilder()
                .where(BadgeStructureDao.Properties.IdStructure.eq(profileStructure.getId())).unique();
    }

    public String getDisplayTypeBadge() {
        BadgeStructure structure = getBadgeStructure();
        return (structure != null && structure.getType() != null)
                ? structure.getType()
                : null;
    }

    public String getDisplayCodeBadge() {
        BadgeStructure structure = getBadgeStructure();
        return (structure != null && structure.getDisplayCode() != null)
                ? structure.getDisplayCode()
                : null;
    }

    /**
     * Callers get null, never an empty list, when the filtered menu is empty or any step throws.
     */
    public List<AuthProfileMenu> getProfileMenu() {
        List<AuthProfileMenu> arAuthProfileMenu = null;
        try {
            arAuthProfileMenu = Application.getInstance().getDaoSession(mEventId).getAuthProfileMenuDao().loadAll();
            arAuthProfileMenu = clearMenu(arAuthProfileMenu);
            if (CollectionsUtils.isEmpty(arAuthProfileMenu)) {
                arAuthProfileMenu = null;
            }
        } catch(Exception e){
            arAuthProfileMenu = null;
        }
        return arAuthProfileMenu;
    }

    /**
     * Removes entries in place through the iterator, so the list passed in is the one returned.
     * Both flags are read once before the loop. Example: types [profil, badge, other] for a
     * connected user without a badge become [profil, other].
     */
    private List<AuthProfileMenu> clearMenu(List<AuthProfileMenu> auth) {
        boolean isConnected = isConnected();
        boolean hasBadge = hasBadge();

        Iterator<AuthProfileMenu> iterator = auth.iterator();
        while (iterator.hasNext()) {
            AuthProfileMenu ls = iterator.next();
            if (ls.getType().equals("profil") && !isConnected) {
                iterator.remove();
            } else if (ls.getType().equals("badge") && !hasBadge) {
                iterator.remove();
            }
        }
        return auth;
    }

    /**
     * The structure is looked up by the profile's structure_id and removed before the profile row.
     * Afterwards getProfile finds nothing, so isConnected turns false. Without a profile nothing
     * is deleted.
     */
    public void deleteProfileInformationInDatabase() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        LnsEntity profile = getProfile();
        if (profile != null) {
            LnsStructure structure = (LnsStructure) daoSession.getLnsStructureDao().queryBuilder()
                    .where(LnsStructureDao.Properties.Id.eq(profile.getStructure_id())).unique();
            if (structure != null) {
                daoSession.getLnsStructureDao().delete(structure);
            }
            daoSession.getLnsEntityDao().delete(profile);
        }
    }

    /**
     * Reads the connected flag of the single AuthGeneral row; a missing row gives false.
     */
    public boolean hasConnectionToEntry() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        boolean connected = false;
        try {
            connected = BooleanUtils.falseIfNull(((AuthGeneral)daoSession.getAuthGeneralDao().queryBuilder().unique()).getConnected());
        } catch(Exception e) { }
        return connected;
    }

    public boolean hasNativeLogin() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        boolean x = true;
        try {
            // With no connectors configured, native login is the default
            if (daoSession.getAuthLoginConnectorsDao().queryBuilder().list().size() != 0){
                x = daoSession.getAuthLoginConnectorsDao().queryBuilder()
                                .where(AuthLoginConnectorsDao.Properties.Tp.eq("native")).unique() != null;
                x = BooleanUtils.falseIfNull(x);
            }
        } catch(Exception e) {
            x = false;
        }
        return x;
    }

    /**
     * Includes every connector, native too, with the lowest Prio first; null if the query throws.
     */
    public List<AuthLoginConnectors> getSocialConnectors() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        List<AuthLoginConnectors> x = null;
        try {
            x = daoSession.getAuthLoginConnectorsDao().queryBuilder().orderAsc(AuthLoginConnectorsDao.Properties.Prio).list();
        } catch (Exception e) {
        }
        return x;
    }

    /**
     * True when the lowest-Prio connector is "native". Example: native at Prio 2 and another
     * connector at Prio 1 give false. No connectors give false.
     */
    public boolean isNativeConnectorFirst() {
        boolean x = false;
        try {
            x = CollectionsUtils.isEmpty(getSocialConnectors()) ? false : getSocialConnectors().get(0).getTp().equals("native");
            x = BooleanUtils.falseIfNull(x);
        } catch (Exception e) {}
        return x;
    }

    /**
     * Any exception during either query ends in false.
     */
    public boolean hasAttendeeDirectoryModuleAvailable() {
        boolean has = false;
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        try {
            has = BooleanUtils.falseIfNull(daoSession.getAttendeeDirectoryModuleDao().queryBuilder().count() > 0);
            if (has) {
                // Available unless a home button locks the attendee directory
                List<HomeButton> listHomeButton = daoSession.getHomeButtonDao().loadAll();
                for (HomeButton homeButton : listHomeButton) {
                    if (homeButton.getModule().equals(AttendeeDirectoryModuleProvider.menuId())
                            && homeButton.getDisplay() != null && homeButton.getDisplay().equals("lock")) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) { }
        return false;
    }
}
