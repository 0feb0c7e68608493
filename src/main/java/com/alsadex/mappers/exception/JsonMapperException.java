/*
 * Checked exception for JSON mapping failures; it can be thrown wherever MapperException is
 * declared, and its constructors only pass the message and cause to the superclass.
 */
package com.alsadex.mappers.exception;

public class JsonMapperException extends MapperException
{
    private static final long serialVersionUID = 1L;

    public JsonMapperException()
    {
        super();
    }

    public JsonMapperException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public JsonMapperException(String detailMessage)
    {
        super(detailMessage);
    }

    public JsonMapperException(Throwable throwable)
    {
        super(throwable);
    }

}
