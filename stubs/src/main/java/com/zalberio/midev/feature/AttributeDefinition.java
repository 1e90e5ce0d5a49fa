// Stand-in for the SDK's column definitions: a named column, geometry or not.
package com.zalberio.midev.feature;

/**
 * A column definition.
 */
public class AttributeDefinition implements IAttributeDefinition
{
    private final String m_name;
    private final boolean m_geometry;

    /**
     * Constructor
     * @param name the column name.
     * @param geometry whether the column holds geometry.
     */
    public AttributeDefinition(String name, boolean geometry)
    {
        m_name = name;
        m_geometry = geometry;
    }

    @Override
    public String getName()
    {
        return m_name;
    }

    /**
     * @return whether the column holds geometry.
     */
    public boolean isGeometry()
    {
        return m_geometry;
    }
}
