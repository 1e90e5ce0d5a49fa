// Stand-in for the SDK's curve segment geometry.
package com.zalberio.midev.geometry;

/**
 * A segment of a curve.
 */
public interface ICurveSegment extends IGeometry
{
}
