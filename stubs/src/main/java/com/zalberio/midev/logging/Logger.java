// Stand-in for the SDK's logger: a thin wrapper over java.util.logging.
package com.zalberio.midev.logging;

import java.util.logging.Level;

/**
 * A logger.
 */
public final class Logger
{
    private final java.util.logging.Logger m_logger;

    Logger(java.util.logging.Logger logger)
    {
        m_logger = logger;
    }

    /**
     * Logs a debug message.
     * @param message the message.
     */
    public void debug(String message)
    {
        m_logger.logp(Level.FINE, m_logger.getName(), null, message);
    }

    /**
     * Logs a debug message with its cause.
     * @param message the message.
     * @param cause the cause.
     */
    public void debug(String message, Throwable cause)
    {
        m_logger.logp(Level.FINE, m_logger.getName(), null, message, cause);
    }

    /**
     * Logs an information message.
     * @param message the message.
     */
    public void info(String message)
    {
        m_logger.logp(Level.INFO, m_logger.getName(), null, message);
    }

    /**
     * Logs an error message with its cause.
     * @param message the message.
     * @param cause the cause.
     */
    public void error(String message, Throwable cause)
    {
        m_logger.logp(Level.SEVERE, m_logger.getName(), null, message, cause);
    }
}
