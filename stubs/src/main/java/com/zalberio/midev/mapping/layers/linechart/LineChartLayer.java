// Stand-in for the SDK's line chart layer.
package com.zalberio.midev.mapping.layers.linechart;

import com.zalberio.midev.data.ITable;
import com.zalberio.midev.mapping.ObjectThemeLayer;

/**
 * An object theme of line charts.
 */
public class LineChartLayer extends ObjectThemeLayer implements ILineChartLayer
{
    /**
     * Constructor
     * @param layerId the layer id.
     * @param table the table.
     */
    public LineChartLayer(String layerId, ITable table)
    {
        super(layerId, table);
    }
}
