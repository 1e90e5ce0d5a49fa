// Stand-in for the SDK's affine transform, over java.awt.geom.AffineTransform.
package com.zalberio.midev.geometry;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * An affine transform of positions.
 */
public class AffineTransform
{
    private final java.awt.geom.AffineTransform m_transform;

    /**
     * Constructor
     * @param transform the transform to apply.
     */
    public AffineTransform(java.awt.geom.AffineTransform transform)
    {
        m_transform = transform;
    }

    /**
     * @return the inverse transform.
     */
    public AffineTransform createInverse()
    {
        try
        {
            return new AffineTransform(m_transform.createInverse());
        }
        catch (NoninvertibleTransformException exp)
        {
            throw new IllegalStateException(exp.getMessage(), exp);
        }
    }

    /**
     * Transforms src and writes the result into dst; src and dst may be the same position.
     * @param src the position to transform.
     * @param dst the position that receives the result.
     */
    public void transform(DirectPosition src, DirectPosition dst)
    {
        Point2D result = m_transform.transform(new Point2D.Double(src.getX(), src.getY()), null);
        dst.setXY(result.getX(), result.getY());
    }
}
