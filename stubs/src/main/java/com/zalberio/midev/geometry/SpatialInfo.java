// Stand-in for the SDK's spatial info: the coordinate system of a geometry.
package com.zalberio.midev.geometry;

import com.zalberio.midev.coordsys.CoordSys;

/**
 * The spatial reference of geometries.
 */
public class SpatialInfo
{
    private final CoordSys m_coordSys;

    /**
     * Constructor
     * @param coordSys the coordinate system.
     */
    public SpatialInfo(CoordSys coordSys)
    {
        m_coordSys = coordSys;
    }

    /**
     * @return the coordinate system.
     */
    public CoordSys getCoordSys()
    {
        return m_coordSys;
    }
}
