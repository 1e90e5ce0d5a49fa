// Stand-in for the SDK's styles: one plain style, a fill colour, serves every named style kind.
package com.zalberio.midev.style;

import com.zalberio.midev.repository.Resource;

import java.awt.Color;

/**
 * A style with a fill colour.
 */
public class Style implements IStyle, Resource
{
    private final Color m_fillColor;

    /**
     * Constructor
     * @param fillColor the fill colour.
     */
    public Style(Color fillColor)
    {
        m_fillColor = fillColor;
    }

    @Override
    public Color getFillColor()
    {
        return m_fillColor;
    }
}
