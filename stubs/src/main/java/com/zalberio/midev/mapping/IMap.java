// Stand-in for the SDK's map interface.
package com.zalberio.midev.mapping;

import java.util.List;

/**
 * A map, a list of layers drawn from the last to the first.
 */
public interface IMap
{
    /**
     * @return the layers, a modifiable list, the top layer first.
     */
    List<ILayer> getLayers();
}
