/*
 * Concrete auth field entity whose constructors only forward to AuthFieldBase; the base class
 * casts to this class in delete, update and refresh.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthField extends AuthFieldBase
{
    public AuthField()
    {
    }

    public AuthField(Long id)
    {
        super(id);
    }

    public AuthField(Long id, String idField, String fdid, String label, String tp)
    {
        super(id, idField, fdid, label, tp);
    }
}
