// Stand-in for the SDK's table interface.
package com.zalberio.midev.data;

/**
 * A table of features.
 */
public interface ITable
{
    /**
     * @return the table's metadata.
     */
    TableMetadata getMetadata();
}
