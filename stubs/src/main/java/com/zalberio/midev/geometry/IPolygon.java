// Stand-in for the SDK's polygon geometry.
package com.zalberio.midev.geometry;

/**
 * A polygon.
 */
public interface IPolygon extends IGeometry
{
}
