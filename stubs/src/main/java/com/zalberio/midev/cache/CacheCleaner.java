// Stand-in for the SDK's cache cleaner: a daemon thread that deletes expired cache files.
package com.zalberio.midev.cache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Periodically removes expired files from a file-system cache.
 */
public class CacheCleaner
{
    private final LockingFileSystemCache m_cache;
    private final long m_fileExpire;
    private final long m_scanInterval;
    private ScheduledExecutorService m_executor;

    /**
     * Creates the cleaner.
     * @param cache the cache to clean.
     * @param fileExpire the age in seconds after which a file is deleted.
     * @param scanInterval the time in seconds between scans.
     */
    public CacheCleaner(LockingFileSystemCache cache, long fileExpire, long scanInterval)
    {
        m_cache = cache;
        m_fileExpire = fileExpire;
        m_scanInterval = scanInterval;
    }

    /**
     * Starts scanning on a daemon thread; the first scan runs after one interval.
     */
    public void start()
    {
        m_executor = Executors.newSingleThreadScheduledExecutor(runnable ->
        {
            Thread thread = new Thread(runnable, "cache-cleaner");
            thread.setDaemon(true);
            return thread;
        });
        m_executor.scheduleWithFixedDelay(() -> m_cache.removeOlderThan(m_fileExpire * 1000),
                m_scanInterval, m_scanInterval, TimeUnit.SECONDS);
    }

    /**
     * Stops scanning; does nothing if never started.
     */
    public void stop()
    {
        if (m_executor != null)
        {
            m_executor.shutdownNow();
        }
    }
}
