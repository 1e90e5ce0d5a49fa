// Stand-in for the SDK's repository session: reads resources and answers path queries over the folder.
package com.zalberio.midev.repository;

import com.zalberio.midev.tabledepot.TableDepot;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A session on the repository.
 */
public class Session implements AutoCloseable
{
    /** The one query form answered: the resources of a type under a root, optionally by path. */
    private static final Pattern QUERY = Pattern.compile("/jcr:root(.*)//element\\(\\*, mi:(\\w+)\\)( order by @jcr:path ascending)?");

    private final File m_root;
    private volatile boolean m_closed;

    Session(File root)
    {
        m_root = root;
    }

    /**
     * @return the tenant's root path, the system property midev.repository.tenant, "/" when unset.
     */
    public String getTenantRoot()
    {
        return System.getProperty("midev.repository.tenant", "/");
    }

    /**
     * @param path the absolute path of a resource.
     * @param depot opens the tables the resource refers to.
     * @return the resource, or null when there is none at path.
     */
    public Resource getResource(String path, TableDepot depot)
    {
        checkOpen();
        return ResourceReader.read(m_root, path, depot);
    }

    /**
     * @param query "/jcr:root&lt;root&gt;//element(*, mi:&lt;Type&gt;)", optionally followed by
     *            " order by @jcr:path ascending".
     * @return the paths of the resources of that type under root.
     */
    public List<String> searchResourceName(String query)
    {
        checkOpen();
        Matcher matcher = QUERY.matcher(query);
        if (!matcher.matches())
        {
            throw new IllegalArgumentException("Unsupported query: " + query);
        }
        Path base = m_root.toPath();
        Path start = base.resolve(matcher.group(1).replaceFirst("^/", ""));
        if (!Files.isDirectory(start))
        {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(start))
        {
            Stream<String> paths = files.filter(p -> p.toString().endsWith(".xml") && matcher.group(2).equals(ResourceReader.type(p.toFile())))
                    .map(p -> "/" + base.relativize(p).toString().replace(File.separatorChar, '/').replaceFirst("\\.xml$", ""));
            return (matcher.group(3) == null ? paths : paths.sorted()).collect(Collectors.toList());
        }
        catch (IOException exp)
        {
            throw new UncheckedIOException(exp);
        }
    }

    /**
     * Closes the session.
     */
    @Override
    public void close()
    {
        m_closed = true;
        Repository.SESSIONS.remove(this);
    }

    private void checkOpen()
    {
        if (m_closed)
        {
            throw new IllegalStateException("The repository session is closed.");
        }
    }
}
