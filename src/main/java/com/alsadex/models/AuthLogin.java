/*
 * Concrete AuthLogin entity that adds nothing to AuthLoginBase. Its constructors forward to the
 * base, whose casts in delete, update and refresh rely on the object being of this type.
 */
package com.alsadex.models;

public class AuthLogin extends AuthLoginBase {

    public AuthLogin() {
    }

    public AuthLogin(Long id) {
        super(id);
    }

    /**
     * Arguments are passed through unchanged and in the same order, with eventId before id.
     */
    public AuthLogin(Long eventId, Long id, String title, String loginLabel, String pwdLabel, String signupLabel, String submitLabel, String guestLabel, Boolean photo, Boolean photoRequired, String photoSubmit, Boolean profil, String description, String forgotPwdLabel, String forgotPwdType, String forgotPwdDesc, String forgotPwdUrl) {
        super(eventId, id, title, loginLabel, pwdLabel, signupLabel, submitLabel, guestLabel, photo, photoRequired, photoSubmit, profil, description, forgotPwdLabel, forgotPwdType, forgotPwdDesc, forgotPwdUrl);
    }

}
