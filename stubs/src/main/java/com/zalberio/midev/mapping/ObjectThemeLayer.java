// Stand-in for the SDK's object theme layers: what the four kinds share, their table.
package com.zalberio.midev.mapping;

import com.zalberio.midev.data.ITable;

/**
 * The base of the object theme layer classes.
 */
public abstract class ObjectThemeLayer extends Layer implements IObjectThemeLayer
{
    private final ITable m_table;

    /**
     * Constructor
     * @param layerId the layer id.
     * @param table the table.
     */
    protected ObjectThemeLayer(String layerId, ITable table)
    {
        super(layerId);
        m_table = table;
    }

    @Override
    public ITable getTable()
    {
        return m_table;
    }
}
