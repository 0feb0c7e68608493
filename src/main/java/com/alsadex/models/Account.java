/*
 * Concrete account record; its constructors only forward id, code, login, password, driver and
 * badge to AccountBase, which holds the state.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Account extends AccountBase {

    public Account() {
    }

    public Account(Long id) {
        super(id);
    }

    public Account(Long id, String code, String login, String password, String driver, String badge) {
        super(id, code, login, password, driver, badge);
    }

}
