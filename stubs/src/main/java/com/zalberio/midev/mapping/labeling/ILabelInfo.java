// Stand-in for the SDK's label interface.
package com.zalberio.midev.mapping.labeling;

/**
 * One label.
 */
public interface ILabelInfo
{
    /**
     * @return the label's properties.
     */
    LabelProperties getProperties();
}
