// Stand-in for the SDK's raster column definition: a column with its own spatial reference.
package com.zalberio.midev.feature;

import com.zalberio.midev.geometry.SpatialInfo;

/**
 * A raster column definition.
 */
public class RasterAttributeDefinition extends AttributeDefinition implements IRasterAttributeDefinition
{
    private final SpatialInfo m_spatialInfo;

    /**
     * Constructor
     * @param name the column name.
     * @param spatialInfo the spatial reference of the raster.
     */
    public RasterAttributeDefinition(String name, SpatialInfo spatialInfo)
    {
        super(name, false);
        m_spatialInfo = spatialInfo;
    }

    @Override
    public SpatialInfo getSpatialInfo()
    {
        return m_spatialInfo;
    }
}
