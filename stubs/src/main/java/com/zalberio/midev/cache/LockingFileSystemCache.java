// Stand-in for the SDK's file-system cache: one file a key in a folder, guarded by a read-write lock.
package com.zalberio.midev.cache;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A cache that keeps each value in a file named after its key.
 */
public class LockingFileSystemCache implements Cache<String, byte[]>
{
    private final File m_directory;
    private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();

    /**
     * Creates the cache, creating the folder if it is missing.
     * @param directory the folder holding the files.
     */
    public LockingFileSystemCache(File directory)
    {
        m_directory = directory;
        m_directory.mkdirs();
    }

    /**
     * Returns the bytes stored for a key.
     * @param key the key (the file name).
     * @return the bytes, or null if there is no such file.
     */
    @Override
    public byte[] get(String key)
    {
        m_lock.readLock().lock();
        try
        {
            return Files.readAllBytes(new File(m_directory, key).toPath());
        }
        catch (NoSuchFileException x)
        {
            return null;
        }
        catch (IOException x)
        {
            throw new UncheckedIOException(x);
        }
        finally
        {
            m_lock.readLock().unlock();
        }
    }

    /**
     * Stores the bytes for a key, replacing any earlier file.
     * @param key the key (the file name).
     * @param value the bytes.
     */
    @Override
    public void put(String key, byte[] value)
    {
        m_lock.writeLock().lock();
        try
        {
            Files.write(new File(m_directory, key).toPath(), value);
        }
        catch (IOException x)
        {
            throw new UncheckedIOException(x);
        }
        finally
        {
            m_lock.writeLock().unlock();
        }
    }

    /**
     * Deletes every file last modified more than ageMillis ago.
     * @param ageMillis the age in milliseconds.
     */
    public void removeOlderThan(long ageMillis)
    {
        long limit = System.currentTimeMillis() - ageMillis;
        m_lock.writeLock().lock();
        try
        {
            File[] files = m_directory.listFiles();
            if (files == null)
            {
                return;
            }
            for (File file : files)
            {
                if (file.isFile() && file.lastModified() < limit)
                {
                    file.delete();
                }
            }
        }
        finally
        {
            m_lock.writeLock().unlock();
        }
    }
}
