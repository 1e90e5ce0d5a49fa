// Stand-in for the SDK's label layer.
package com.zalberio.midev.mapping.labeling;

import com.zalberio.midev.mapping.Layer;

import java.util.List;

/**
 * A layer of labels from one or more sources.
 */
public class LabelLayer extends Layer implements ILabelLayer
{
    private final List<ILabelSource> m_labelSources;

    /**
     * Constructor
     * @param layerId the layer id.
     * @param labelSources the label sources.
     */
    public LabelLayer(String layerId, List<ILabelSource> labelSources)
    {
        super(layerId);
        m_labelSources = labelSources;
    }

    @Override
    public List<ILabelSource> getLabelSources()
    {
        return m_labelSources;
    }
}
