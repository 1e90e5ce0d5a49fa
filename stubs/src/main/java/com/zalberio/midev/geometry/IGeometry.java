// Stand-in for the SDK's geometry: anything with an envelope.
package com.zalberio.midev.geometry;

/**
 * A geometry.
 */
public interface IGeometry
{
    /**
     * @return a new envelope of this geometry.
     */
    Envelope getEnvelope();
}
