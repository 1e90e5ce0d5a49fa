// Stand-in for the SDK's bar chart layer.
package com.zalberio.midev.mapping.layers.bar;

import com.zalberio.midev.data.ITable;
import com.zalberio.midev.mapping.ObjectThemeLayer;

/**
 * An object theme of bar charts.
 */
public class BarLayer extends ObjectThemeLayer implements IBarLayer
{
    /**
     * Constructor
     * @param layerId the layer id.
     * @param table the table.
     */
    public BarLayer(String layerId, ITable table)
    {
        super(layerId, table);
    }
}
