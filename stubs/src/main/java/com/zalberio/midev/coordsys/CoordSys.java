// Stand-in for the SDK's coordinate systems: long/lat, or planar in a linear unit, with bounds.
package com.zalberio.midev.coordsys;

import com.zalberio.midev.unit.LinearUnit;

import java.awt.geom.Rectangle2D;

/**
 * A coordinate system: long/lat degrees when it has no linear unit, planar otherwise.
 */
public class CoordSys
{
    private final LinearUnit m_unit;
    private final Rectangle2D m_mbr;

    /**
     * Constructor
     * @param unit the linear unit of a planar system, or null for long/lat.
     * @param mbr the bounds of the system.
     */
    public CoordSys(LinearUnit unit, Rectangle2D mbr)
    {
        m_unit = unit;
        m_mbr = mbr;
    }

    /**
     * @return the linear unit of a planar system, or null for long/lat.
     */
    public LinearUnit getUnit()
    {
        return m_unit;
    }

    /**
     * @return true for a long/lat system.
     */
    public boolean isLongLat()
    {
        return m_unit == null;
    }

    /**
     * @return a copy of the bounds of the system.
     */
    public Rectangle2D getMBR()
    {
        return (Rectangle2D) m_mbr.clone();
    }

    /**
     * @param other the system to compare with.
     * @return true when both have the same unit and bounds.
     */
    public boolean equivalent(CoordSys other)
    {
        return other != null && m_unit == other.m_unit && m_mbr.equals(other.m_mbr);
    }
}
