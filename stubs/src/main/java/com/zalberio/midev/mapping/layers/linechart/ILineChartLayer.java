// Stand-in for the SDK's line chart layer interface.
package com.zalberio.midev.mapping.layers.linechart;

import com.zalberio.midev.mapping.IObjectThemeLayer;

/**
 * An object theme of line charts.
 */
public interface ILineChartLayer extends IObjectThemeLayer
{
}
