// Stand-in for the SDK's pie chart layer interface.
package com.zalberio.midev.mapping.layers.pie;

import com.zalberio.midev.mapping.IObjectThemeLayer;

/**
 * An object theme of pie charts.
 */
public interface IPieLayer extends IObjectThemeLayer
{
}
