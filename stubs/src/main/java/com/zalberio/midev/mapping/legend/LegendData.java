// Stand-in for the SDK's legend of one layer.
package com.zalberio.midev.mapping.legend;

import java.awt.image.BufferedImage;

/**
 * The legend of one layer: its id and a swatch image.
 */
public class LegendData
{
    private final String m_layerId;
    private final BufferedImage m_image;
    private final int m_resolution;

    /**
     * Constructor
     * @param layerId the layer id.
     * @param image the swatch.
     * @param resolution the resolution in DPI the swatch is drawn at.
     */
    public LegendData(String layerId, BufferedImage image, int resolution)
    {
        m_layerId = layerId;
        m_image = image;
        m_resolution = resolution;
    }

    /**
     * @return the layer id.
     */
    public String getLayerId()
    {
        return m_layerId;
    }

    /**
     * @return the swatch.
     */
    public BufferedImage getImage()
    {
        return m_image;
    }

    /**
     * @return the resolution in DPI the swatch is drawn at.
     */
    public int getResolution()
    {
        return m_resolution;
    }
}
