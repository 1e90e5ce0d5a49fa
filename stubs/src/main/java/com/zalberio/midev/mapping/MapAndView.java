// Stand-in for the SDK's map and view.
package com.zalberio.midev.mapping;

import com.zalberio.midev.feature.MapView;

/**
 * A map with the view to show it in.
 */
public class MapAndView implements IMapAndView
{
    private IMap m_map;
    private MapView m_mapView;

    /**
     * Constructor
     * @param map the map.
     * @param mapView the view.
     */
    public MapAndView(IMap map, MapView mapView)
    {
        m_map = map;
        m_mapView = mapView;
    }

    @Override
    public IMap getMap()
    {
        return m_map;
    }

    @Override
    public MapView getMapView()
    {
        return m_mapView;
    }

    /**
     * Sets both parts.
     * @param map the map.
     * @param mapView the view.
     */
    protected void set(IMap map, MapView mapView)
    {
        m_map = map;
        m_mapView = mapView;
    }
}
