// Stand-in for the SDK's direct position: a mutable x, y pair.
package com.zalberio.midev.geometry;

/**
 * A position, x and y.
 */
public class DirectPosition
{
    private double m_x;
    private double m_y;

    /**
     * Constructor
     * @param x the x value.
     * @param y the y value.
     */
    public DirectPosition(double x, double y)
    {
        m_x = x;
        m_y = y;
    }

    /**
     * @return the x value.
     */
    public double getX()
    {
        return m_x;
    }

    /**
     * @return the y value.
     */
    public double getY()
    {
        return m_y;
    }

    /**
     * Sets both values.
     * @param x the new x.
     * @param y the new y.
     */
    public void setXY(double x, double y)
    {
        m_x = x;
        m_y = y;
    }

    /**
     * Moves this position in place.
     * @param dx added to x.
     * @param dy added to y.
     */
    public void offsetXY(double dx, double dy)
    {
        m_x += dx;
        m_y += dy;
    }

    /**
     * @return a new position with the same values.
     */
    public DirectPosition getCopy()
    {
        return new DirectPosition(m_x, m_y);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof DirectPosition && ((DirectPosition) other).m_x == m_x && ((DirectPosition) other).m_y == m_y;
    }

    @Override
    public int hashCode()
    {
        return Double.hashCode(m_x) * 31 + Double.hashCode(m_y);
    }
}
