package com.alsadex.common.busevents.social;

import com.alsadex.models.Comment;

import java.util.List;

/**
 * Progress and outcome of a social request (comments, likes, reports) on one entity.
 */
public class OnCommentsEvent {

    public enum State {
        STARTED,
        SUCCESS,
        ERROR
    }

    public enum Type {
        POST,
        REFRESH,
        COMMENT_LIKE,
        ENTITY_LIKE,
        COMMENT_REPORT
    }

    public long eventID;
    public String moduleID;
    public String lnsEntityID;
    public Type type;
    public State state;
    public String message;
    public List<Comment> comments;
    public int likeCount;

    private OnCommentsEvent(Builder builder) {
        eventID = builder.mEventID;
        moduleID = builder.mModuleID;
        lnsEntityID = builder.mEntityID;
        type = builder.mType;
        state = builder.mState;
        message = builder.mMessage;
        comments = builder.mComments;
        likeCount = builder.mLikeCount;
    }

    public static class Builder {
        private long mEventID;
        private String mModuleID;
        private String mEntityID;
        private Type mType;
        private State mState;
        private String mMessage;
        private List<Comment> mComments;
        private int mLikeCount;

        public Builder(long eventID, String moduleID, String entityID, Type type) {
            mEventID = eventID;
            mModuleID = moduleID;
            mEntityID = entityID;
            mType = type;
        }

        public Builder started() {
            mState = State.STARTED;
            return this;
        }

        public Builder success() {
            mState = State.SUCCESS;
            return this;
        }

        public Builder error() {
            mState = State.ERROR;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder comments(List<Comment> comments) {
            mComments = comments;
            return this;
        }

        public Builder likeCount(int likeCount) {
            mLikeCount = likeCount;
            return this;
        }

        public OnCommentsEvent build() {
            return new OnCommentsEvent(this);
        }
    }
}
