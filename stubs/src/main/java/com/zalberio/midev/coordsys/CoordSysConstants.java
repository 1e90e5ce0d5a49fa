// Stand-in for the SDK's well-known coordinate systems.
package com.zalberio.midev.coordsys;

import java.awt.geom.Rectangle2D;

/**
 * Well-known coordinate systems.
 */
public final class CoordSysConstants
{
    /** Long/lat on the WGS84 datum. */
    public static final CoordSys longLatWGS84 = new CoordSys(null, new Rectangle2D.Double(-180, -90, 360, 180));

    private CoordSysConstants()
    {
    }
}
