// Stand-in for the SDK's envelope: an axis-aligned bounding box, possibly empty.
package com.zalberio.midev.geometry;

import java.awt.geom.Rectangle2D;

/**
 * An axis-aligned bounding box in a spatial reference.
 */
public class Envelope
{
    private double m_minX = Double.POSITIVE_INFINITY;
    private double m_minY = Double.POSITIVE_INFINITY;
    private double m_maxX = Double.NEGATIVE_INFINITY;
    private double m_maxY = Double.NEGATIVE_INFINITY;
    private final SpatialInfo m_spatialInfo;

    /**
     * Constructor of an empty envelope.
     * @param spatialInfo the spatial reference.
     */
    public Envelope(SpatialInfo spatialInfo)
    {
        m_spatialInfo = spatialInfo;
    }

    /**
     * Constructor of the envelope of two corners, in any order.
     * @param p1 one corner.
     * @param p2 the opposite corner.
     * @param spatialInfo the spatial reference.
     */
    public Envelope(DirectPosition p1, DirectPosition p2, SpatialInfo spatialInfo)
    {
        this(spatialInfo);
        extend(p1);
        extend(p2);
    }

    /**
     * Constructor from a rectangle.
     * @param mbr the bounds.
     * @param spatialInfo the spatial reference.
     */
    public Envelope(Rectangle2D mbr, SpatialInfo spatialInfo)
    {
        this(new DirectPosition(mbr.getMinX(), mbr.getMinY()), new DirectPosition(mbr.getMaxX(), mbr.getMaxY()), spatialInfo);
    }

    /**
     * Grows this envelope to hold a position.
     * @param position the position.
     */
    public void extend(DirectPosition position)
    {
        m_minX = Math.min(m_minX, position.getX());
        m_minY = Math.min(m_minY, position.getY());
        m_maxX = Math.max(m_maxX, position.getX());
        m_maxY = Math.max(m_maxY, position.getY());
    }

    /**
     * Grows this envelope to hold another; an empty one adds nothing.
     * @param other the other envelope.
     */
    public void extend(Envelope other)
    {
        if (!other.isEmpty())
        {
            extend(new DirectPosition(other.m_minX, other.m_minY));
            extend(new DirectPosition(other.m_maxX, other.m_maxY));
        }
    }

    /**
     * Grows this envelope on each side.
     * @param dx added on the left and on the right.
     * @param dy added at the bottom and at the top.
     */
    public void expand(double dx, double dy)
    {
        m_minX -= dx;
        m_maxX += dx;
        m_minY -= dy;
        m_maxY += dy;
    }

    /**
     * @return true when the envelope holds no position.
     */
    public boolean isEmpty()
    {
        return m_minX > m_maxX || m_minY > m_maxY;
    }

    /**
     * @return the width.
     */
    public double getExtentX()
    {
        return m_maxX - m_minX;
    }

    /**
     * @return the height.
     */
    public double getExtentY()
    {
        return m_maxY - m_minY;
    }

    /**
     * @return the minimum x.
     */
    public double getMinX()
    {
        return m_minX;
    }

    /**
     * @return the minimum y.
     */
    public double getMinY()
    {
        return m_minY;
    }

    /**
     * @return the maximum x.
     */
    public double getMaxX()
    {
        return m_maxX;
    }

    /**
     * @return the maximum y.
     */
    public double getMaxY()
    {
        return m_maxY;
    }

    /**
     * @return the center position.
     */
    public DirectPosition getCenter()
    {
        return new DirectPosition((m_minX + m_maxX) / 2, (m_minY + m_maxY) / 2);
    }

    /**
     * @return a new envelope with the same bounds.
     */
    public Envelope getCopy()
    {
        Envelope copy = new Envelope(m_spatialInfo);
        copy.extend(this);
        return copy;
    }

    /**
     * @return the spatial reference.
     */
    public SpatialInfo getSpatialInfo()
    {
        return m_spatialInfo;
    }
}
