// Stand-in for the SDK's table depot: opens named tables of the repository folder by path, once each.
package com.zalberio.midev.tabledepot;

import com.zalberio.midev.repository.Repository;
import com.zalberio.midev.repository.ResourceReader;
import com.zalberio.midev.table.resource.NamedTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens tables for the readers.
 */
public class TableDepot
{
    private final Map<String, NamedTable> m_tables = new HashMap<>();

    /**
     * @param path the repository path of a named table.
     * @return the table, opened once.
     */
    public NamedTable getTable(String path)
    {
        return m_tables.computeIfAbsent(path, p -> (NamedTable) ResourceReader.read(Repository.getRoot(), p, this));
    }
}
