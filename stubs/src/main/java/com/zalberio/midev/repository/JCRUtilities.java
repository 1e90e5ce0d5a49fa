// Stand-in for the SDK's repository path utilities.
package com.zalberio.midev.repository;

/**
 * Repository path utilities.
 */
public final class JCRUtilities
{
    private JCRUtilities()
    {
    }

    /**
     * @param path a repository path, absolute or relative to the root.
     * @return the absolute path.
     */
    public static String getAbsolutePath(String path)
    {
        return path.startsWith("/") ? path : "/" + path;
    }
}
