/*
 * Resolves repository paths to maps, layers and styles, and lists the paths of named maps, layers
 * and styles. Every public method except release opens its own repository session with
 * try-with-resources, so the session is closed before the result or exception leaves the method.
 * The lookup methods fetch one resource and check its type. The list methods build query strings
 * from a search root, use the session's tenant root when no root is given, and merge the matches.
 * release shuts the repository down.
 */
package com.zalberio.midev.mapping.service;

import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.mapping.FeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.mapping.IMapAndView;
import com.zalberio.midev.mapping.Map;
import com.zalberio.midev.mapping.MapAndView;
import com.zalberio.midev.mapping.MappingRuntimeException;
import com.zalberio.midev.repository.Repository;
import com.zalberio.midev.repository.Resource;
import com.zalberio.midev.repository.Session;
import com.zalberio.midev.style.IStyle;
import com.zalberio.midev.table.resource.NamedTable;
import com.zalberio.midev.tabledepot.TableDepot;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Looks up and lists named maps, layers and styles in the repository.
 */
@SuppressWarnings("unused")
public class ResourceManager {

	/**
	 * Turns a path into something a client can draw. A NamedTable or an ILayer is wrapped in a new
	 * single-layer Map paired with a default MapView. Any other resource is returned by a plain
	 * cast.
	 */
	public IMapAndView getMapAndView(final String mapandview_path) throws Exception {
		try (Session session = Repository.login()) {

    		Resource resource = session.getResource(mapandview_path, new TableDepot());
    		
    		// If the resource is an NamedTable, create a temporary Map and MapView and add the Named Table
    		// to help the calling client render the NamedTable.
    		if (resource instanceof NamedTable) {
    			NamedTable namedTable = (NamedTable) resource;
    			// Rejects a table that cannot be rendered before any Map is built for it.
    			if (!MapViewUtilities.isRenderable(namedTable)) {
    				throw new MappingRuntimeException("NamedTable is not renderable - " + namedTable.getPath());
    			}
    			// The table id serves as both the layer id and the map name, so the temporary map
    			// is named after the table.
    			ILayer iLayer = new FeatureLayer(namedTable, namedTable.getId());
    			Map aMap = new Map();
    			aMap.setName(namedTable.getId());
    			aMap.getLayers().add(iLayer);
    			MapView mapView = MapViewUtilities.getDefaultMapView(namedTable);
    			return new MapAndView(aMap, mapView);
    		
			// If the resource is an ILayer create a temporary Map and MapView and add the ILayer to
			// help the calling client render the ILayer.
    		} else if (resource instanceof ILayer) {
    			ILayer iLayer = (ILayer) resource;
    			Map aMap = new Map();
    			aMap.setName(iLayer.getLayerId());
    			aMap.getLayers().add(iLayer);
    			MapView mapView = MapViewUtilities.getDefaultMapView(iLayer);
    			return new MapAndView(aMap, mapView);
    		}
    		
    		// A resource that is not a map-and-view fails here with ClassCastException. A null
    		// resource passes the cast and is returned as null.
    		return (IMapAndView)resource;
        }
	}

	public ILayer getLayer(final String layer_name) throws Exception {
		try (Session session = Repository.login()) {

            // A missing resource (null) fails the instanceof check, and the message then reports
            // its type as "null".
            Resource resource = session.getResource(layer_name, new TableDepot());
        	if (resource instanceof ILayer) {
        		return (ILayer) resource;
        	} else
        		throw new MappingRuntimeException("The type for '" + layer_name
        				+ "' (" + (resource == null ? null : resource.getClass().getSimpleName()) + ") is not a valid Layer type.");
        }
	}

	public IStyle getStyle(final String style_name) throws Exception {
		try (Session session = Repository.login()) {

            // Unlike the other lookups, no TableDepot is passed here. Both a missing resource and
            // a non-style resource produce the same "not found" error.
            Resource resource = session.getResource(style_name, null);
        	if (resource instanceof IStyle) {
        		return (IStyle) resource;
        	} else
        		throw new IllegalArgumentException("Named style was not found - '" + style_name + "'");
        }
	}

	/**
	 * Lists from the repository root; the root is then narrowed to the tenant root as in
	 * listMap(String).
	 */
	public List<String> listMap() throws Exception {
        return listMap("/");
	}

	public List<String> listMap(String search_root) throws Exception {
		
		// "/" becomes empty so the query has no doubled slash. For example, "/maps" yields
		// "/jcr:root/maps//element(...)", while "/" yields "/jcr:root//element(...)".
		if ("/".equals(search_root))
			search_root = "";
        try (Session session = Repository.login()) {
        	
        	// Only an empty root is replaced, and only by a tenant root longer than one character,
        	// so a tenant root of "/" leaves the search repository-wide.
        	if (search_root.isEmpty() && session.getTenantRoot().length() > 1)
        		search_root = session.getTenantRoot();
        	
        	// Sorting is done by the query itself, by node path, so no Set is needed here, unlike
        	// the style and layer lists.
        	return session.searchResourceName("/jcr:root" + search_root
        			+ "//element(*, mi:NamedMapAndView) order by @jcr:path ascending");
        }
	}

	public List<String> listStyle() throws Exception {
        return listStyle("/");
	}

	public List<String> listStyle(String search_root) throws Exception {
		
		if ("/".equals(search_root))
			search_root = "";
        try (Session session = Repository.login()) {
        	
        	if (search_root.isEmpty() && session.getTenantRoot().length() > 1)
        		search_root = session.getTenantRoot();
        	
        	// A TreeSet collapses a path returned by more than one of the six style queries and
        	// sorts the union alphabetically.
        	Set<String> set = new TreeSet<String>();
            List<String> style_list = session.searchResourceName("/jcr:root" + search_root
                        + "//element(*, mi:NamedPointStyle)");
            set.addAll(style_list);

            style_list = session.searchResourceName("/jcr:root" + search_root
                    + "//element(*, mi:NamedLineStyle)");
            set.addAll(style_list);

            style_list = session.searchResourceName("/jcr:root" + search_root
                    + "//element(*, mi:NamedAreaStyle)");
            set.addAll(style_list);

            style_list = session.searchResourceName("/jcr:root" + search_root
                    + "//element(*, mi:NamedCompositeStyle)");
            set.addAll(style_list);

            style_list = session.searchResourceName("/jcr:root" + search_root
                    + "//element(*, mi:NamedGridStyle)");
            set.addAll(style_list);

            style_list = session.searchResourceName("/jcr:root" + search_root
                    + "//element(*, mi:NamedRasterStyle)");
            set.addAll(style_list);

        	// The result is a fixed-size list backed by an array, so callers cannot add or remove
        	// entries.
        	return Arrays.asList(set.toArray(new String[set.size()]));
        }
	}

	public List<String> listLayer() throws Exception {
        return listLayer("/");
	}

	/**
	 * Same root handling as listMap. Eight layer node types are queried in turn.
	 */
	public List<String> listLayer(String search_root) throws Exception {
		if ("/".equals(search_root))
			search_root = "";
        try (Session session = Repository.login()) {
        	
        	if (search_root.isEmpty() && session.getTenantRoot().length() > 1)
        		search_root = session.getTenantRoot();
        	
        	// Merging into a TreeSet gives one sorted list without duplicates across the eight
        	// queries.
        	Set<String> set = new TreeSet<String>();
            List<String> layer_list = session.searchResourceName("/jcr:root" + search_root
                        + "//element(*, mi:NamedFeatureLayer)");
            set.addAll(layer_list);
            layer_list = session.searchResourceName("/jcr:root" + search_root
                    	+ "//element(*, mi:NamedGraduatedSymbolLayer)");
            set.addAll(layer_list);
            layer_list = session.searchResourceName("/jcr:root" + search_root
                    	+ "//element(*, mi:NamedPieLayer)");
            set.addAll(layer_list);
            layer_list = session.searchResourceName("/jcr:root" + search_root
                    	+ "//element(*, mi:NamedBarLayer)");
            set.addAll(layer_list);
            layer_list = session.searchResourceName("/jcr:root" + search_root
                    	+ "//element(*, mi:NamedGroupLayer)");
            set.addAll(layer_list);
            layer_list = session.searchResourceName("/jcr:root" + search_root
                    	+ "//element(*, mi:NamedLabelLayer)");
            set.addAll(layer_list);
            layer_list = session.searchResourceName("/jcr:root" + search_root
                    	+ "//element(*, mi:NamedLineChartLayer)");
            set.addAll(layer_list);
            layer_list = session.searchResourceName("/jcr:root" + search_root
                    	+ "//element(*, mi:NamedLineLinkageLayer)");
            set.addAll(layer_list);
            
        	return Arrays.asList(set.toArray(new String[set.size()]));
        }
	}

	/**
	 * Shuts down the Repository that every other method logs into, so it belongs after the last
	 * lookup or listing.
	 */
	public void release() {
		Repository.shutdown();
	}
}
