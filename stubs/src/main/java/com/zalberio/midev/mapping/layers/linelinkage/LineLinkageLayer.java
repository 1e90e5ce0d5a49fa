// Stand-in for the SDK's line linkage layer.
package com.zalberio.midev.mapping.layers.linelinkage;

import com.zalberio.midev.data.ITable;
import com.zalberio.midev.mapping.Layer;

/**
 * A layer of lines that link the features of a geometry table.
 */
public class LineLinkageLayer extends Layer implements ILineLinkageLayer
{
    private final ITable m_geometryTable;

    /**
     * Constructor
     * @param layerId the layer id.
     * @param geometryTable the table whose features are linked.
     */
    public LineLinkageLayer(String layerId, ITable geometryTable)
    {
        super(layerId);
        m_geometryTable = geometryTable;
    }

    @Override
    public ITable getGeometryTable()
    {
        return m_geometryTable;
    }
}
