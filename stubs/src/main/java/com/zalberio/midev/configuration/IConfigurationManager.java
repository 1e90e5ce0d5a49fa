// Stand-in for the SDK's configuration manager interface.
package com.zalberio.midev.configuration;

/**
 * Gives access to a configuration.
 * @param <T> the configuration type.
 */
public interface IConfigurationManager<T>
{
    /**
     * Returns the configuration.
     * @return the configuration.
     */
    T getConfig();
}
