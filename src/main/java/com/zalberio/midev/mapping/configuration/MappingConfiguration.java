package com.zalberio.midev.mapping.configuration;

import com.zalberio.midev.service.mapping.configuration.Configuration;

/**
 * Mapping service settings read from a settings definition.
 */
public class MappingConfiguration implements IMappingConfiguration
{
    private final Configuration m_definition;

    /**
     * Creates the settings.
     * @param definition the settings definition.
     */
    public MappingConfiguration(Configuration definition)
    {
        m_definition = definition;
    }

    /**
     * Returns the definition's image cache settings.
     * @return the settings, or null when there is no cache.
     */
    @Override
    public IImageCache getImageCache()
    {
        return m_definition.getImageCache();
    }

    /**
     * Returns the definition's map resolution.
     * @return the resolution in dots per inch.
     */
    @Override
    public Integer getMapResolution()
    {
        return m_definition.getMapResolution();
    }
}
