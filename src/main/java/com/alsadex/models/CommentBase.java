package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CommentBase {

    protected String id;
    protected String author;
    protected Date date;
    protected String message;
    protected Integer likeCount;
    protected String avatar;
    protected String image;
    protected String place;
    protected String reportCount;
    protected String status;
    protected String idLnsEntity;

    public CommentBase() {
    }

    public CommentBase(String id) {
        this.id = id;
    }

    public CommentBase(String id, String author, Date date, String message, Integer likeCount, String avatar, String image, String place, String reportCount, String status, String idLnsEntity) {
        this.id = id;
        this.author = author;
        this.date = date;
        this.message = message;
        this.likeCount = likeCount;
        this.avatar = avatar;
        this.image = image;
        this.place = place;
        this.reportCount = reportCount;
        this.status = status;
        this.idLnsEntity = idLnsEntity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getReportCount() {
        return reportCount;
    }

    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public void onBeforeSave() {
    }
}
