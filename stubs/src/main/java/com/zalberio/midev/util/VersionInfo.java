// Stand-in for the SDK's build version lookup: reads the package manifest.
package com.zalberio.midev.util;

/**
 * Build version lookup.
 */
public final class VersionInfo
{
    private VersionInfo()
    {
    }

    /**
     * Returns the implementation version of the class's package.
     * @param type the class.
     * @return the version, or null if the manifest has none.
     */
    public static String getImplementationVersion(Class<?> type)
    {
        return type.getPackage().getImplementationVersion();
    }
}
