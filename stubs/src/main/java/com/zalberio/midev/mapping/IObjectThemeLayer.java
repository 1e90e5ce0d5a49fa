// Stand-in for the SDK's object theme layer interface (bar, pie, graduated symbol, line chart).
package com.zalberio.midev.mapping;

import com.zalberio.midev.data.ITable;

/**
 * A layer that draws a chart or symbol for each row of a table.
 */
public interface IObjectThemeLayer extends ILayer
{
    /**
     * @return the table.
     */
    ITable getTable();
}
