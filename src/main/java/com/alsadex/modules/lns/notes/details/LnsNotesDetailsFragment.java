/*
 * Shows the notes attached to one entity as a staggered grid with one card per note type enabled
 * in the module's notes action, and routes card taps, onEventMainThread events and activity
 * results to creating, opening or deleting photo, video, audio, written, annotation and
 * star-rating notes. doInBackgroundLoadData reads the enabled types and the five note lists into
 * fields. postLoadData then builds StaggeredGridViewAdapter, which sizes the grid from
 * mPossibleNotes and exposes the lists through getters. Saves go through LnsManager and
 * StatsManager, after which lists are reloaded from LnsModuleProvider and the adapter is notified.
 * Card selection runs through a support action mode whose delete item removes every collected note
 * and then resets the selection.
 */
package com.alsadex.modules.lns.notes.details;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.NoteMDialog;
import com.alsadex.common.ui.dialogs.RateDialog;
import com.alsadex.common.ui.dialogs.audio.AudioDialog;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.Note5View;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.selretro.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class LnsNotesDetailsFragment extends GELnsBasicFragment implements NoteCardView.OnAnnotationNoteClickListener,
        NoteCardView.OnWrittenNoteClickListener {
    /**
     * Argument key for the entity id; written by newInstance and read by getLnsEntity and
     * getLnsEntityId.
     */
    public static final String fKEY_ENTITYID = "key_entityid";
    private static final String fTAG = "lnsnotesdetails";
    /**
     * Key under which the camera output URI is kept in the fragment arguments, so
     * handleCameraResult can recover it when the result intent carries no data.
     */
    private static final String KEY_IMAGE_URI = "image_uri";
    /**
     * Non-null only while the selection action mode is shown; the adapter's getView uses a null
     * value to take cards out of editing mode.
     */
    private ActionMode mActionMode;
    private boolean mEditingModeStarted;
    /**
     * Selected notes of mixed model types; created on the first editing start and cleared, not
     * nulled, when the action mode is destroyed.
     */
    private List<Object> mEditingNotes;
    private StaggeredGridView mStaggeredGridView;
    private StaggeredGridViewAdapter mAdapter;
    /**
     * One grid cell per entry, each entry being the view type string the adapter hands to its
     * delegates; filled by setActivatedNotes.
     */
    private String[] mPossibleNotes;
    private List<MvLnsPhotoNote> mMvLnsPhotoNotes;
    private List<MvLnsVideoNote> mMvLnsVideoNotes;
    private List<MvLnsAudioNote> mMvLnsAudioNotes;
    private List<MvLnsWrittenNote> mMvLnsWrittenNotes;
    private List<MvLnsAnnotationNote> mMvLnsAnnotationNotes;
    private LnsManager mLnsManager;
    protected LnsEntity mLnsEntity;
    /**
     * Shared by every card the adapter returns, so selections from all cards accumulate in one
     * list under one action mode.
     */
    private NoteCardView.OnEditingModeListener mOnEditingModeListener = new NoteCardView.OnEditingModeListener() {
        @Override
        public void onEditingModeStarted() {
            // Created lazily here, before the action mode starts, which keeps the list non-null in
            // every later callback of the mode.
            if (mEditingNotes == null) {
                mEditingNotes = new ArrayList<>();
            }
            mEditingModeStarted = true;

            // A second card entering editing while the mode is open reuses the existing mode
            // instead of starting another.
            if (mActionMode == null) {
                mActionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            }
        }

        @Override
        public void onEditingModeAddedNote(Object objectAdded) {
            // Relies on onEditingModeStarted having run first so mActionMode is set; the count is
            // both the plural quantity and the format argument, e.g. 3 selected gives the plural
            // form for 3 filled with 3.
            mEditingNotes.add(objectAdded);
            mActionMode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEditingNotes.size(), mEditingNotes.size()));
        }

        @Override
        public void onEditingModeRemovedNote(Object objectRemoved) {
            // Same title update as for additions; removing the last note leaves a count of 0, and
            // the mode stays open.
            mEditingNotes.remove(objectRemoved);
            mActionMode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEditingNotes.size(), mEditingNotes.size()));
        }

        @Override
        public boolean isOnEditingMode() {
            return mEditingModeStarted;
        }
    };
    /**
     * A null note makes launchWrittenNoteDialog open an empty dialog that saves a new written
     * note.
     */
    private NoteCardView.OnNewClickListener mOnNewWrittenNoteClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            launchWrittenNoteDialog(null);
        }
    };
    /**
     * A null field id opens the details screen for the whole entity.
     */
    private NoteCardView.OnNewClickListener mOnNewAnnotationClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            launchLnsDetailsFragment(null);
        }
    };
    /**
     * Goes through the permission check, which launches the camera only once the CAMERA permission
     * is granted.
     */
    private NoteCardView.OnNewClickListener mOnNewPhotoClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            checkPermissionToLaunchCamera();
        }
    };
    private NoteCardView.OnNewClickListener mOnNewVideoClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            launchVideo();
        }
    };
    private NoteCardView.OnPhotoNoteClickListener mOnPhotoNoteClickListener = new NoteCardView.OnPhotoNoteClickListener() {
        @Override
        public void onPhotoNoteClick(final MvLnsPhotoNote mv) {
            launchGallery(mv);
        }
    };
    /**
     * With no photos (list null or empty), taps start a new photo; otherwise the gallery opens on
     * the first photo.
     */
    private View.OnClickListener mOnPhotoGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMvLnsPhotoNotes == null || mMvLnsPhotoNotes.isEmpty())
                mOnNewPhotoClickListener.onNewClick();
            else {
                launchGallery(mMvLnsPhotoNotes, 0);
            }
        }
    };
    private NoteCardView.OnVideoNoteClickListener mOnVideoNoteClickListener = new NoteCardView.OnVideoNoteClickListener() {
        @Override
        public void onVideoNoteClick(MvLnsVideoNote mv) {
            IntentUtils.launchVideo(LnsNotesDetailsFragment.this, Uri.parse(mv.getUri()));
        }
    };
    /**
     * Both branches call launchVideo, so this tap starts a capture or pick whether or not videos
     * exist.
     */
    private View.OnClickListener mOnVideoGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMvLnsVideoNotes == null || mMvLnsVideoNotes.isEmpty())
                mOnNewVideoClickListener.onNewClick();
            else {
                launchVideo();
            }
        }
    };
    private NoteCardView.OnNewClickListener mOnNewAudioClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            launchAudioDialog(null);
        }
    };
    /**
     * Has an empty body, so the global audio tap has no effect.
     */
    private View.OnClickListener mOnAudioGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private NoteCardView.OnAudioNoteClickListener mOnAudioNoteClickListener = new NoteCardView.OnAudioNoteClickListener() {
        @Override
        public void onAudioNoteClick(MvLnsAudioNote mv) {
            launchAudioDialog(mv);
        }
    };
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.clear();
            // Used to put dark icons on light action bar
            menu.add(0, 0, 0, R.string.delete)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_trash_holo_dark, R.drawable.ic_action_trash_holo_light)).
                    setShowAsAction(
                            MenuItem.SHOW_AS_ACTION_ALWAYS);

            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean returnValue = false;
            final int id = item.getItemId();
            // Id 0 is the delete item added in onCreateActionMode.
            if (id == 0) {
                // Deletion runs before finishing the mode, because onDestroyActionMode clears
                // mEditingNotes.
                deleteAllSelectedItems();
                mActionMode.finish(); // Action picked, so close the CAB
                returnValue = true;
            }
            return returnValue;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // mEditingNotes is non-null here because the mode is only started from
            // onEditingModeStarted, which creates the list first.
            mEditingNotes.clear();
            mEditingModeStarted = false;
            mActionMode = null;
            // Redrawing lets getView see the null mActionMode and call stopEditingMode on each
            // card.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The module id goes under "key_lns_module_id" and the entity id under fKEY_ENTITYID, which
     * getLnsEntity and getLnsEntityId read back from the arguments.
     */
    public static LnsNotesDetailsFragment newInstance(final String moduleID, final String lnsEntityID) {
        final LnsNotesDetailsFragment ret = new LnsNotesDetailsFragment();
        final Bundle args = new Bundle();
        args.putString("key_lns_module_id", moduleID);
        args.putString(fKEY_ENTITYID, lnsEntityID);
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditingModeStarted = false;
        // The manager is bound to this fragment's event id, and every save and delete goes through
        // it.
        mLnsManager = new LnsManager(getEventID());
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_notes_details;
    }

    @Override
    protected void bindViews(View convertView) {
        super.bindViews(convertView);
        mStaggeredGridView = (StaggeredGridView) convertView.findViewById(R.id.gridview_lns_notes_details);
    }

    /**
     * Caches the provider lookup after the first non-null result; it can return null, which
     * doInBackgroundLoadData checks before loading.
     */
    protected LnsEntity getLnsEntity() {
        if (mLnsEntity == null) {
            mLnsEntity = getProvider().getLnsEntity(getArguments().getString(fKEY_ENTITYID));
        }
        return mLnsEntity;
    }

    protected String getLnsEntityId() {
        return getArguments().getString(fKEY_ENTITYID);
    }

    /**
     * Finishing the action mode clears the selection, then the grid uses 3 columns in landscape
     * and 2 otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActionMode != null) mActionMode.finish();
        if (mStaggeredGridView != null) {
            int col;
            if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape) {
                col = 3;
            } else {
                col = 2;
            }
            mStaggeredGridView.setColumnCount(col);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getLnsEntity().getTitle();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    /**
     * Loads the enabled note types and all five note lists into fields and returns null;
     * postLoadData ignores the result and builds an adapter that reads those fields. Nothing loads
     * when the entity is missing, leaving the grid empty.
     */
    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        if (getLnsEntity() != null) {
            LnsAction action = getProvider().getNotesAction(getModule().getIdStructure());
            setActivatedNotes(action);
            getLnsEntity().createVisitIfNeeded();
            refreshAnnotationsList();
            refreshAudioList();
            refreshPhotosList();
            refreshVideosList();
            refreshWrittenNotesList();
        }
        return null;
    }

    // The enabled note types come as a comma-separated list in the action's params
    private void setActivatedNotes(LnsAction action) {
        // A missing action or missing params both fall back to an empty string before splitting.
        String json = null;
        if (action != null)
            json = action.getJsonParams();
        if (json == null) json = "";
        // Each comma-separated entry becomes one grid cell, e.g. params "a,b,c" give three entries
        // and three cards in that order.
        mPossibleNotes = json.split(",");
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // A fresh adapter on every load, so getCount picks up the newly read mPossibleNotes.
        mAdapter = new StaggeredGridViewAdapter();
        mStaggeredGridView.setAdapter(mAdapter);
    }

    private void refreshAnnotationsList() {
        mMvLnsAnnotationNotes = LnsModuleProvider.getAnnotationNotes(getEventID(), getLnsEntityId());
    }

    private void refreshPhotosList() {
        mMvLnsPhotoNotes = LnsModuleProvider.getPhotoNotes(getEventID(), getLnsEntityId());
    }

    private void refreshVideosList() {
        mMvLnsVideoNotes = LnsModuleProvider.getVideoNotes(getEventID(), getLnsEntityId());
    }

    private void refreshAudioList() {
        mMvLnsAudioNotes = LnsModuleProvider.getAudioNotes(getEventID(), getLnsEntityId());
    }

    private void refreshWrittenNotesList() {
        mMvLnsWrittenNotes = LnsModuleProvider.getWrittenNotes(getEventID(), getLnsEntityId());
    }


    @Override
    public void onWrittenNoteClick(MvLnsWrittenNote mv) {
        launchWrittenNoteDialog(mv);
    }

    /**
     * For an existing note the dialog is prefilled with its text, and the same note, or null for a
     * new one, is handed to saveNote.
     */
    private void launchWrittenNoteDialog(final MvLnsWrittenNote mv) {
        final NoteMDialog dialog = NoteMDialog.newInstance(getString(R.string.written_note), mv == null ? null : mv.getWrittenNote());
        dialog.setKeyboardVisible(true);
        dialog.setPositiveButton(getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(final Dialog d) {
                // The text is read from the dialog before dismissing it.
                saveNote(mv, dialog.getText());
                d.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(final Dialog d) {
                d.dismiss();
            }
        });
        // The keyboard forced open by setKeyboardVisible is closed on every dismissal, whether by
        // submit or cancel.
        dialog.setOnDismissListener(new CustomDialog.OnDismissListener() {
            @Override
            public void onDismiss(final Dialog d) {
                closeKeyboard();
            }
        });
        dialog.show(getFragmentManager(), "writingDialog");
    }


    private void saveNote(final MvLnsWrittenNote mv, final CharSequence writingText) {
        // A null dialog text is passed to the manager as null rather than as an empty string.
        mLnsManager.saveWrittenNote(getLnsEntity(), mv, writingText == null ? null : writingText.toString());
        StatsManager.getInstance().saveWrittenNote(getEventID(), getLnsEntityId());
    }

    private void saveNote5(int note5) {
        mLnsManager.setNote5(getLnsEntity(), note5);
        StatsManager.getInstance().saveNote5(getEventID(), getLnsEntityId());
    }

    private void saveAudioNote(final MvLnsAudioNote mv, final String file) {
        mLnsManager.saveAudioNote(getLnsEntity(), mv, file);
        StatsManager.getInstance().saveAudioNote(getEventID(), getLnsEntityId());
    }

    @Override
    public void onAnnotationNoteClick(final MvLnsAnnotationNote mv) {
        // A null annotation opens the details screen without a field id.
        launchLnsDetailsFragment(mv == null ? null : mv.getFieldId());
    }

    /**
     * The field id is only put into the arguments when non-null, so a null sectionID opens the
     * entity without pointing at a field.
     */
    private void launchLnsDetailsFragment(final Long sectionID) {
        Bundle args = LnsDetailsFragmentFactory.buildArguments(getLnsEntity());
        if (sectionID != null) {
            args.putLong("key_field_id", sectionID);
        }
        Fragment fragment = LnsDetailsFragment.newInstance(args);
        ((GEMainActivity) getActivity()).addFragment(fragment, fTAG);
    }

    /**
     * When the helper returns a URI for the capture, it is kept in the arguments so
     * handleCameraResult can fall back on it if the result intent has no data.
     */
    private void launchCamera() {
        Uri uri = IntentUtils.launchCameraOrPick(this, getResources().getInteger(R.integer.requestcode_camera));
        if (uri != null)
            getOrCreateArguments().putString(KEY_IMAGE_URI, uri.toString());
    }

    private void launchVideo() {
        IntentUtils.launchVideoOrPick(this, getResources().getInteger(R.integer.requestcode_video));
    }

    private void launchGallery(final MvLnsPhotoNote mv) {
        // indexOf gives -1 for a note not in the list, and Math.max clamps that to 0, so the
        // gallery opens on the first photo.
        launchGallery(mMvLnsPhotoNotes, Math.max(0, mMvLnsPhotoNotes.indexOf(mv)));
    }

    /**
     * Copies the photo URIs in list order so that position indexes the same photo, e.g. three
     * photos and position 2 open on the third.
     */
    private void launchGallery(final List<MvLnsPhotoNote> imageList, final int position) {
        String[] imagesUri = new String[imageList.size()];
        int i = 0;
        for (MvLnsPhotoNote image : imageList) {
            imagesUri[i++] = image.getUri();
        }
        launchGallery(imagesUri, position);
    }

    private void launchGallery(final String[] imagesUri, final int position) {
        final Intent intent = new Intent(getActivity(), GEGalleryActivity.class);
        intent.putExtra("key_images", imagesUri);
        intent.putExtra("key_title", getLnsEntity().getTitle());
        intent.putExtra("key_start_position", position);
        startActivity(intent);
    }


    private void launchAudioDialog(final MvLnsAudioNote mv) {
        // The file name depends only on the entity id, so every audio note of an entity is given
        // the same name.
        final String fileName = "Audio_Note_" + getLnsEntityId();
        final AudioDialog dialog = AudioDialog.newInstance(getString(R.string.audio_note), fileName, mv == null ? null : mv.getUri());
        dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(final Dialog d) {
                d.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(final Dialog d) {
                // Playback and recording are stopped before the file is read, and nothing is saved
                // when the dialog produced no file.
                dialog.stopAll();
                if (!TextUtils.isEmpty(dialog.getFile()))
                    saveAudioNote(mv, dialog.getFile());
                d.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "audio_dialog");
    }


    /**
     * defaultVal is -1 when the entity has no rating yet; callers compute it from the single
     * visit's note5.
     */
    private void launchNote5Dialog(int defaultVal) {
        final RateDialog dialog = RateDialog.newInstance(getString(R.string.rating), defaultVal);
        dialog.setPositiveButton(getString(R.string.submit), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(final Dialog d) {
                final RatingBar ratingBar = (RatingBar) d.findViewById(R.id.visit_rating);
                // The rating is truncated toward zero, e.g. 3.5 stars saves 3.
                final int ratingVal = (int) ratingBar.getRating();
                saveNote5(ratingVal);
                d.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(final Dialog d) {
                d.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "ratingDialog");
    }

    /**
     * Deletes each selected note according to its runtime type; objects of any other type are
     * skipped.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    private void deleteAllSelectedItems() {
        if (mEditingNotes != null) {
            for (Object object : mEditingNotes) {
                if (object instanceof MvLnsAudioNote) {
                    mLnsManager.deleteAudio((MvLnsAudioNote) object);
                } else if (object instanceof MvLnsAnnotationNote) {
                    mLnsManager.deleteAnnotation((MvLnsAnnotationNote) object);
                } else if (object instanceof MvLnsPhotoNote) {
                    mLnsManager.deletePhoto((MvLnsPhotoNote) object);
                } else if (object instanceof MvLnsVideoNote) {
                    mLnsManager.deleteVideo((MvLnsVideoNote) object);
                } else if (object instanceof MvLnsWrittenNote) {
                    mLnsManager.deleteWritten((MvLnsWrittenNote) object);
                }
            }

            // After deletion the entity is refreshed and the visit's cached collections are reset
            // before the lists are reloaded from the provider. The adapter is not notified here;
            // onDestroyActionMode does that once the mode finishes.
            getLnsEntity().refresh();
            getLnsEntity().createVisitIfNeeded().resetAudioNotes();
            getLnsEntity().createVisitIfNeeded().resetPhotos();
            getLnsEntity().createVisitIfNeeded().resetWrittenNotes();
            getLnsEntity().createVisitIfNeeded().resetVideos();
            getLnsEntity().createVisitIfNeeded().resetAnnotations();

            refreshAnnotationsList();
            refreshAudioList();
            refreshPhotosList();
            refreshVideosList();
            refreshWrittenNotesList();
        }
    }

    private void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the call to super.
        if (resultCode == Activity.RESULT_OK) {
            // The request codes are resource integers, compared against the same values used when
            // launching camera and video.
            if (requestCode == getResources().getInteger(R.integer.requestcode_camera)) {
                handleCameraResult(data);
            } else if (requestCode == getResources().getInteger(R.integer.requestcode_video)) {
                handleVideoResult(data);
            }
            refreshAdapter();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A data string in the result intent takes priority; otherwise the URI stored by launchCamera
     * is used and then removed so a later result cannot reuse it.
     */
    private void handleCameraResult(Intent data) {
        String uriFound;
        if (data == null || TextUtils.isEmpty(data.getDataString())) {
            Bundle args = getOrCreateArguments();
            uriFound = args.getString(KEY_IMAGE_URI);
            args.remove(KEY_IMAGE_URI);
        } else {
            uriFound = data.getDataString();
        }

        // No photo is recorded, and no stats event is sent, when neither source gives a URI.
        if (!TextUtils.isEmpty(uriFound)) {
            StatsManager.getInstance().savePhotoNote(getEventID(), getLnsEntityId());
            mLnsManager.addPhoto(getLnsEntity(), uriFound);
            refreshPhotosList();
        }
    }

    private void handleVideoResult(Intent data) {
        // Video results need a data string in the intent; there is no stored fallback as for
        // photos.
        if (data != null && !TextUtils.isEmpty(data.getDataString())) {
            final LnsEntity entity = getLnsEntity();
            StatsManager.getInstance().saveVideoNote(getEventID(), getLnsEntityId());
            mLnsManager.addVideo(entity, data.getDataString());
            refreshVideosList();
        }
    }

    /**
     * When the permission is missing the request is made, and on a grant
     * onRequestPermissionsResult calls this method again, which then reaches launchCamera.
     */
    private void checkPermissionToLaunchCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The request code is not compared in onRequestPermissionsResult, which only inspects
            // the first grant result.
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    GEMainActivity.MY_PERMISSIONS_REQUEST_NOTE_CAMERA);
        } else {
            launchCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A denied or cancelled request does nothing; a grant re-runs the check instead of
        // launching directly.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionToLaunchCamera();
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records a view of this notes screen for the current event and entity.
        StatsManager.getInstance().saveNoteScreen(getEventID(), getLnsEntityId());
    }

    /**
     * Each "new" event handler just runs the matching new-note listener, so bus events and card
     * taps share one path.
     */
    public void onEventMainThread(LnsNotesDetailsFragment.OnNewPhotoClickEvent evt) {
        mOnNewPhotoClickListener.onNewClick();
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnNewVideoClickEvent evt) {
        mOnNewVideoClickListener.onNewClick();
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnNewAnnotationClickEvent evt) {
        mOnNewAnnotationClickListener.onNewClick();
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnNewAudioClickEvent evt) {
        mOnNewAudioClickListener.onNewClick();
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnNewWrittenNoteClickEvent evt) {
        mOnNewWrittenNoteClickListener.onNewClick();
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnGlobalNote5ClickEvent evt) {
        // Same derivation as the adapter's getNote5: -1 unless the single visit has a rating.
        MvLns visit = getLnsEntity().getSingleVisit();
        int defaultVal = -1;
        if (visit != null) {
            Integer note5 = visit.getNote5();
            if (note5 != null)
                defaultVal = note5.intValue();
        }
        launchNote5Dialog(defaultVal);
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnGlobalPhotoClickEvent evt) {
        // Passes a null view, which the global listeners never read.
        mOnPhotoGlobalClickListener.onClick(null);
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnGlobalVideoClickEvent evt) {
        mOnVideoGlobalClickListener.onClick(null);
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnGlobalAudioClickEvent evt) {
        mOnAudioGlobalClickListener.onClick(null);
    }

    /**
     * Has an empty body, so this event has no effect.
     */
    public void onEventMainThread(LnsNotesDetailsFragment.OnGlobalWrittenNoteClickEvent evt) {
    }

    /**
     * Has an empty body, so this event has no effect.
     */
    public void onEventMainThread(LnsNotesDetailsFragment.OnGlobalAnnotationClickEvent evt) {
    }

    /**
     * The specific-note handlers open the note carried by the event through the same listener a
     * card tap would use.
     */
    public void onEventMainThread(LnsNotesDetailsFragment.OnSpecificPhotoClickEvent evt) {
        mOnPhotoNoteClickListener.onPhotoNoteClick(evt.note);
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnSpecificVideoClickEvent evt) {
        mOnVideoNoteClickListener.onVideoNoteClick(evt.note);
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnSpecificAudioClickEvent evt) {
        mOnAudioNoteClickListener.onAudioNoteClick(evt.note);
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnSpecificWrittenNoteClickEvent evt) {
        onWrittenNoteClick(evt.note);
    }

    public void onEventMainThread(LnsNotesDetailsFragment.OnSpecificAnnotationClickEvent evt) {
        onAnnotationNoteClick(evt.note);
    }

    public void onEventMainThread(LnsManager.LnsVisitChangedEvent evt) {
        // Reacts only to changes for this fragment's event id, then reloads every list before a
        // single adapter refresh.
        if (evt.getEventId() == getEventID()) {
            refreshPhotosList();
            refreshVideosList();
            refreshAudioList();
            refreshAnnotationsList();
            refreshWrittenNotesList();

            refreshAdapter();
        }
    }

    public static class OnNewPhotoClickEvent {
    }

    public static class OnNewVideoClickEvent {
    }

    public static class OnNewAnnotationClickEvent {
    }

    public static class OnNewAudioClickEvent {
    }

    public static class OnNewWrittenNoteClickEvent {
    }

    /**
     * Holds the clicked view cast to Note5View; a view of any other type makes the constructor
     * throw ClassCastException.
     */
    public static class OnGlobalNote5ClickEvent {
        Note5View mNote5View;

        public OnGlobalNote5ClickEvent(View note5View) {
            this.mNote5View = (Note5View) note5View;
        }
    }

    public static class OnGlobalPhotoClickEvent {
    }

    public static class OnGlobalVideoClickEvent {
    }

    public static class OnGlobalAudioClickEvent {
    }

    public static class OnGlobalWrittenNoteClickEvent {
    }

    public static class OnGlobalAnnotationClickEvent {
    }

    public static class OnSpecificPhotoClickEvent {
        MvLnsPhotoNote note;

        public OnSpecificPhotoClickEvent(MvLnsPhotoNote mvLnsPhotoNote) {
            note = mvLnsPhotoNote;
        }
    }

    public static class OnSpecificVideoClickEvent {
        MvLnsVideoNote note;

        public OnSpecificVideoClickEvent(MvLnsVideoNote mvLnsPhotoNote) {
            note = mvLnsPhotoNote;
        }
    }

    public static class OnSpecificAudioClickEvent {
        MvLnsAudioNote note;

        public OnSpecificAudioClickEvent(MvLnsAudioNote mvLnsPhotoNote) {
            note = mvLnsPhotoNote;
        }
    }

    public static class OnSpecificWrittenNoteClickEvent {
        MvLnsWrittenNote note;

        public OnSpecificWrittenNoteClickEvent(MvLnsWrittenNote mvLnsPhotoNote) {
            note = mvLnsPhotoNote;
        }
    }

    public static class OnSpecificAnnotationClickEvent {
        MvLnsAnnotationNote note;

        public OnSpecificAnnotationClickEvent(MvLnsAnnotationNote mvLnsPhotoNote) {
            note = mvLnsPhotoNote;
        }
    }

    /**
     * The delegate adapters listed here are the ones the dispatcher chooses among by the view type
     * string of each cell.
     */
    @DelegateAdaptersClasses(delegateAdapters = {
            PhotoNotesDelegateAdapter.class,
            VideoNotesDelegateAdapter.class,
            AudioNotesDelegateAdapter.class,
            AnnotationsNotesDelegateAdapter.class,
            WrittenNotesDelegateAdapter.class,
            StarNoteDelegateAdapter.class
    })
    class StaggeredGridViewAdapter extends DelegateAdapterDispatcher<Void> {

        public StaggeredGridViewAdapter() {
            super(getActivity(), false);
        }

        @Override
        public int getCount() {
            // One cell per enabled note type, and none before loading has filled mPossibleNotes.
            return mPossibleNotes == null ? 0 : mPossibleNotes.length;
        }

        @Override
        public Void getItem(int position) {
            // Cells carry no item data; their content comes from the list getters on this adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected String getItemViewTypeStr(int position) {
            // The cell's type string is the raw params entry at that position, unchanged by
            // trimming.
            return mPossibleNotes[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every NoteCardView gets the shared editing listener, and cards drawn while no action
            // mode is open are taken out of editing mode.
            View ret = super.getView(position, convertView, parent);
            if (ret instanceof NoteCardView) {
                NoteCardView noteCardView = (NoteCardView) ret;
                noteCardView.setOnEditingModeListener(mOnEditingModeListener);
                if (mActionMode == null) {
                    noteCardView.stopEditingMode();
                }
            }
            return ret;
        }

        @Override
        protected View getNullView() {
            // The dispatcher's null view is hidden with GONE so it takes no space in the grid.
            View ret = super.getNullView();
            ret.setVisibility(View.GONE);
            return ret;
        }

        // Return the fragment's current lists, which are null before loading or whenever the
        // provider returned null.
        public List<MvLnsPhotoNote> getPhotosList() {
            return mMvLnsPhotoNotes;
        }

        public List<MvLnsVideoNote> getVideosList() {
            return mMvLnsVideoNotes;
        }

        public List<MvLnsAudioNote> getAudiosList() {
            return mMvLnsAudioNotes;
        }

        public List<MvLnsWrittenNote> getWrittenNotesList() {
            return mMvLnsWrittenNotes;
        }

        public List<MvLnsAnnotationNote> getAnnotationsList() {
            return mMvLnsAnnotationNotes;
        }

        // Returns -1 when the entity has no single visit or the visit has no rating.
        public int getNote5() {
            MvLns lns = getLnsEntity().getSingleVisit();
            int ret = -1;
            if (lns != null) {
                final Integer note5 = lns.getNote5();
                if (note5 != null)
                    ret = note5.intValue();
            }
            return ret;
        }
    }
}
