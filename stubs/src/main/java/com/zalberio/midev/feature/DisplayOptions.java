// Stand-in for the SDK's display options of a map view: resolution and background style.
package com.zalberio.midev.feature;

import com.zalberio.midev.style.IStyle;

/**
 * How a view is displayed.
 */
public class DisplayOptions
{
    private final int m_mapResolution;
    private IStyle m_backgroundStyle;

    /**
     * Constructor
     * @param mapResolution the resolution in DPI.
     */
    public DisplayOptions(int mapResolution)
    {
        m_mapResolution = mapResolution;
    }

    /**
     * @return the resolution in DPI.
     */
    public int getMapResolution()
    {
        return m_mapResolution;
    }

    /**
     * @return the background style, or null for none.
     */
    public IStyle getBackgroundStyle()
    {
        return m_backgroundStyle;
    }

    /**
     * @param backgroundStyle the background style, or null for none.
     */
    public void setBackgroundStyle(IStyle backgroundStyle)
    {
        m_backgroundStyle = backgroundStyle;
    }
}
