// Stand-in for the SDK's feature layer: a table drawn by its default geometry or raster column.
package com.zalberio.midev.mapping;

import com.zalberio.midev.data.ITable;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.util.FeatureUtilities;

/**
 * A layer over a table's default geometry column, else its default raster column.
 */
public class FeatureLayer extends Layer implements IFeatureLayer
{
    private final ITable m_table;
    private final String m_geometryColumn;
    private final String m_rasterColumn;

    /**
     * Constructor
     * @param table the table.
     * @param layerId the layer id.
     */
    public FeatureLayer(ITable table, String layerId)
    {
        super(layerId);
        m_table = table;
        IAttributeDefinition geometry = FeatureUtilities.getDefaultGeometryAttributeDefinition(table.getMetadata().getAttributeDefinitions());
        int rasterIndex = FeatureUtilities.getDefaultRasterIndex(table.getMetadata());
        m_geometryColumn = geometry == null ? null : geometry.getName();
        m_rasterColumn = geometry != null || rasterIndex == -1 ? null : table.getMetadata().getAttributeDefinitions().get(rasterIndex).getName();
    }

    @Override
    public ITable getTable()
    {
        return m_table;
    }

    @Override
    public String getGeometryColumn()
    {
        return m_geometryColumn;
    }

    @Override
    public String getRasterColumn()
    {
        return m_rasterColumn;
    }
}
