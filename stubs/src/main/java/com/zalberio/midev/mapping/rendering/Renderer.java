// Stand-in for the SDK's map renderer, a plain one: it fills the background and draws no layers.
package com.zalberio.midev.mapping.rendering;

import com.zalberio.midev.mapping.IMap;
import com.zalberio.midev.style.IStyle;

import java.awt.Graphics2D;

/**
 * Draws a map.
 */
public class Renderer
{
    private final IMap m_map;

    /**
     * Constructor
     * @param map the map to draw.
     */
    public Renderer(IMap map)
    {
        m_map = map;
    }

    /**
     * Fills the canvas with the view's background style, when one is set.
     * @param canvas the canvas.
     */
    public void render(BufferedImageMapCanvas canvas)
    {
        IStyle background = canvas.getMapView().getDisplayOptions().getBackgroundStyle();
        if (background != null)
        {
            Graphics2D graphics = canvas.getBufferedImage().createGraphics();
            graphics.setColor(background.getFillColor());
            graphics.fillRect(0, 0, canvas.getBufferedImage().getWidth(), canvas.getBufferedImage().getHeight());
            graphics.dispose();
        }
    }
}
