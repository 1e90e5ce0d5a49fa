// Stand-in for the SDK's visibility constraint interface.
package com.zalberio.midev.mapping;

import com.zalberio.midev.feature.MapView;

/**
 * A condition on a view for a layer to be visible.
 */
public interface IVisibilityConstraint
{
    /**
     * @param view a view.
     * @return the view closest to it in which the layer is visible.
     */
    MapView closestVisible(MapView view);
}
