/*
 * Holds one event record that Jackson fills from JSON and a greenrobot DAO session persists, with
 * links to one AuthGeneral through idAuthRoot and to a list of Splash rows queried by id. A
 * session must be attached with __setDaoSession before the lazy relation getters or delete, update
 * and refresh can reach the database; each of these throws DaoException when it needs the session
 * and has none. Relation results are cached in fields and reloaded only when their key changes or
 * the cache is reset. updateNotNull merges another InfoEvent into this one, field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.SplashDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Authenticable;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Unknown keys in the incoming JSON are skipped instead of failing deserialization, so extra
 * server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoEventBase extends AbstractPojo implements Authenticable {

	@JsonProperty("id")
	protected Long id;
	@JsonProperty("lang")
	protected String lang;
	@JsonProperty("type")
	protected String type;
	@JsonProperty("icon")
	protected String icon;
	@JsonProperty("splash")
	protected String splash;
	@JsonProperty("plang")
	protected String plang;

	@JsonProperty("langs")
	protected List<String> langs;
	protected String spimg;
	protected Integer sptime;
	protected String splink;
	protected Boolean spreload;

	@JsonProperty("timezone")
	protected String timezone;
	@JsonProperty("name")
	protected String name;
	@JsonProperty("start")
	protected Date start;
	@JsonProperty("end")
	protected Date end;

	@JsonProperty("password")
	protected String password;
	protected String distitle;
	protected String discontent;

	protected String venue;
	protected String address;
	protected String country;
	protected String city;
	protected Float lat;
	protected Float lgt;
	protected Integer flags;
	/**
	 * The JSON key differs from the field name, so this annotation is what maps "spsorder" onto
	 * splashSponsorOrder.
	 */
	@JsonProperty("spsorder")
	protected String splashSponsorOrder;
	@JsonProperty("spsreload")
	protected Boolean splashSponsorReload;

	protected Boolean authRequired;
    protected String authLoginHint;
    protected String authPasswordHint;

	protected Boolean auth_v2;

	/**
	 * Foreign key read by getAuthGeneral; comparing it with authGeneral__resolvedKey decides
	 * whether the cached AuthGeneral is still valid.
	 */
	protected Long idAuthRoot;
	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient InfoEventDao myDao;

	/**
	 * The idAuthRoot value the cached authGeneral was loaded for; null means nothing has been
	 * resolved yet.
	 */
	@JsonIgnore
	protected Long authGeneral__resolvedKey;

	@JsonIgnore
	protected AuthGeneral authGeneral;

	/**
	 * Cache for getSplashs; null means the next call runs the query again.
	 */
	@JsonIgnore
	protected List<Splash> splashs;

	/**
	 * Leaves every field null, including the session, so relation getters and delete, update and
	 * refresh throw until a session is attached.
	 */
	public InfoEventBase() {
	}

	public InfoEventBase(Long id) {
		this.id = id;
	}

	/**
	 * Sets each persistent field but none of the relation caches or the session, so relations are
	 * still loaded lazily on first access.
	 */
	public InfoEventBase(Long id, String lang, String type, String icon, String splash, String plang, List<String> langs,
											 String spimg, Integer sptime, String splink, Boolean spreload, String timezone, String name, Date start,
											 Date end, String password, String distitle, String discontent, String venue,
											 String address, String country, String city, Float lat, Float lgt, Integer flags, String splashSponsorOrder,
											 Boolean splashSponsorReload,Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean auth_v2,
											 Long idAuthRoot) {
		this.id = id;
		this.lang = lang;
		this.type = type;
		this.icon = icon;
		this.splash = splash;
		this.plang = plang;
		this.langs = langs;
		this.spimg = spimg;
		this.sptime = sptime;
		this.splink = splink;
		this.spreload = spreload;
		this.timezone = timezone;
		this.name = name;
		this.start = start;
		this.end = end;
		this.password = password;
		this.distitle = distitle;
		this.discontent = discontent;
		this.venue = venue;
		this.address = address;
		this.country = country;
		this.city = city;
		this.lat = lat;
		this.lgt = lgt;
		this.flags = flags;
		this.splashSponsorOrder = splashSponsorOrder;
		this.splashSponsorReload = splashSponsorReload;
		this.authRequired= authRequired;
		this.authLoginHint= authLoginHint;
		this.authPasswordHint = authPasswordHint;
		this.auth_v2 = auth_v2;
		this.idAuthRoot= idAuthRoot;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity: myDao becomes null, so delete, update and refresh
		// throw from then on.
		myDao = daoSession != null ? daoSession.getInfoEventDao() : null;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}


	public String getSplash() {
		return splash;
	}

	public void setSplash(String splash) {
		this.splash = splash;
	}


	public String getPlang() {
		return plang;
	}

	public void setPlang(String plang) {
		this.plang = plang;
	}

	public List<String> getLangs() {
		return langs;
	}

	public void setLangs(List<String> langs) {
		this.langs = langs;
	}

	public String getSpimg() {
		return spimg;
	}

	public void setSpimg(String spimg) {
		this.spimg = spimg;
	}

	public Integer getSptime() {
		return sptime;
	}

	public void setSptime(Integer sptime) {
		this.sptime = sptime;
	}

	public String getSplink() {
		return splink;
	}

	public void setSplink(String splink) {
		this.splink = splink;
	}

	public Boolean getSpreload() {
		return spreload;
	}

	public void setSpreload(Boolean spreload) {
		this.spreload = spreload;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}


	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}


	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}


	public String getDistitle() {
		return distitle;
	}

	public void setDistitle(String distitle) {
		this.distitle = distitle;
	}


	public String getDiscontent() {
		return discontent;
	}

	public void setDiscontent(String discontent) {
		this.discontent = discontent;
	}


	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}


	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}


	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}


	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}


	public Float getLat() {
		return lat;
	}

	public void setLat(Float lat) {
		this.lat = lat;
	}


	public Float getLgt() {
		return lgt;
	}

	public void setLgt(Float lgt) {
		this.lgt = lgt;
	}


	public Integer getFlags() {
		return flags;
	}

	public void setFlags(Integer flags) {
		this.flags = flags;
	}

	public String getSplashSponsorOrder() {
		return this.splashSponsorOrder;
	}

	public void setSplashSponsorOrder(String splashSponsorOrder) {
		this.splashSponsorOrder = splashSponsorOrder;
	}

	public Boolean getSplashSponsorReload() {
		return this.splashSponsorReload;
	}

	public void setSplashSponsorReload(Boolean splashSponsorReload) {
		this.splashSponsorReload = splashSponsorReload;
	}

    @Override
    public Boolean getAuthRequired() {
        return authRequired;
    }

    @Override
    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }

    @Override
    public String getAuthLoginHint() {
        return authLoginHint;
    }

    @Override
    public void setAuthLoginHint(String authLoginHint) {
        this.authLoginHint = authLoginHint;
    }

    @Override
    public String getAuthPasswordHint() {
        return authPasswordHint;
    }

    @Override
    public void setAuthPasswordHint(String authPasswordHint) {
        this.authPasswordHint = authPasswordHint;
    }

    public Boolean getAuth_v2() {
		return auth_v2;
	}

	public void setAuth_v2(Boolean auth_v2) {
		this.auth_v2 = auth_v2;
	}

	public Long getIdAuthRoot() {
		return idAuthRoot;
	}

	public void setIdAuthRoot(Long idAuthRoot) {
		this.idAuthRoot = idAuthRoot;
	}

	/** To-one relationship, resolved on first access. */
	public AuthGeneral getAuthGeneral() {
		// Reloads when nothing is resolved yet or idAuthRoot changed since the last load; for
		// example resolvedKey 5 with idAuthRoot set to 7 through setIdAuthRoot triggers a load of
		// 7. With idAuthRoot null the resolved key stays null, so every call goes back to the DAO.
		if (authGeneral__resolvedKey == null
				|| !authGeneral__resolvedKey.equals(idAuthRoot)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AuthGeneralDao targetDao = daoSession.getAuthGeneralDao();
			// Whatever load returns is cached under this key, so the same key is not queried
			// twice.
			authGeneral = targetDao.load(idAuthRoot);
			authGeneral__resolvedKey = idAuthRoot;
		}
		return authGeneral;
	}

	public void setAuthGeneral(AuthGeneral authGeneral) {
		this.authGeneral = authGeneral;
		// Keeps the foreign key and the resolved key in step, so the next getAuthGeneral returns
		// this object without touching the DAO, even on a detached entity. Passing null clears
		// both keys, and the next get goes to the DAO again.
		idAuthRoot = authGeneral == null ? null : authGeneral.getId();
		authGeneral__resolvedKey = idAuthRoot;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<Splash> getSplashs() {
		// Queries by this entity's id and keeps the list until resetSplashs; the method is
		// synchronized with resetSplashs so a reset cannot interleave with the lazy load.
		if (splashs == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SplashDao targetDao = daoSession.getSplashDao();
			splashs = targetDao._queryInfoEvent_Splashs(id);
		}
		return splashs;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetSplashs() {
		splashs = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast means the concrete object must be an InfoEvent; any other subclass fails here
		// with ClassCastException.
		myDao.delete((InfoEvent) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((InfoEvent) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((InfoEvent) this);
	}

	/**
	 * Copies each field of entity that is not null onto this object and keeps the current value
	 * where entity's is null. For example with name "A" here and entity.name null, entity.city
	 * "X", name stays "A" and city becomes "X"; a Boolean false counts as a value and overwrites.
	 * Merging an object into itself returns at once.
	 */
	public void updateNotNull(InfoEvent entity) {
		if (this == entity) {
			return;
		}

		// The id is merged too, so this object can take on entity's identity, which later update
		// or getSplashs calls then use.
		if (entity.id != null) {
			id = entity.id;
		}
		if (entity.lang != null) {
			lang = entity.lang;
		}
		if (entity.type != null) {
			type = entity.type;
		}
		if (entity.icon != null) {
			icon = entity.icon;
		}
		if (entity.splash != null) {
			splash = entity.splash;
		}
		if (entity.plang != null) {
			plang = entity.plang;
		}

		if (entity.langs != null) {
			langs = entity.langs;
		}
		if (entity.spimg != null) {
			spimg = entity.spimg;
		}
		if (entity.sptime != null) {
			sptime = entity.sptime;
		}
		if (entity.splink != null) {
			splink = entity.splink;
		}
		if (entity.spreload != null) {
			spreload = entity.spreload;
		}
		if (entity.timezone != null) {
			timezone = entity.timezone;
		}
		if (entity.name != null) {
			name = entity.name;
		}
		if (entity.start != null) {
			start = entity.start;
		}
		if (entity.end != null) {
			end = entity.end;
		}


		if (entity.password != null) {
			password = entity.password;
		}
		if (entity.distitle != null) {
			distitle = entity.distitle;
		}
		if (entity.discontent != null) {
			discontent = entity.discontent;
		}
		if (entity.venue != null) {
			venue = entity.venue;
		}
		if (entity.address != null) {
			address = entity.address;
		}
		if (entity.country != null) {
			country = entity.country;
		}
		if (entity.city != null) {
			city = entity.city;
		}
		if (entity.lat != null) {
			lat = entity.lat;
		}
		if (entity.lgt != null) {
			lgt = entity.lgt;
		}

		if (entity.flags != null) {
			flags = entity.flags;
		}

		if (entity.splashSponsorOrder != null) {
			splashSponsorOrder = entity.splashSponsorOrder;
		}

		if (entity.splashSponsorReload != null) {
			splashSponsorReload = entity.splashSponsorReload;
		}

		if (entity.authRequired != null) {
			authRequired = entity.authRequired;
		}
		if (entity.authLoginHint != null) {
			authLoginHint = entity.authLoginHint;
		}
		if (entity.authPasswordHint != null) {
			authPasswordHint = entity.authPasswordHint;
		}
		if (entity.auth_v2 != null) {
			auth_v2 = entity.auth_v2;
		}

		// idAuthRoot copied here may be overwritten just below, because setAuthGeneral sets it
		// from the related object's id.
		if (entity.idAuthRoot != null) {
			idAuthRoot = entity.idAuthRoot;
		}

		// Calling entity.getAuthGeneral() can load through entity's own session; if entity is
		// detached and its key is not yet resolved, this throws DaoException before the splash
		// list is merged.
		if (entity.getAuthGeneral() != null) {
			setAuthGeneral(entity.getAuthGeneral());
		}
		// Likewise getSplashs throws if entity is detached with no cached list; the list reference
		// itself is shared between both objects, not copied.
		if (entity.getSplashs() != null) {
			splashs = entity.getSplashs();
		}
	}

	/**
	 * Does nothing here; a caller gets no effect unless a subclass overrides it.
	 */
	public void onBeforeSave(){

	};

}
