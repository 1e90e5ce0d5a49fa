// Stand-in for the SDK renderer's canvas: an ARGB image of the view's paper size.
package com.zalberio.midev.mapping.rendering;

import com.zalberio.midev.feature.MapView;

import java.awt.image.BufferedImage;

/**
 * A canvas that draws into an image.
 */
public class BufferedImageMapCanvas
{
    private final MapView m_mapView;
    private final BufferedImage m_image;

    /**
     * Constructor
     * @param mapView the view to draw.
     */
    public BufferedImageMapCanvas(MapView mapView)
    {
        m_mapView = mapView;
        m_image = new BufferedImage((int) Math.round(mapView.getPaperDimension().getWidth()),
                (int) Math.round(mapView.getPaperDimension().getHeight()), BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * @return the view to draw.
     */
    public MapView getMapView()
    {
        return m_mapView;
    }

    /**
     * @return the image drawn into.
     */
    public BufferedImage getBufferedImage()
    {
        return m_image;
    }
}
