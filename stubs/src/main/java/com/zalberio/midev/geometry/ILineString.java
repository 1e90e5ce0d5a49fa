// Stand-in for the SDK's line string geometry.
package com.zalberio.midev.geometry;

/**
 * A curve of straight segments.
 */
public interface ILineString extends IGeometry
{
    /**
     * @param index the segment index.
     * @return the segment.
     */
    ICurveSegment getCurveSegment(int index);
}
