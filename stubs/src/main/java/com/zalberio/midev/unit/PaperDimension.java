// Stand-in for the SDK's paper dimension: the width and height of a device.
package com.zalberio.midev.unit;

/**
 * The size of the paper (device) a map is drawn on.
 */
public class PaperDimension
{
    private final double m_width;
    private final double m_height;

    /**
     * Constructor
     * @param width the width in unit.
     * @param height the height in unit.
     * @param unit the paper unit; the pixel is the one unit.
     */
    public PaperDimension(double width, double height, PaperUnit unit)
    {
        m_width = width;
        m_height = height;
    }

    /**
     * @return the width.
     */
    public double getWidth()
    {
        return m_width;
    }

    /**
     * @return the height.
     */
    public double getHeight()
    {
        return m_height;
    }
}
