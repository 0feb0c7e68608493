/*
 * Concrete comment model that adds two fixed status strings to CommentBase and passes every
 * constructor straight through to it. Jackson skips unknown JSON properties when it reads a
 * Comment.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment extends CommentBase {

    public static final String STATUS_REPORTED_BY_SELF = "self_reported";
    public static final String STATUS_WAITING = "waiting";

    public Comment() {
    }

    public Comment(String id) {
        super(id);
    }

    public Comment(String id, String author, Date date, String message, Integer likeCount, String avatar, String image, String place, String reportCount, String status, String idLnsEntity) {
        super(id, author, date, message, likeCount, avatar, image, place, reportCount, status, idLnsEntity);
    }

}
