// Stand-in for the SDK's group layer.
package com.zalberio.midev.mapping;

import java.util.List;

/**
 * A layer made of other layers.
 */
public class GroupLayer extends Layer implements IGroupLayer
{
    private final List<ILayer> m_layers;

    /**
     * Constructor
     * @param layerId the layer id.
     * @param layers the member layers.
     */
    public GroupLayer(String layerId, List<ILayer> layers)
    {
        super(layerId);
        m_layers = layers;
    }

    @Override
    public List<ILayer> getGroupLayerList()
    {
        return m_layers;
    }
}
