// Stand-in for the SDK's named table: a table read from the repository.
package com.zalberio.midev.table.resource;

import com.zalberio.midev.data.ITable;
import com.zalberio.midev.data.TableMetadata;
import com.zalberio.midev.repository.Resource;

/**
 * A table stored in the repository.
 */
public class NamedTable implements ITable, Resource
{
    private final String m_path;
    private final String m_id;
    private final TableMetadata m_metadata;

    /**
     * Constructor
     * @param path the repository path.
     * @param id the table id.
     * @param metadata the table's metadata.
     */
    public NamedTable(String path, String id, TableMetadata metadata)
    {
        m_path = path;
        m_id = id;
        m_metadata = metadata;
    }

    /**
     * @return the repository path.
     */
    public String getPath()
    {
        return m_path;
    }

    /**
     * @return the table id.
     */
    public String getId()
    {
        return m_id;
    }

    @Override
    public TableMetadata getMetadata()
    {
        return m_metadata;
    }
}
