// Stand-in for the SDK's base unchecked exception.
package com.zalberio.midev.util;

/**
 * Base unchecked exception of the SDK.
 */
public class AbstractMapInfoRuntimeException extends RuntimeException
{
    /**
     * Creates the exception.
     * @param message the message.
     */
    public AbstractMapInfoRuntimeException(String message)
    {
        super(message);
    }

    /**
     * Creates the exception.
     * @param message the message.
     * @param cause the cause.
     */
    public AbstractMapInfoRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
