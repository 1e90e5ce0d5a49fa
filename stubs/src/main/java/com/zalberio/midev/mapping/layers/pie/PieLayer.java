// Stand-in for the SDK's pie chart layer.
package com.zalberio.midev.mapping.layers.pie;

import com.zalberio.midev.data.ITable;
import com.zalberio.midev.mapping.ObjectThemeLayer;

/**
 * An object theme of pie charts.
 */
public class PieLayer extends ObjectThemeLayer implements IPieLayer
{
    /**
     * Constructor
     * @param layerId the layer id.
     * @param table the table.
     */
    public PieLayer(String layerId, ITable table)
    {
        super(layerId, table);
    }
}
