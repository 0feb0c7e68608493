/*
 * JSON-mapped event entity that extends ExternalEventBase and is marked Authenticable. Unknown
 * JSON properties are ignored. It declares only constructors, which forward every argument
 * unchanged in the same order to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Authenticable;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalEvent extends ExternalEventBase implements Authenticable {

    public ExternalEvent() {
    }

    public ExternalEvent(Long id) {
        super(id);
    }

    /**
     * The full constructor takes identity, schedule, place, auth-hint, language and API-version
     * values; each is passed straight to ExternalEventBase.
     */
    public ExternalEvent(Long id, Long evt_id, String module_id, String name, String icon,
                         String timezone, Date start, Date end, String place, String splash,
                         Boolean manuallyAdded, Boolean auth_required, String auth_loginHint,
                         String auth_passwordHint, String type, String plang, List<String> langs,
                         String apiVersion) {
        super(id, evt_id, module_id, name, icon, timezone, start, end, place, splash,
                manuallyAdded, auth_required, auth_loginHint, auth_passwordHint, type, plang,
                langs, apiVersion);
    }

}
