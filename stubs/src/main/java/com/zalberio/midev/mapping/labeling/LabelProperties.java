// Stand-in for the SDK's label properties: the geometry a label is placed on.
package com.zalberio.midev.mapping.labeling;

import com.zalberio.midev.geometry.IGeometry;

/**
 * The properties of a label.
 */
public class LabelProperties
{
    private final IGeometry m_referenceGeometry;

    /**
     * Constructor
     * @param referenceGeometry the geometry the label is placed on.
     */
    public LabelProperties(IGeometry referenceGeometry)
    {
        m_referenceGeometry = referenceGeometry;
    }

    /**
     * @return the geometry the label is placed on.
     */
    public IGeometry getReferenceGeometry()
    {
        return m_referenceGeometry;
    }
}
