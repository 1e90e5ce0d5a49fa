// Stand-in for the SDK's map.
package com.zalberio.midev.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of layers.
 */
public class Map implements IMap
{
    private String m_name;
    private final List<ILayer> m_layers = new ArrayList<>();

    /**
     * @return the map name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @param name the map name.
     */
    public void setName(String name)
    {
        m_name = name;
    }

    @Override
    public List<ILayer> getLayers()
    {
        return m_layers;
    }
}
