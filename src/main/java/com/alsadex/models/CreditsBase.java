package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CreditsBase {

    protected String _id;
    protected String icon;
    protected String text;
    protected String link;
    protected String banner;
    protected String bannerLink;
    protected String bannerColor;

    public CreditsBase() {
    }

    public CreditsBase(String _id) {
        this._id = _id;
    }

    public CreditsBase(String _id, String icon, String text, String link, String banner, String bannerLink, String bannerColor) {
        this._id = _id;
        this.icon = icon;
        this.text = text;
        this.link = link;
        this.banner = banner;
        this.bannerLink = bannerLink;
        this.bannerColor = bannerColor;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getBannerColor() {
        return bannerColor;
    }

    public void setBannerColor(String bannerColor) {
        this.bannerColor = bannerColor;
    }

    public void onBeforeSave() {
    }
}
