// Stand-in for the SDK's raster column definition.
package com.zalberio.midev.feature;

import com.zalberio.midev.geometry.SpatialInfo;

/**
 * The definition of a raster column.
 */
public interface IRasterAttributeDefinition extends IAttributeDefinition
{
    /**
     * @return the spatial reference of the raster.
     */
    SpatialInfo getSpatialInfo();
}
