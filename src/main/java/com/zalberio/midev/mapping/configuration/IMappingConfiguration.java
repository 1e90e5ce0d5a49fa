package com.zalberio.midev.mapping.configuration;

/**
 * Settings of the mapping service.
 */
public interface IMappingConfiguration
{
    /**
     * Returns the image cache settings.
     * @return the settings, or null when there is no cache.
     */
    IImageCache getImageCache();

    /**
     * Returns the map resolution.
     * @return the resolution in dots per inch.
     */
    Integer getMapResolution();
}
