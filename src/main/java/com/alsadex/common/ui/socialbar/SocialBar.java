/*
 * Drives a sliding comments panel: a top bar of action icons, a comment list with an empty view, a
 * fading progress bar and a SocialBarHeader for typing comments. The host passes the panel layout
 * to the constructor and then calls setDesign, setSocialBarParams and setComments, and forwards
 * lifecycle, back-press and OnCommentsEvent calls. Icon clicks, overflow items on comments and
 * header sends start the like, comment or report services with the stored event, module and entity
 * ids. Comment events come back through onCommentsEvent, which fades the progress bar, refreshes
 * the list and counts, shows errors and re-enables the header after a post.
 */
package com.alsadex.common.ui.socialbar;

import android.animation.ObjectAnimator;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.R;
import com.alsadex.common.adapters.CommentsAdapter;
import com.alsadex.common.adapters.GEAdapter;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.models.Comment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.services.social.LikeCommentService;
import com.alsadex.services.social.LikeEntityService;
import com.alsadex.services.social.PostCommentService;
import com.alsadex.services.social.ReportCommentService;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.ToastUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialBar implements SlidingUpPanelLayout.PanelSlideListener, View.OnClickListener,
		SocialBarHeader.OnSendClickListener, CommentsAdapter.OnOverflowItemClickListener, View.OnLongClickListener {

	private ActionBarActivity mContext;
	private ModuleDesignProvider mDesignProvider;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mTopBar;
	private SlidingUpPanelLayout mSlidingUpPanelLayout;
	private ListView mListView;
	private ImageView mCollapseExpandImageView;
	private SocialBarHeader mSocialBarHeader;
	private ViewGroup mListViewContainer;
	private SmoothProgressBar mSmoothProgressBar;
	private SocialBarImageView mLikeImageView;
	private SocialBarImageView mTextImageView;
	private SocialBarImageView mPhotoImageView;
	private SocialBarImageView mCheckinImageView;
	private View mEmptyView;
	private boolean mLightTheme;
	private HashMap<String, Boolean> mSocialBarParams;
	private ViewGroup mContainer;
	private GEAdapter<Comment> mAdapter;
	private long mEventId;
	private String mModuleId;
	private String mEntityId;

	/**
	 * The parent must be the SlidingUpPanelLayout itself, since it is cast directly, and it must
	 * contain every socialbar_* id looked up below. This object registers itself as the header's
	 * send listener and as the panel's slide listener, so it receives the panel and send callbacks
	 * handled further down.
	 */
	public SocialBar(ActionBarActivity context, ModuleDesignProvider designProvider, View parent, long eventId, String moduleId, String entityId) {
		this.mContext = context;
		this.mDesignProvider = designProvider;
		this.mEventId = eventId;
		this.mModuleId = moduleId;
		this.mEntityId = entityId;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mSlidingUpPanelLayout = (SlidingUpPanelLayout) parent;
		this.mContainer = (ViewGroup) parent.findViewById(R.id.socialbar_container);
		this.mTopBar = (LinearLayout) parent.findViewById(R.id.socialbar_bar);
		this.mListView = (ListView) parent.findViewById(R.id.socialbar_list);
		this.mEmptyView = parent.findViewById(R.id.socialbar_empty);
		this.mSmoothProgressBar = (SmoothProgressBar) parent.findViewById(R.id.socialbar_smoothprogressbar);
		this.mSocialBarHeader = (SocialBarHeader) parent.findViewById(R.id.socialbar_header);
		this.mListViewContainer = (ViewGroup) parent.findViewById(R.id.socialbar_list_container);

		this.mCollapseExpandImageView = (ImageView) mTopBar.findViewById(R.id.expand_collapse);

		mSocialBarHeader.setOnSendClickListener(this);
		mSlidingUpPanelLayout.setPanelSlideListener(this);

		mCollapseExpandImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow toggles the panel: it collapses an expanded panel and expands any
				// other state.
				if (mSlidingUpPanelLayout.isPanelExpanded()) {
					mSlidingUpPanelLayout.collapsePanel();
				} else {
					mSlidingUpPanelLayout.expandPanel();
				}
			}
		});

	}

	/**
	 * Fading the bar out here stops it from being left visible when the screen is paused
	 * mid-request.
	 */
	public void onPause() {
		hideProgressBar();
	}

	public void onResume() {
		if(mSocialBarHeader!=null) {
			mSocialBarHeader.onResume();
		}
	}

	/**
	 * Only the top bar, the progress bar and the arrow are recoloured here. Icons added later by
	 * addParameter read mLightTheme, so call this before setSocialBarParams to get themed icons.
	 */
	public void setDesign(ModuleDesignProvider design, boolean isLightTheme) {
		mLightTheme = isLightTheme;
		mTopBar.setBackgroundColor(design.getActionBarEndColor());
		mSmoothProgressBar.setSmoothProgressDrawableColor(design.getActionBarTitleColor());
		mCollapseExpandImageView.setImageResource(mLightTheme ? R.drawable.ic_action_collapse_holo_light
				: R.drawable.ic_action_collapse_holo_dark);
	}

	/**
	 * Rebuilds the action icons from a map of feature keys to flags; only keys whose value is
	 * Boolean.TRUE get an icon. HashMap iteration order is unspecified, so the icon order follows
	 * the map, not any fixed sequence. The map is also kept for the comments adapter, so set it
	 * before the first setComments.
	 */
	public void setSocialBarParams(HashMap<String, Boolean> socialBarParams) {
		this.mSocialBarParams = socialBarParams;
		// Remove existing imageviews, keeping the last two children
		mTopBar.removeViews(0, mTopBar.getChildCount() - 2);
		// Each new icon is inserted before the two fixed trailing children, so those two stay at
		// the right end.
		for (Map.Entry<String, Boolean> e : socialBarParams.entrySet()) {
			if (Boolean.TRUE.equals(e.getValue())) {
				String parameter = e.getKey();
				addParameter(parameter);
			}
		}
	}

	/**
	 * Returns true only when it consumed the press by collapsing an expanded panel; otherwise the
	 * caller should handle the back press itself.
	 */
	public boolean onBackPressed() {
		boolean actionEnabled = false;
		if (mSlidingUpPanelLayout != null && mSlidingUpPanelLayout.isPanelExpanded()) {
			mSlidingUpPanelLayout.collapsePanel();
			actionEnabled = true;
		}
		return actionEnabled;
	}

	/**
	 * Unknown keys are ignored. Badge colours come from the constructor's design provider, not the
	 * one passed to setDesign. Like, text, photo and check-in icons are kept in fields so
	 * setCounts can update their badges; share gets only an id. The ids set here are what onClick
	 * and onLongClick switch on.
	 */
	private void addParameter(String parameter) {
		if ("like".equals(parameter) || "text".equals(parameter) || "img".equals(parameter)
				|| "checkin".equals(parameter) || "share".equals(parameter)) {
			SocialBarImageView imageView = (SocialBarImageView) mLayoutInflater.inflate(
					R.layout.widget_socialbar_imageview, mTopBar, false);
			imageView.setBadgeColors(mDesignProvider.getActionBarEndColor(),
					mDesignProvider.getActionBarTitleColor(), mDesignProvider.getActionBarEndColor());
			imageView.setOnClickListener(this);
			imageView.setOnLongClickListener(this);
			if ("like".equals(parameter)) {
				mLikeImageView = imageView;
				imageView.setImageResource(mLightTheme ? R.drawable.ic_action_like_holo_light
						: R.drawable.ic_action_like_holo_dark);
				imageView.setId(R.id.socialbar_action_like);
			} else if ("text".equals(parameter)) {
				mTextImageView = imageView;
				imageView.setImageResource(mLightTheme ? R.drawable.ic_action_chat_holo_light
						: R.drawable.ic_action_chat_holo_dark);
				imageView.setId(R.id.socialbar_action_text);
			} else if ("img".equals(parameter)) {
				mPhotoImageView = imageView;
				imageView.setImageResource(mLightTheme ? R.drawable.ic_action_camera_holo_light
						: R.drawable.ic_action_camera_holo_dark);
				imageView.setId(R.id.socialbar_action_photo);
			} else if ("checkin".equals(parameter)) {
				mCheckinImageView = imageView;
				imageView.setImageResource(mLightTheme ? R.drawable.ic_action_like_holo_light
						: R.drawable.ic_action_like_holo_dark);
				imageView.setId(R.id.socialbar_action_checkin);
			} else if ("share".equals(parameter)) {
				imageView.setImageResource(mLightTheme ? R.drawable.ic_action_share_holo_light
						: R.drawable.ic_action_share_holo_dark);
				imageView.setId(R.id.socialbar_action_share);
			}
			mTopBar.addView(imageView, mTopBar.getChildCount() - 2);
		}
	}

	/**
	 * The first call creates the adapter, binding it to the current params and this overflow
	 * listener, and attaches the empty view. Later calls only swap the data in the existing
	 * adapter.
	 */
	public void setComments(List<Comment> comments) {
		if (mAdapter == null) {
			mAdapter = new CommentsAdapter(mListView.getContext(), comments, mSocialBarParams, this, mContext.getResources().getColor(R.color.social_comments_background));
			mListView.setEmptyView(mEmptyView);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setNewData(comments, null);
		}
	}

	/**
	 * Badges are updated only for icons that exist, so a bar without a like or text icon silently
	 * skips that count.
	 */
	public void setCounts(int likesCount, int commentsCount) {
		if (mLikeImageView != null) {
			mLikeImageView.setCount(likesCount, true);
		}
		if (mTextImageView != null) {
			mTextImageView.setCount(commentsCount, true);
		}
	}

	/**
	 * State handling runs first, then type handling. For example, a POST that ends in SUCCESS
	 * hides the bar, refreshes the list, sets the comment badge to the list size and then clears
	 * and re-enables the header. A POST in STARTED only shows the bar and leaves the header
	 * disabled.
	 */
	public void onCommentsEvent(OnCommentsEvent event) {
		
		switch (event.state) {
		case SUCCESS:
			decrementBackgroundActions();
			setComments(event.comments);
			setCounts(event.likeCount, event.comments.size());
			break;

		case ERROR:
			decrementBackgroundActions();
			AppMsg appMsg = AppMsg.makeText(mContext, event.message,
					AppMsg.STYLE_ALERT);
			// Parenting the alert to the list container shows it over the comments rather than at
			// the top of the activity.
			appMsg.setParent(mListViewContainer);
			AppMsgUtils.cancelAllAndShow(appMsg);
			break;

		case STARTED:
			incrementBackgroundActions();
			break;
		}
		
		switch (event.type) {
		case POST:
			if(event.state == OnCommentsEvent.State.ERROR) {
				mSocialBarHeader.postCommentFinished(false);
			} else if(event.state == OnCommentsEvent.State.SUCCESS) {
				mSocialBarHeader.postCommentFinished(true);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * When an error occurs
	 */
	public void onError() {
		// Hides the progress bar and unlocks the header, which postCommentStarted may have left
		// disabled.
		decrementBackgroundActions();
		mSocialBarHeader.enableFields();
	}

	/**
	 * No counter is kept: each call just animates the bar's alpha to 1 over 100 ms, and the
	 * matching decrement animates it back to 0.
	 */
	public void incrementBackgroundActions() {
		showProgressBar();
	}

	public void decrementBackgroundActions() {
		hideProgressBar();
	}

	private void hideProgressBar() {
		if (mSmoothProgressBar != null) {
			ObjectAnimator.ofFloat(mSmoothProgressBar, "alpha", 0f)
					.setDuration(100).start();
		}
	}

	private void showProgressBar() {
		if (mSmoothProgressBar != null) {
			ObjectAnimator.ofFloat(mSmoothProgressBar, "alpha", 1f)
					.setDuration(100).start();
		}
	}

	public boolean isExpanded() {
		return mSlidingUpPanelLayout.isPanelExpanded();
	}

	public void showAppMsg(AppMsg appMsg) {
		appMsg.setParent(mListViewContainer);
		AppMsgUtils.cancelAllAndShow(appMsg);
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// The arrow turns with the slide, from 0 degrees when collapsed to 180 when expanded; an
		// offset of 0.25 gives 45 degrees. The action bar is shown below 0.5 and hidden above 0.8,
		// and between those values it keeps its current state.
		mCollapseExpandImageView.setRotationX(180 * slideOffset);
		if(slideOffset < 0.5f) {
			mContext.getSupportActionBar().show();
		} else if(slideOffset > 0.8f) {
			mContext.getSupportActionBar().hide();
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		mCollapseExpandImageView.setRotationX(0);
		// Hides the soft keyboard so it does not stay open over the content once the comment field
		// has been slid away.
		mSocialBarHeader.closeKeyboard();
	}

	@Override
	public void onPanelExpanded(View panel) {
		mCollapseExpandImageView.setRotationX(180);
	}

	@Override
	public void onPanelAnchored(View panel) {
	}

	@Override
	public void onPanelHidden(View panel) {
	}

	/**
	 * When user send a new comment
	 */
	@Override
	public void onSendClick(String text) {
		// By now the header has already disabled its fields; they are unlocked again by the POST
		// result in onCommentsEvent or by onError.
		PostCommentService.startService(mContext, mEventId, mModuleId, mEntityId, text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.socialbar_action_text:
			performTextClick();
			break;

		case R.id.socialbar_action_photo:
			performPhotoClick();
			break;

		case R.id.socialbar_action_checkin:
			performCheckInClick();
			break;

		case R.id.socialbar_action_share:
			performShareClick();
			break;

		case R.id.socialbar_action_like:
			performLikeClick();
			break;

		default:
			break;
		}
	}

	private void performTextClick() {
		mSlidingUpPanelLayout.expandPanel();
		mSocialBarHeader.requestEditTextFocus();
	}

	private void performPhotoClick() {

	}

	private void performCheckInClick() {

	}

	/**
	 * The like is sent by the service; the badge count changes only when counts come back through
	 * onCommentsEvent or setCounts.
	 */
	private void performLikeClick() {
		LikeEntityService.startService(mContext, mEventId, mModuleId, mEntityId);
	}

	private void performShareClick() {

	}

	/**
	 * Returns true when the overflow item was handled and false for any other id. Replying only
	 * fills the header's text field and sends nothing.
	 */
	@Override
	public boolean onItemClicked(int itemId, Comment comment) {

		boolean result = true;

		switch (itemId) {
		case R.id.socialbar_action_commentLike:
			LikeCommentService.startService(mContext, mEventId, mModuleId, mEntityId, comment.getId());
			break;

		case R.id.socialbar_action_commentReply:
			mSocialBarHeader.replyTo(comment.getAuthor());
			break;

		case R.id.socialbar_action_commentReport:
			ReportCommentService.startService(mContext, mEventId, mModuleId, mEntityId, comment.getId());
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press shows the icon's label as a toast anchored to the icon. It returns false
		// for ids that are not icons, so default long-click handling still applies.
		String title = null;
		switch (v.getId()) {
		case R.id.socialbar_action_photo:
			title = mContext.getString(R.string.pick_take_photo);
			break;

		case R.id.socialbar_action_text:
			title = mContext.getString(R.string.action_comment);
			break;

		case R.id.socialbar_action_checkin:
			title = mContext.getString(R.string.action_check_in);
			break;
		case R.id.socialbar_action_like:
			title = mContext.getString(R.string.action_like);
			break;

		case R.id.socialbar_action_share:
			title = mContext.getString(R.string.share);
			break;
		}

		if (!TextUtils.isEmpty(title)) {
			ToastUtils.showAnchoredToast(mContext, title, v);
			return true;
		}

		return false;
	}

}
