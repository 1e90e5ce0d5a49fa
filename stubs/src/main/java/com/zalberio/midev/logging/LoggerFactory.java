// Stand-in for the SDK's logger factory.
package com.zalberio.midev.logging;

/**
 * Creates loggers.
 */
public final class LoggerFactory
{
    private LoggerFactory()
    {
    }

    /**
     * Returns a logger named after the class.
     * @param type the class.
     * @return the logger.
     */
    public static Logger getLogger(Class<?> type)
    {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }
}
