/*
 * Entity model that adds to LnsEntityBase a cached display title, a partial Parcel form, and
 * helpers that attach photo and video notes to a single visit record. The title is built lazily
 * from name and name2 and is dropped whenever refresh, setName, setName2 or updateNotNull could
 * change it. addPhoto and addVideo first get or create the visit through createVisitIfNeeded and
 * then insert the note through the entity's daoSession, so they need an entity attached to a DAO
 * session.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Searchable;
import com.alsadex.modules.lns.LnsUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * @see com.alsadex.entities.Searchable to see fields searched
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsEntity extends LnsEntityBase implements Searchable, Parcelable {
    public static final String STATUS_PRIVATE = "private";
    public static final String STATUS_PUBLIC = "public";

    public static final String STATUS_INVISIBLE = "invisible";

    public static final String STATUS_UNAVAILABLE   = "unavailable";
    public static final String STATUS_ABSENT        = "absent";
    public static final String STATUS_AVAILABLE     = "available";

    public static final String MY_PROFILE_ID = "myProfileId";

    public static final Parcelable.Creator<LnsEntity> CREATOR = new Parcelable.Creator<LnsEntity>() {
        @Override
        public LnsEntity createFromParcel(Parcel source) {
            return new LnsEntity(source);
        }

        @Override
        public LnsEntity[] newArray(int size) {
            return new LnsEntity[size];
        }
    };

    /**
     * Cache for getTitle, where null means it must be rebuilt.
     */
    private String title = null;

    public LnsEntity() {
    }

    /**
     * Reads only the nine fields that writeToParcel writes, in the same order. Every other column,
     * such as name2, comes back null, and the entity has no DAO session.
     */
    protected LnsEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.description2 = in.readString();
        this.icon = in.readString();
        long tmpStartDate = in.readLong();
        // A date is sent as epoch milliseconds with -1 standing for null, so a Date at exactly -1
        // ms would also come back null.
        this.startDate = tmpStartDate != -1 ? new Date(tmpStartDate) : null;
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate != -1 ? new Date(tmpEndDate) : null;
        byte tmpHighlighted = in.readByte();
        this.highlighted = tmpHighlighted == -1 ? null : tmpHighlighted != 0;
        this.idModule = in.readString();
    }

    public LnsEntity(String id) {
        super(id);
    }

    public LnsEntity(String id, String name, String name2, Boolean principal, String badge, String description, String description2, String icon, Date startDate, Date endDate, Boolean highlighted, String headerImage, Integer likeCount, Integer CheckInCount, Integer lightStatus, List<String> markers, String redirect, String idModule, String structure_id, Boolean ismyprofile, String unik, String login, String footer, String footer2, String footer3, String status, String availability, String lastActivity, Long idProfileSettings) {
        super(id, name, name2, principal, badge, description, description2, icon, startDate, endDate, highlighted, headerImage, likeCount, CheckInCount, lightStatus, markers, redirect, idModule, structure_id, ismyprofile, unik, login, footer, footer2, footer3, status, availability, lastActivity, idProfileSettings);
    }


    @Override
    public String getTitle() {
        // Joined once with a space separator and reused until one of the overrides below clears
        // it.
        if (title == null) {
            title = StringUtils.join(' ', new String[] {name, name2});
        }
        return title;
    }

    @Override
    public String[] getDescriptions() {
        return new String[] {description, description2};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.description2);
        dest.writeString(this.icon);
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        // highlighted travels as 1 or 0, with -1 for null, matching the Parcel constructor.
        dest.writeByte(this.highlighted == null ? (byte) -1 : this.highlighted ? (byte) 1 : (byte) 0);
        dest.writeString(this.idModule);
    }

    @Override
    public void refresh() {
        super.refresh();
        title = null;
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        title = null;
    }

    @Override
    public void setName2(String name2) {
        super.setName2(name2);
        title = null;
    }

    @Override
    public void updateNotNull(LnsEntity p) {
        super.updateNotNull(p);
        title = null;
    }

    // Returns the first visit of this entity, creating and storing one if there is none
    public MvLns createVisitIfNeeded() {
        // Takes the first stored visit when one exists. Otherwise it builds a visit, links it to
        // this entity, inserts it, and then calls update and resetVisit before returning it.
        final List<MvLns> mvLnsList = getVisit();

        MvLns visit = null;

        // Only index 0 is used, so when there are several visits the others are ignored here and
        // in getSingleVisit.
        if (!CollectionsUtils.isEmpty(mvLnsList)) {
            visit = mvLnsList.get(0);
        }
        else {
            // Create the MvLns and link it to this entity
            visit = new MvLns();
            visit.setLnsEntity(this);
            daoSession.getMvLnsDao().insert(visit);

            this.update();
            resetVisit();
        }
        return visit;
    }

    // Insert the media in the note entity
    public void addPhoto(String strUri) {
        MvLns visit = createVisitIfNeeded();

        // Notes are keyed by a generated id. If the insert throws for any reason, the note gets a
        // second id and is inserted once more; a second failure goes up to the caller.
        MvLnsPhotoNote photoNote = new MvLnsPhotoNote(LnsUtils.generateUniqueId());
        photoNote.setUri(strUri);
        photoNote.setVisit(visit);
        photoNote.setTimestamp(System.currentTimeMillis());

        try {
            daoSession.getMvLnsPhotoNoteDao().insert(photoNote);
        } catch (Exception e) {
            photoNote.setId(LnsUtils.generateUniqueId());
            daoSession.getMvLnsPhotoNoteDao().insert(photoNote);
        }
        visit.resetPhotos();
    }

    // Insert the media in the note entity
    public void addVideo(String strUri) {
        MvLns visit = createVisitIfNeeded();

        // Same retry and reset steps as addPhoto, using the video note DAO.
        MvLnsVideoNote videoNote = new MvLnsVideoNote(LnsUtils.generateUniqueId());
        videoNote.setUri(strUri);
        videoNote.setVisit(visit);
        videoNote.setTimestamp(System.currentTimeMillis());

        try {
            daoSession.getMvLnsVideoNoteDao().insert(videoNote);
        } catch (Exception e) {
            videoNote.setId(LnsUtils.generateUniqueId());
            daoSession.getMvLnsVideoNoteDao().insert(videoNote);
        }
        visit.resetVideos();
    }

    /**
     * Read-only counterpart of createVisitIfNeeded: it returns the first visit or null and never
     * inserts.
     */
    public MvLns getSingleVisit() {
        final List<MvLns> mvLnsList = getVisit();
        return CollectionsUtils.isEmpty(mvLnsList) ? null : mvLnsList.get(0);
    }
}
