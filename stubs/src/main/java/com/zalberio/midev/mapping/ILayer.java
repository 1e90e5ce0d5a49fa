// Stand-in for the SDK's layer interface.
package com.zalberio.midev.mapping;

import java.util.List;

/**
 * A layer of a map.
 */
public interface ILayer
{
    /**
     * @return the layer id.
     */
    String getLayerId();

    /**
     * @return the layer's visibility constraints, a modifiable list.
     */
    List<IVisibilityConstraint> getVisibilityConstraints();
}
