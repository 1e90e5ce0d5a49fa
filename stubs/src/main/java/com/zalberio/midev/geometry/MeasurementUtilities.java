// Stand-in for the SDK's measurement: geodesic on long/lat (GeographicLib), planar otherwise.
package com.zalberio.midev.geometry;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.unit.Length;
import com.zalberio.midev.unit.LinearUnit;

import net.sf.geographiclib.Geodesic;

/**
 * Measures distances.
 */
public final class MeasurementUtilities
{
    private MeasurementUtilities()
    {
    }

    /**
     * The distance between two positions: geodesic metres on the WGS84 ellipsoid for long/lat,
     * planar distance in the system's unit otherwise.
     * @param p1 the first position.
     * @param p2 the second position.
     * @param coordSys the coordinate system of both.
     * @return the length.
     */
    public static Length length(DirectPosition p1, DirectPosition p2, CoordSys coordSys)
    {
        if (coordSys.isLongLat())
        {
            double meters = Geodesic.WGS84.Inverse(p1.getY(), p1.getX(), p2.getY(), p2.getX()).s12;
            return new Length(meters, LinearUnit.METER);
        }
        return new Length(Math.hypot(p2.getX() - p1.getX(), p2.getY() - p1.getY()), coordSys.getUnit());
    }
}
