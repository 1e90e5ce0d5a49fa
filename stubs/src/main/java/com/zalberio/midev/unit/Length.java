// Stand-in for the SDK's length: a value in a linear unit.
package com.zalberio.midev.unit;

/**
 * A length, a value in a linear unit.
 */
public class Length implements Comparable<Length>
{
    private final double m_value;
    private final LinearUnit m_unit;

    /**
     * Constructor
     * @param value the value in unit.
     * @param unit the unit of value.
     */
    public Length(double value, LinearUnit unit)
    {
        m_value = value;
        m_unit = unit;
    }

    /**
     * @return the value in this length's own unit.
     */
    public double getValue()
    {
        return m_value;
    }

    /**
     * @param unit the unit to give the value in.
     * @return the value in unit.
     */
    public double getValue(LinearUnit unit)
    {
        return m_value * m_unit.getMeters() / unit.getMeters();
    }

    /**
     * @return the unit of this length.
     */
    public LinearUnit getUnit()
    {
        return m_unit;
    }

    /**
     * Converts a length to another unit.
     * @param length the length to convert.
     * @param unit the unit wanted.
     * @return a new Length in unit.
     */
    public static Length convert(Length length, LinearUnit unit)
    {
        return new Length(length.getValue(unit), unit);
    }

    /**
     * Compares two lengths, whatever their units.
     */
    @Override
    public int compareTo(Length other)
    {
        return Double.compare(getValue(LinearUnit.METER), other.getValue(LinearUnit.METER));
    }
}
