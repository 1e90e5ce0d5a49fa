// Stand-in for the SDK's list of column definitions, by index or by name.
package com.zalberio.midev.feature;

import java.util.ArrayList;

/**
 * The column definitions of a table.
 */
public class AttributeDefinitions extends ArrayList<IAttributeDefinition>
{
    private static final long serialVersionUID = 1L;

    /**
     * @param name the column name.
     * @return the column's definition, or null when there is none.
     */
    public IAttributeDefinition get(String name)
    {
        return stream().filter(d -> d.getName().equals(name)).findFirst().orElse(null);
    }
}
