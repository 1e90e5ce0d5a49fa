package com.zalberio.midev.service.mapping.configuration;

import com.zalberio.midev.mapping.configuration.IImageCache;

/**
 * The mapping service settings a caller fills in.
 */
public class Configuration
{
    private Integer m_mapResolution = 96;
    private ImageCache m_imageCache;

    /**
     * Returns the map resolution.
     * @return the resolution in dots per inch, 96 unless set.
     */
    public Integer getMapResolution()
    {
        return m_mapResolution;
    }

    /**
     * Sets the map resolution.
     * @param mapResolution the resolution in dots per inch.
     */
    public void setMapResolution(Integer mapResolution)
    {
        m_mapResolution = mapResolution;
    }

    /**
     * Returns the image cache settings.
     * @return the settings, or null when there is no cache.
     */
    public ImageCache getImageCache()
    {
        return m_imageCache;
    }

    /**
     * Sets the image cache settings.
     * @param imageCache the settings, or null for no cache.
     */
    public void setImageCache(ImageCache imageCache)
    {
        m_imageCache = imageCache;
    }

    /**
     * Image cache settings.
     */
    public static class ImageCache implements IImageCache
    {
        private final String m_directory;
        private final String m_accessBaseUrl;
        private final long m_fileExpire;
        private final long m_scanInterval;

        /**
         * Creates the settings.
         * @param directory the folder holding cached images.
         * @param accessBaseUrl the base URL that file names are appended to.
         * @param fileExpire the age in seconds after which an image is deleted.
         * @param scanInterval the time in seconds between scans.
         */
        public ImageCache(String directory, String accessBaseUrl, long fileExpire, long scanInterval)
        {
            m_directory = directory;
            m_accessBaseUrl = accessBaseUrl;
            m_fileExpire = fileExpire;
            m_scanInterval = scanInterval;
        }

        /**
         * Returns the folder holding cached images.
         * @return the folder path.
         */
        @Override
        public String getDirectory()
        {
            return m_directory;
        }

        /**
         * Returns the base URL that file names are appended to.
         * @return the base URL.
         */
        @Override
        public String getAccessBaseUrl()
        {
            return m_accessBaseUrl;
        }

        /**
         * Returns the age after which an image is deleted.
         * @return the age in seconds.
         */
        @Override
        public long getFileExpire()
        {
            return m_fileExpire;
        }

        /**
         * Returns the time between scans.
         * @return the interval in seconds.
         */
        @Override
        public long getScanInterval()
        {
            return m_scanInterval;
        }
    }
}
