// Stand-in for the SDK's column definition.
package com.zalberio.midev.feature;

/**
 * The definition of a table column.
 */
public interface IAttributeDefinition
{
    /**
     * @return the column name.
     */
    String getName();
}
