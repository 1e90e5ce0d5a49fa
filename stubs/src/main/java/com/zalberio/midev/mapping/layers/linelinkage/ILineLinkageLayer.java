// Stand-in for the SDK's line linkage layer interface.
package com.zalberio.midev.mapping.layers.linelinkage;

import com.zalberio.midev.data.ITable;
import com.zalberio.midev.mapping.ILayer;

/**
 * A layer of lines that link the features of a geometry table.
 */
public interface ILineLinkageLayer extends ILayer
{
    /**
     * @return the table whose features are linked.
     */
    ITable getGeometryTable();
}
