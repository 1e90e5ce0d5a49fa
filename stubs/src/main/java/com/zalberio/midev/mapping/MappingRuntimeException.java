// Stand-in for the SDK's mapping exception.
package com.zalberio.midev.mapping;

import com.zalberio.midev.util.AbstractMapInfoRuntimeException;

/**
 * Unchecked exception raised by mapping operations.
 */
public class MappingRuntimeException extends AbstractMapInfoRuntimeException
{
    /**
     * Creates the exception.
     * @param message the message.
     */
    public MappingRuntimeException(String message)
    {
        super(message);
    }

    /**
     * Creates the exception.
     * @param message the message.
     * @param cause the cause.
     */
    public MappingRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
