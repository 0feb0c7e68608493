/*
 * Concrete AuthGeneral entity that ignores unknown JSON properties and adds only constructors
 * forwarding to AuthGeneralBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthGeneral extends AuthGeneralBase
{
    public AuthGeneral()
    {
    }

    public AuthGeneral(Long id)
    {
        super(id);
    }

    /**
     * Forwards all thirteen values in the same order. Many neighbouring parameters share the
     * Boolean or Long type, so a swapped argument still compiles.
     */
    public AuthGeneral(Boolean activated, Long idEvent, Long authNotLoggedId, Long myVisitid, Long loginId, Long registrationId, Long designId, Long id, Boolean connected, Boolean guest, Boolean signup, String signupUrl, Boolean myVisitAuth)
    {
        super(activated, idEvent, authNotLoggedId, myVisitid, loginId, registrationId, designId, id, connected, guest, signup, signupUrl, myVisitAuth);
    }
}
