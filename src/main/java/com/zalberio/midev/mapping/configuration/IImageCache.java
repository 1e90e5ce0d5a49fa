package com.zalberio.midev.mapping.configuration;

/**
 * Settings of the image cache.
 */
public interface IImageCache
{
    /**
     * Returns the folder holding cached images.
     * @return the folder path.
     */
    String getDirectory();

    /**
     * Returns the base URL that cached image file names are appended to.
     * @return the base URL, ending with its own separator.
     */
    String getAccessBaseUrl();

    /**
     * Returns the age after which a cached image is deleted.
     * @return the age in seconds.
     */
    long getFileExpire();

    /**
     * Returns the time between scans for expired images.
     * @return the interval in seconds.
     */
    long getScanInterval();
}
