// Stand-in for the SDK's point geometry.
package com.zalberio.midev.geometry;

/**
 * A point.
 */
public interface IPoint extends IGeometry
{
    /**
     * @return a copy of the point's position.
     */
    DirectPosition getDirectPosition();
}
