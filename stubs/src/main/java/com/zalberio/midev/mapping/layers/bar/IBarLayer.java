// Stand-in for the SDK's bar chart layer interface.
package com.zalberio.midev.mapping.layers.bar;

import com.zalberio.midev.mapping.IObjectThemeLayer;

/**
 * An object theme of bar charts.
 */
public interface IBarLayer extends IObjectThemeLayer
{
}
