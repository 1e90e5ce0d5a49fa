// Stand-in for the SDK's label layer interface.
package com.zalberio.midev.mapping.labeling;

import com.zalberio.midev.mapping.ILayer;

import java.util.List;

/**
 * A layer of labels from one or more sources.
 */
public interface ILabelLayer extends ILayer
{
    /**
     * @return the label sources.
     */
    List<ILabelSource> getLabelSources();
}
