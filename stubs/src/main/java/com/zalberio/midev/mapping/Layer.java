// Stand-in for the SDK's layers: what every layer class shares, an id and visibility constraints.
package com.zalberio.midev.mapping;

import com.zalberio.midev.repository.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the layer classes.
 */
public abstract class Layer implements ILayer, Resource
{
    private final String m_layerId;
    private final List<IVisibilityConstraint> m_visibilityConstraints = new ArrayList<>();

    /**
     * Constructor
     * @param layerId the layer id.
     */
    protected Layer(String layerId)
    {
        m_layerId = layerId;
    }

    @Override
    public String getLayerId()
    {
        return m_layerId;
    }

    @Override
    public List<IVisibilityConstraint> getVisibilityConstraints()
    {
        return m_visibilityConstraints;
    }
}
