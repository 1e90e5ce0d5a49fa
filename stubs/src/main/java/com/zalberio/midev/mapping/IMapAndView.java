// Stand-in for the SDK's map and view interface.
package com.zalberio.midev.mapping;

import com.zalberio.midev.feature.MapView;

/**
 * A map with the view to show it in.
 */
public interface IMapAndView
{
    /**
     * @return the map.
     */
    IMap getMap();

    /**
     * @return the view.
     */
    MapView getMapView();
}
