// Stand-in for the SDK's zoom visibility constraint: a layer is visible between two zooms.
package com.zalberio.midev.mapping;

import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.unit.Length;

/**
 * A layer is visible at zooms from a minimum to a maximum.
 */
public class ZoomVisibilityConstraint implements IVisibilityConstraint
{
    private final Length m_minZoom;
    private Length m_maxZoom;
    private final boolean m_maxInclusive;

    /**
     * Constructor
     * @param minZoom the least zoom, or null for none.
     * @param maxZoom the greatest zoom, or null for none.
     * @param maxInclusive whether the greatest zoom itself is visible.
     */
    public ZoomVisibilityConstraint(Length minZoom, Length maxZoom, boolean maxInclusive)
    {
        m_minZoom = minZoom;
        m_maxZoom = maxZoom;
        m_maxInclusive = maxInclusive;
    }

    /**
     * @return whether the greatest zoom itself is visible.
     */
    public boolean isMaxInclusive()
    {
        return m_maxInclusive;
    }

    /**
     * @return the greatest zoom, or null.
     */
    public Length getMaxZoom()
    {
        return m_maxZoom;
    }

    /**
     * @param maxZoom the greatest zoom, or null.
     */
    public void setMaxZoom(Length maxZoom)
    {
        m_maxZoom = maxZoom;
    }

    /**
     * Keeps the view's center and paper and clamps its zoom into the visible range.
     */
    @Override
    public MapView closestVisible(MapView view)
    {
        Length zoom = view.getZoom();
        if (m_minZoom != null && zoom.compareTo(m_minZoom) < 0)
        {
            zoom = m_minZoom;
        }
        if (m_maxZoom != null && zoom.compareTo(m_maxZoom) > 0)
        {
            zoom = m_maxZoom;
        }
        return new MapView(view.getCenter(), zoom, view.getPaperDimension(), view.getDisplayOptions().getMapResolution());
    }
}
