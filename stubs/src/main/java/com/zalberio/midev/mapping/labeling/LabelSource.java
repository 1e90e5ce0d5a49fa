// Stand-in for the SDK's label source of labels given one by one.
package com.zalberio.midev.mapping.labeling;

import java.util.ArrayList;

/**
 * Labels given one by one.
 */
public class LabelSource extends ArrayList<ILabelInfo> implements ILabelSource
{
    private static final long serialVersionUID = 1L;
}
