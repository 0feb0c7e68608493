/*
 * Checked base exception for mapper failures; the four constructors pass an optional message and
 * cause unchanged to Exception, so the cause chain is kept.
 */
package com.alsadex.mappers.exception;

public class MapperException extends Exception
{

    private static final long serialVersionUID = 1L;

    public MapperException()
    {
        super();
    }

    public MapperException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public MapperException(String detailMessage)
    {
        super(detailMessage);
    }

    public MapperException(Throwable throwable)
    {
        super(throwable);
    }

}
