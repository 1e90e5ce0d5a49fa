// Stand-in for the SDK's group layer interface.
package com.zalberio.midev.mapping;

import java.util.List;

/**
 * A layer made of other layers.
 */
public interface IGroupLayer extends ILayer
{
    /**
     * @return the member layers.
     */
    List<ILayer> getGroupLayerList();
}
