// Stand-in for the SDK's fixed configuration manager: holds one configuration.
package com.zalberio.midev.configuration;

/**
 * A configuration manager that returns the configuration it was given.
 * @param <T> the configuration type.
 */
public class SimpleConfigurationManager<T> implements IConfigurationManager<T>
{
    private final T m_config;

    /**
     * Creates the manager.
     * @param config the configuration.
     */
    public SimpleConfigurationManager(T config)
    {
        m_config = config;
    }

    /**
     * Returns the configuration.
     * @return the configuration.
     */
    @Override
    public T getConfig()
    {
        return m_config;
    }
}
