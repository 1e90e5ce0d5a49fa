// Stand-in for the SDK's feature utilities: the default geometry and raster columns.
package com.zalberio.midev.feature.util;

import com.zalberio.midev.data.TableMetadata;
import com.zalberio.midev.feature.AttributeDefinition;
import com.zalberio.midev.feature.AttributeDefinitions;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IRasterAttributeDefinition;

/**
 * Finds the default columns of a table.
 */
public final class FeatureUtilities
{
    private FeatureUtilities()
    {
    }

    /**
     * @param definitions the column definitions.
     * @return the first geometry column, or null.
     */
    public static IAttributeDefinition getDefaultGeometryAttributeDefinition(AttributeDefinitions definitions)
    {
        return definitions.stream().filter(d -> d instanceof AttributeDefinition && ((AttributeDefinition) d).isGeometry())
                .findFirst().orElse(null);
    }

    /**
     * @param metadata the table metadata.
     * @return the index of the first raster column, or -1.
     */
    public static int getDefaultRasterIndex(TableMetadata metadata)
    {
        AttributeDefinitions definitions = metadata.getAttributeDefinitions();
        for (int i = 0; i < definitions.size(); i++)
        {
            if (definitions.get(i) instanceof IRasterAttributeDefinition)
            {
                return i;
            }
        }
        return -1;
    }
}
