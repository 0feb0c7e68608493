/*
 * Merges a server "my visit" sync payload for one event into the local greenDAO store. The whole
 * JSON is read into a tree, then each entry of "lns" is matched to an MvLns row by its entity ID,
 * and a row is created if none exists. Its checked and bookmarked flags, rating and typed notes
 * are applied with a newest-timestamp-wins rule: a value is written only when its incoming
 * timestamp is strictly greater than the stored one. Notes flagged isDeleted are removed by key,
 * and photo, audio and video notes that carry a blob name also queue a file download. After all
 * entries are handled, the payload's lastUpdate is saved for the event and returned.
 */
package com.alsadex.mappers.v4;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.tasks.DownloadNoteFileTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.MvLnsFileNote;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.NumberUtils;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class MyVisitResponseParser extends V4Parser {


	/**
	 * The update flag passed to the base class is always true for this parser, whatever the caller
	 * is doing.
	 */
	public MyVisitResponseParser(long totalLength, DaoSession daoSession, long eventId) {
		super(totalLength, daoSession, eventId, true);
	}

	/**
	 * Reads the whole stream into a tree before merging, so the payload is held in memory. A read
	 * failure is only logged, and the method then returns null instead of throwing, so callers
	 * must treat null as "nothing applied".
	 */
	@Override
	public Long parse(JsonParser src) throws MapperException, V4ServerException {
		Long ret = null;
		try {
			JsonNode root = src.readValueAsTree();
			ret = parse(root);
		} catch (IOException e) {
			Timber.e(e, "Cannot read myvisit stream into a JsonNode");
		}
		return ret;
	}

	/**
	 * lastUpdate is checked before any entry is touched, so a payload without it changes nothing.
	 * The timestamp is stored only after every entry has been processed, so a MapperException
	 * thrown by an entry leaves the saved lastUpdate unchanged and the next sync asks again from
	 * the older point.
	 */
	public Long parse(JsonNode root) throws MapperException {
		if (root == null) {
			throw new MapperException("Root node is null");
		}

		if (!root.hasNonNull("lastUpdate")) {
			throw new MapperException(String.format("lastUpdate key not in %s, aborting...", root.toString()));
        }
		long newTimestamp = root.get("lastUpdate").longValue();

		if (root.hasNonNull("lns")) {
			JsonNode lnsNode = root.get("lns");
			// Entries are processed in payload order. A missing or null "lns" key simply means
			// there are no visit changes.
			for (JsonNode loopNode : CollectionsUtils.asIterable(lnsNode.elements())) {
				parseLnsNode(loopNode);
			}
		}

		Application.getInstance().setLastMyVisitUpdateTimestamp(mEventId, newTimestamp);
		return newTimestamp;
	}

	/**
	 * Finds or creates the MvLns row for the entry's "id" and merges its flags, then its notes. A
	 * new row is inserted at once, so notes parsed below always have a stored visit to point to.
	 */
	private void parseLnsNode(JsonNode lns) throws MapperException {
		if (!lns.hasNonNull("id")) {
			throw new MapperException("No lns entity ID in MyVisit Response, aborting");
        }

		String lnsEntId = lns.get("id").textValue();
		MvLns visit = null;
		List<MvLns> arVisit = mDaoSession.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq(lnsEntId)).list();
		// When several rows share the entity ID, only the first one returned is updated.
		if (!CollectionsUtils.isEmpty(arVisit) && arVisit.size() >= 1) {
			visit = arVisit.get(0);
		}
		if (visit == null) { // create it
			visit = new MvLns();
			// The DAO session is attached before insert so that later calls such as update() on
			// this entity work.
			visit.__setDaoSession(mDaoSession);
			visit.setEntId(lnsEntId);
			mDaoSession.getMvLnsDao().insert(visit);
		}

		// Collects whether either flag changed, so that checked and bookmarked share a single
		// update() call.
		boolean bUpdateVisit = false;
		if (lns.hasNonNull("checked")) {
			JsonNode checkedNode = lns.get("checked");
			if (checkedNode.hasNonNull("val") && checkedNode.hasNonNull("timestamp")) {
				long ts = checkedNode.get("timestamp").longValue();
				// The stored timestamp goes through NumberUtils.zeroIfNull before the strict
				// comparison. For example, with a stored timestamp of 1000, an incoming 1000 is
				// ignored and an incoming 1001 replaces the value. Both "val" and "timestamp" must
				// be present, or the flag is left alone.
				if (ts > NumberUtils.zeroIfNull(visit.getTimestampChecked())) {
					visit.setChecked(checkedNode.get("val").booleanValue());
					visit.setTimestampChecked(ts);
					bUpdateVisit = true;
				}
			}
		}
		if (lns.hasNonNull("bookmarked")) {
			JsonNode bookmarkedNode = lns.get("bookmarked");
			if (bookmarkedNode.hasNonNull("val") && bookmarkedNode.hasNonNull("timestamp")) {
				long ts = bookmarkedNode.get("timestamp").longValue();
				if (ts > NumberUtils.zeroIfNull(visit.getTimestampFavorite())) {
					visit.setFavorite(bookmarkedNode.get("val").booleanValue());
					visit.setTimestampFavorite(ts);
					bUpdateVisit = true;
				}
			}
		}
		if (bUpdateVisit) {
			visit.update();
		}
		if (lns.hasNonNull("notes")) {
			parseNotes(lns.get("notes"), visit);
		}
	}

	/**
	 * Each note kind is optional and handled independently. The rating is applied first, then
	 * written, annotation, photo, audio and video lists, each in array order.
	 */
	private void parseNotes(JsonNode notes, MvLns visit) throws MapperException {
		if (notes.hasNonNull("rating")) {
			parseRating(notes.get("rating"), visit);
		}
		if (notes.hasNonNull("written")) {
			parseWrittenNotes(notes.get("written"), visit);
		}
		if (notes.hasNonNull("annotations")) {
			parseAnnotationNotes(notes.get("annotations"), visit);
		}
		if (notes.hasNonNull("photos")) {
			parsePhotoNotes(notes.get("photos"), visit);
		}
		if (notes.hasNonNull("audios")) {
			parseAudioNotes(notes.get("audios"), visit);
		}
		if (notes.hasNonNull("videos")) {
			parseVideoNotes(notes.get("videos"), visit);
		}
	}

	private void parseAnnotationNotes(JsonNode annotations, MvLns visit) throws MapperException {
		for (JsonNode loopNode : CollectionsUtils.asIterable(annotations.elements())) {
			parseAnnotationNote(loopNode, visit);
		}
	}

	private void parseWrittenNotes(JsonNode writtens, MvLns visit) throws MapperException {
		for (JsonNode loopNode : CollectionsUtils.asIterable(writtens.elements())) {
			parseWrittenNote(loopNode, visit);
		}
	}

	private void parsePhotoNotes(JsonNode photos, MvLns visit) throws MapperException {
		for (JsonNode loopNode : CollectionsUtils.asIterable(photos.elements())) {
			parsePhotoNote(loopNode, visit);
		}
	}

	private void parseAudioNotes(JsonNode audios, MvLns visit) throws MapperException {
		for (JsonNode loopNode : CollectionsUtils.asIterable(audios.elements())) {
			parseAudioNote(loopNode, visit);
		}
	}

	private void parseVideoNotes(JsonNode videos, MvLns visit) throws MapperException {
		for (JsonNode loopNode : CollectionsUtils.asIterable(videos.elements())) {
			parseVideoNote(loopNode, visit);
		}
	}

	/**
	 * Deletion is applied by ID without a timestamp check, and deleting an unknown ID is harmless.
	 * For a live note, an existing row is updated only if the incoming timestamp is newer;
	 * otherwise a new note is bound to the visit.
	 */
	private void parseAnnotationNote(JsonNode node, MvLns visit) throws MapperException {
		long ts = getTimestampOrThrow(node);
		String id = getIdOrThrow(node);

		if (isDeleted(node)) {
			// Delete AnnotationNote
			mDaoSession.getMvLnsAnnotationNoteDao().deleteByKey(id);
		} else {
			MvLnsAnnotationNote note = mDaoSession.getMvLnsAnnotationNoteDao().load(id);
			if (note == null) {
				note = new MvLnsAnnotationNote();
				note.setId(id);
				note.setVisit(visit);
			}
			if (ts > NumberUtils.zeroIfNull(note.getTimestamp())) {
				note.setTimestamp(ts);
				// A missing "text" keeps the previous text rather than clearing it.
				if (node.hasNonNull("text")) {
					note.setText(node.get("text").textValue());
				}
				// The stabilo flag is derived from the payload: an annotation with a "note" field
				// is a commented one (false), and one without it is marked true. The stored note
				// text is not cleared in that case.
				if (node.hasNonNull("note")) {
					note.setNote(node.get("note").textValue());
					note.setStabilo(false);
				} else {
					note.setStabilo(true);
				}
				mDaoSession.getMvLnsAnnotationNoteDao().insertOrReplace(note);
			}
		}
	}

	/**
	 * Same delete-or-merge pattern as annotations. Here "text" maps to the written note body, and
	 * a missing "text" keeps the earlier body.
	 */
	private void parseWrittenNote(JsonNode node, MvLns visit) throws MapperException {
		long ts = getTimestampOrThrow(node);
		String id = getIdOrThrow(node);

		if (isDeleted(node)) {
			// Delete WrittenNote
			mDaoSession.getMvLnsWrittenNoteDao().deleteByKey(id);
		} else {
			MvLnsWrittenNote note = mDaoSession.getMvLnsWrittenNoteDao().load(id);
			if (note == null) {
				note = new MvLnsWrittenNote();
				note.setId(id);
				note.setVisit(visit);
			}
			// The timestamp was already required by getTimestampOrThrow, so the note always
			// receives the incoming value when this branch runs.
			if (ts > NumberUtils.zeroIfNull(note.getTimestamp())) {
				if (node.hasNonNull("timestamp")) {
					note.setTimestamp(node.get("timestamp").longValue());
				}
				if (node.hasNonNull("text")) {
					note.setWrittenNote(node.get("text").textValue());
				}
				mDaoSession.getMvLnsWrittenNoteDao().insertOrReplace(note);
			}
		}
	}

	/**
	 * Photo, video and audio notes share this shape. After the timestamp check, the "azure" child,
	 * which may be absent, supplies the blob name and triggers a download before the row is saved.
	 */
	private void parsePhotoNote(JsonNode node, MvLns visit) throws MapperException {
		long ts = getTimestampOrThrow(node);
		String id = getIdOrThrow(node);

		if (isDeleted(node)) {
			// Delete PhotoNote
			mDaoSession.getMvLnsPhotoNoteDao().deleteByKey(id);
		} else {
			MvLnsPhotoNote note = mDaoSession.getMvLnsPhotoNoteDao().load(id);
			if (note == null) {
				note = new MvLnsPhotoNote();
				note.setId(id);
				note.setVisit(visit);
			}
			if (ts > NumberUtils.zeroIfNull(note.getTimestamp())) {
				if (node.hasNonNull("timestamp")) {
					note.setTimestamp(node.get("timestamp").longValue());
				}
				setAzureBlob(node.get("azure"), note);

				mDaoSession.getMvLnsPhotoNoteDao().insertOrReplace(note);
			}
		}
	}


	private void parseVideoNote(JsonNode node, MvLns visit) throws MapperException {
		long ts = getTimestampOrThrow(node);
		String id = getIdOrThrow(node);

		if (isDeleted(node)) {
			// Delete VideoNote
			mDaoSession.getMvLnsVideoNoteDao().deleteByKey(id);
		} else {
			MvLnsVideoNote note = mDaoSession.getMvLnsVideoNoteDao().load(id);
			if (note == null) {
				note = new MvLnsVideoNote();
				note.setId(id);
				note.setVisit(visit);
			}
			if (ts > NumberUtils.zeroIfNull(note.getTimestamp())) {
				if (node.hasNonNull("timestamp")) {
					note.setTimestamp(node.get("timestamp").longValue());
				}
				setAzureBlob(node.get("azure"), note);

				mDaoSession.getMvLnsVideoNoteDao().insertOrReplace(note);
			}
		}
	}

	private void parseAudioNote(JsonNode node, MvLns visit) throws MapperException {
		long ts = getTimestampOrThrow(node);
		String id = getIdOrThrow(node);

		if (isDeleted(node)) {
			// Delete AudioNote
			mDaoSession.getMvLnsAudioNoteDao().deleteByKey(id);
		} else {
			MvLnsAudioNote note = mDaoSession.getMvLnsAudioNoteDao().load(id);
			if (note == null) {
				note = new MvLnsAudioNote();
				note.setId(id);
				note.setVisit(visit);
			}
			if (ts > NumberUtils.zeroIfNull(note.getTimestamp())) {
				if (node.hasNonNull("timestamp")) {
					note.setTimestamp(node.get("timestamp").longValue());
				}
				setAzureBlob(node.get("azure"), note);

				mDaoSession.getMvLnsAudioNoteDao().insertOrReplace(note);
			}
		}
	}


	/**
	 * Unlike the note lists, a rating deletion is also gated by the timestamp. For example, a
	 * stale isDeleted rating with timestamp 500 against a stored 800 is ignored. The newer
	 * timestamp is kept even when the rating is cleared, so an older "val" cannot bring it back
	 * later.
	 */
	private void parseRating(JsonNode rating, MvLns visit) throws MapperException {
		long ts = getTimestampOrThrow(rating);
		if (ts > NumberUtils.zeroIfNull(visit.getTimestampNote5())) {
			visit.setTimestampNote5(ts);
			if (isDeleted(rating)) {
				// Delete note 5
				visit.setNote5(null);
			} else {
				if (rating.hasNonNull("val")) {
					visit.setNote5(rating.get("val").intValue());
				} else {
					visit.setNote5(null);
				}
			}
			visit.update();
		}
	}

	/**
	 * A null "azure" node or a missing "blobName" leaves the note's blob untouched and queues
	 * nothing. Otherwise the blob name is stored and a download task is queued using the event ID,
	 * the blob, the note ID and the note type.
	 */
	private void setAzureBlob(@Nullable JsonNode azureNode, MvLnsFileNote fileNote) {
		if (azureNode != null) {
			JsonNode blobNode = azureNode.get("blobName");
			if (blobNode != null) {
				fileNote.setAzureBlob(blobNode.asText());

				// Add file download on the queue
				TasksManager.getInstance().add(DownloadNoteFileTask.buildTask(mEventId, fileNote.getAzureBlob(), fileNote.getId(), fileNote.getNoteType()), true);
			}
		}
	}

	/**
	 * Jackson's textValue returns null for a non-string node, so a numeric "id" passes the
	 * presence check but yields a null ID.
	 */
	private static String getIdOrThrow(JsonNode node) throws MapperException {
		if (!node.hasNonNull("id")) {
			throw new MapperException(String.format("No ID in the node %s", node.toString()));
        }
		return node.get("id").textValue();
	}

	/**
	 * Jackson's longValue returns 0 for a non-numeric node, and a zero timestamp never wins the
	 * strict "newer than" comparisons above.
	 */
	private static long getTimestampOrThrow(JsonNode node) throws MapperException {
		if (!node.hasNonNull("timestamp")) {
			throw new MapperException(String.format("No Timestamp in the node %s", node.toString()));
        }
		return node.get("timestamp").longValue();
	}

	/**
	 * Absent or null isDeleted means not deleted. Otherwise asBoolean is used, so the string
	 * "true" or a non-zero number also count as deleted.
	 */
	private static boolean isDeleted(JsonNode node) {
		return node.hasNonNull("isDeleted") && node.get("isDeleted").asBoolean();
	}

}
