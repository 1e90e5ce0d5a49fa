// Stand-in for the SDK's feature label source: labels placed on a table's features.
package com.zalberio.midev.mapping.labeling;

import com.zalberio.midev.data.ITable;

/**
 * Labels taken from the features of a table.
 */
public class FeatureLabelSource implements ILabelSource
{
    private final ITable m_table;

    /**
     * Constructor
     * @param table the table.
     */
    public FeatureLabelSource(ITable table)
    {
        m_table = table;
    }

    /**
     * @return the table.
     */
    public ITable getTable()
    {
        return m_table;
    }
}
