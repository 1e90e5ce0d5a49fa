// Stand-in for the SDK's label.
package com.zalberio.midev.mapping.labeling;

/**
 * One label.
 */
public class LabelInfo implements ILabelInfo
{
    private final LabelProperties m_properties;

    /**
     * Constructor
     * @param properties the label's properties.
     */
    public LabelInfo(LabelProperties properties)
    {
        m_properties = properties;
    }

    @Override
    public LabelProperties getProperties()
    {
        return m_properties;
    }
}
