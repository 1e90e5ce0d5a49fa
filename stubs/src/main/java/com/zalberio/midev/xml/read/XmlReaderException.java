// Stand-in for the SDK's XML read error.
package com.zalberio.midev.xml.read;

import com.zalberio.midev.util.AbstractMapInfoRuntimeException;

/**
 * Thrown when a document cannot be read.
 */
public class XmlReaderException extends AbstractMapInfoRuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param message the message.
     * @param cause the cause.
     */
    public XmlReaderException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
