// Stand-in for the SDK's linear units: each unit with its size in metres.
package com.zalberio.midev.unit;

/**
 * A unit of length.
 */
public enum LinearUnit
{
    /** The metre. */
    METER(1.0),
    /** The kilometre. */
    KILOMETER(1000.0),
    /** The international foot. */
    FOOT(0.3048),
    /** The statute mile. */
    MILE(1609.344);

    private final double m_meters;

    LinearUnit(double meters)
    {
        m_meters = meters;
    }

    /**
     * @return the size of this unit in metres.
     */
    public double getMeters()
    {
        return m_meters;
    }
}
