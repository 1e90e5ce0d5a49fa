// Stand-in for the SDK's graduated symbol layer.
package com.zalberio.midev.mapping;

import com.zalberio.midev.data.ITable;

/**
 * An object theme of symbols sized by value.
 */
public class GraduatedSymbolLayer extends ObjectThemeLayer implements IGraduatedSymbolLayer
{
    /**
     * Constructor
     * @param layerId the layer id.
     * @param table the table.
     */
    public GraduatedSymbolLayer(String layerId, ITable table)
    {
        super(layerId, table);
    }
}
