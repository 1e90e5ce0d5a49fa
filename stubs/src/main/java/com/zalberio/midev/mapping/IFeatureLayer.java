// Stand-in for the SDK's feature layer interface.
package com.zalberio.midev.mapping;

import com.zalberio.midev.data.ITable;

/**
 * A layer that draws a table's geometry or raster column.
 */
public interface IFeatureLayer extends ILayer
{
    /**
     * @return the table.
     */
    ITable getTable();

    /**
     * @return the geometry column, or null.
     */
    String getGeometryColumn();

    /**
     * @return the raster column, or null.
     */
    String getRasterColumn();
}
