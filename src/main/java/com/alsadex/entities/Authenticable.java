/*
 * Get/set contract for login and password hints and a boxed authRequired flag, which may be null.
 */
package com.alsadex.entities;

public interface Authenticable {

    public void setAuthLoginHint(String authLoginHint);

    public String getAuthLoginHint();

    public void setAuthPasswordHint(String authPasswordHint);

    public String getAuthPasswordHint();

    public void setAuthRequired(Boolean authRequired);

    public Boolean getAuthRequired();
}
