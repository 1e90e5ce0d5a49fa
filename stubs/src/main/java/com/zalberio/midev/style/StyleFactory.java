// Stand-in for the SDK's style factory; the plain renderer stand-in draws fills only.
package com.zalberio.midev.style;

import java.awt.Color;

/**
 * Creates styles.
 */
public final class StyleFactory
{
    private StyleFactory()
    {
    }

    /**
     * Creates an area style. The renderer stand-in draws no borders, so only the fill is kept.
     * @param fillColor the fill colour, null for white.
     * @param borderColor the border colour.
     * @param borderWidth the border width.
     * @return the style.
     */
    public static IStyle createAreaStyle(Color fillColor, Color borderColor, Double borderWidth)
    {
        return new Style(fillColor == null ? Color.WHITE : fillColor);
    }
}
