package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AccountBase {

    protected Long id;
    protected String code;
    protected String login;
    protected String password;
    protected String driver;
    protected String badge;

    public AccountBase() {
    }

    public AccountBase(Long id) {
        this.id = id;
    }

    public AccountBase(Long id, String code, String login, String password, String driver, String badge) {
        this.id = id;
        this.code = code;
        this.login = login;
        this.password = password;
        this.driver = driver;
        this.badge = badge;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void onBeforeSave() {
    }
}
