// Stand-in for the SDK's content repository server: a folder named by the system property midev.repository.
package com.zalberio.midev.repository;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The content repository: one XML file a resource, in a folder.
 */
public final class Repository
{
    /** The system property that names the repository folder. */
    private static final String FOLDER_PROPERTY = "midev.repository";

    static final Set<Session> SESSIONS = ConcurrentHashMap.newKeySet();

    private Repository()
    {
    }

    /**
     * @return the repository folder.
     * @throws IllegalStateException when the system property is not set.
     */
    public static File getRoot()
    {
        String folder = System.getProperty(FOLDER_PROPERTY);
        if (folder == null)
        {
            throw new IllegalStateException("No repository: set the system property " + FOLDER_PROPERTY + " to the repository folder.");
        }
        return new File(folder);
    }

    /**
     * @return a new open session on the repository.
     */
    public static Session login()
    {
        Session session = new Session(getRoot());
        SESSIONS.add(session);
        return session;
    }

    /**
     * Closes every open session; later logins open new ones.
     */
    public static void shutdown()
    {
        new ArrayList<>(SESSIONS).forEach(Session::close);
    }
}
