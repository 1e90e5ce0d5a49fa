package com.zalberio.midev.mapping.service;

import com.google.common.collect.Lists;
import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.data.ITable;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.feature.util.FeatureUtilities;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.IGroupLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.mapping.IObjectThemeLayer;
import com.zalberio.midev.mapping.IVisibilityConstraint;
import com.zalberio.midev.mapping.ZoomVisibilityConstraint;
import com.zalberio.midev.mapping.labeling.FeatureLabelSource;
import com.zalberio.midev.mapping.labeling.ILabelInfo;
import com.zalberio.midev.mapping.labeling.ILabelLayer;
import com.zalberio.midev.mapping.labeling.ILabelSource;
import com.zalberio.midev.mapping.labeling.LabelSource;
import com.zalberio.midev.mapping.layers.linelinkage.ILineLinkageLayer;
import com.zalberio.midev.unit.Length;
import com.zalberio.midev.unit.PaperDimension;
import com.zalberio.midev.unit.PaperUnit;

import java.util.Iterator;
import java.util.List;

/**
 * Static utility methods for generating MapView objects
 */
public final class MapViewUtilities {
    /**
     * double extent adjustment after Length extent constraint adjustment
     */
    private static final double VIEW_PADDING = 0.995;

    /**
     * Default paper dimension used on MapView creation
     */
    private static final PaperDimension PAPER_DIMENSION = new PaperDimension(
            100.0,
            100.0,
            PaperUnit.PIXEL);

    /* class is all static behaviour */
    private MapViewUtilities() {}

    /**
     * Can the provided Table be rendered directly by this Service
     *
     * @param table source table
     * @return true if rendering is possible
     */
    public static boolean isRenderable(final ITable table) {
        // True when the table has a default geometry column or, failing that, a default raster
        // column.
        return getDefaultRenderColumn(table) != null;
    }

    /**
     * Returns a default mapView which wraps the default bounds of an unfiltered table
     * @param table the table to return a map view for
     * @return the Mapview that wraps the Table according to the definition on {@link #getDefaultBounds},
     * or null if the table has no default bounds
     * @see com.zalberio.midev.mapping.service.MapViewUtilities#getDefaultBounds(com.zalberio.midev.data.ITable)
     */
    public static MapView getDefaultMapView(final ITable table) {
        MapView mapView = null;
        Envelope defaultBounds = getDefaultBounds(table);
        if (defaultBounds != null) {
            // Null bounds only arise when the table has neither a geometry nor a raster column.
            mapView = new MapView(defaultBounds, PAPER_DIMENSION, true, true);
        }
        return mapView;
    }

    /**
     * Returns a default mapView which wraps the default bounds of the layer,
     * with visibility constraints considered
     * @param layer the layer to return a map view for
     * @return the Mapview that wraps the layer according to the definition on {@link #getDefaultBounds}
     * @see com.zalberio.midev.mapping.service.MapViewUtilities#getDefaultBounds(com.zalberio.midev.mapping.ILayer)
     */
    public static MapView getDefaultMapView(ILayer layer) {
        MapView mapView = null;
        Envelope defaultBounds = getDefaultBounds(layer);
        if (defaultBounds != null) {
            // getDefaultBounds has already adjusted for the constraints with zoom checking off.
            // This second pass on a 100 by 100 pixel paper also applies the max zoom padding.
            if(layer.getVisibilityConstraints().size() > 0) {
                MapView original = new MapView(defaultBounds, PAPER_DIMENSION, true, true);
                mapView = adjustedMapView(original, layer, true);
            }
            else {
                mapView = new MapView(defaultBounds, PAPER_DIMENSION, true, true);
            }
        }
        return mapView;
    }

    /**
     * Get the default column which should be used for rendering geometry
     *
     * @param table source table
     * @return String column name
     */
    public static String getDefaultRenderColumn(final ITable table) {
        //try for default geometry column first

        final IAttributeDefinition geomAttribute = FeatureUtilities.getDefaultGeometryAttributeDefinition(table.getMetadata().getAttributeDefinitions());
        if (geomAttribute != null) {
            return geomAttribute.getName();
        }

        //if there is no default vector column, can we use a default raster column
        final int rasterIndex = FeatureUtilities.getDefaultRasterIndex(table.getMetadata());
        // An index of -1 means the table has no default raster column.
        if (rasterIndex != -1) {
            return table.getMetadata().getAttributeDefinitions().get(rasterIndex).getName();
        }

        return null;
    }

    /**
     * Get the recommended bounds for this source
     *
     * @param table source table
     * @return Envelope for the default view
     */
    public static Envelope getDefaultBounds(final ITable table) {
        final String geometryColumn = getDefaultRenderColumn(table);
        if (geometryColumn == null) {
            return null;
        }
        Envelope defaultView = table.getMetadata().getDefaultView(geometryColumn);
        // A missing, empty or zero-width stored view falls back to the full data envelope of the
        // column.
        if (isNullEmptyOrCollapsed(defaultView)) {
            defaultView = table.getMetadata().getEnvelope(geometryColumn);
        }
        // Still empty means the column has no data, so the whole coordinate system extent is used.
        if (defaultView.isEmpty()) {
            defaultView = createEnvelopeFromCoordinateSystemBounds(defaultView.getSpatialInfo());
        }
        // Still collapsed means the data lies on a single line or point.
        if (isCollapsed(defaultView)) {
            // Expanded on a copy, so the envelope instance returned by the metadata is not
            // modified.
            defaultView = defaultView.getCopy();
            defaultView.expand(.5, .5);
        }
        return defaultView;
    }

    /**
     * Returns the bounds to use as default for using this ILayer.
     *
     * @param layer ILayer to generate an Envelope for
     * @return Envelope that contains the geometry of the table default bounds
     * This method considers all the visibility constraints applied to the ILayer and
     * return an Envelope that best matches the constraints
     */
    public static Envelope getDefaultBounds(ILayer layer) {
        Envelope defaultView = null;

        // The first matching type wins, so a layer implementing several of these interfaces takes
        // the earliest branch.
        if (layer instanceof IFeatureLayer) {
            defaultView = getDefaultViewFromFeatureLayer(layer);
        }
        else if (layer instanceof ILabelLayer){
            defaultView = getDefaultViewFromLabelLayer(layer);
        }
        else if (layer instanceof ILineLinkageLayer){
            ILineLinkageLayer lineLinkageLayer = (ILineLinkageLayer) layer;
            defaultView = getDefaultBounds(lineLinkageLayer.getGeometryTable());
        }
        else if (layer instanceof IObjectThemeLayer) {
            defaultView = getDefaultViewFromObjectThemeLayer((IObjectThemeLayer) layer);
        }
        else if (layer instanceof IGroupLayer) {
            defaultView = getDefaultViewFromGroupLayer(layer);
        }

        // Any other layer type, or a branch that yields null, falls back to the whole WGS84
        // long/lat extent.
        if (defaultView == null) {
            defaultView = new Envelope(CoordSysConstants.longLatWGS84.getMBR(), new SpatialInfo(CoordSysConstants.longLatWGS84));
        }

        if(layer.getVisibilityConstraints().size() > 0) {
            defaultView = adjustForVisibilityConstraints(defaultView, layer);
        }

        return defaultView;
    }

    /**
     * Tests if Envelope is not defined, empty, or "collapsed" to a line or point
     *
     * @param envelope to test
     * @return true if the envelope is null, empty or allows no area for viewing
     */
    private static boolean isNullEmptyOrCollapsed(Envelope envelope) {
        return envelope == null || envelope.isEmpty() || isCollapsed(envelope);
    }

    /**
     * Tests for collapsed envelope in the X or Y axis, meaning it should be expanded
     * to function as a view
     *
     * @param envelope to test
     * @return true if either of the extends are 0
     */
    private static boolean isCollapsed(Envelope envelope) {
        // This is an exact zero comparison, so a very thin but nonzero extent is not treated as
        // collapsed.
        return (envelope.getExtentX() == 0 || envelope.getExtentY() == 0);
    }

    /**
     * Utility to generate a Envelope which has the same dimensions as the coordinate
     * system for the spatial info
     *
     * @param spatialInfo to use to generate envelope
     * @return new Envelope
     */
    private static Envelope createEnvelopeFromCoordinateSystemBounds(SpatialInfo spatialInfo) {
        return new Envelope(spatialInfo.getCoordSys().getMBR(), spatialInfo);
    }

    /**
     * computes the envelope with the closest extent which allows the layer to be "visible".
     * @param defaultView initial guess at an Envelope
     * @param layer the {@link com.zalberio.midev.mapping.ILayer} who's constraints will be satisfied
     * @return an Envelope that best matches the Constraints.
     */
    private static Envelope adjustForVisibilityConstraints(Envelope defaultView, ILayer layer) {
        // default width, with the height following the aspect ratio of the default view
        double width  = 100.0;
        // For example, a 360 by 180 view gives a 100 by 50 pixel paper, keeping the view's aspect
        // ratio.
        double height = (defaultView.getExtentY() / defaultView.getExtentX()) * width;
        MapView original = new MapView(defaultView, new PaperDimension(width, height, PaperUnit.PIXEL));
        MapView adjusted = adjustedMapView(original, layer, false);

        // Only the adjusted envelope is returned; the paper size is dropped.
        return adjusted.getView();
    }

    /**
     * finds the <MapView> closest to the original that allows layer to be "visible"
     * @param original the initial MapView we start from
     * @param layer the {@link com.zalberio.midev.mapping.ILayer}
     * @param checkZoomConstraint whether to check for {@link ZoomVisibilityConstraint}
     * @return the MapView with the least adjustment that allows the layer to be visible
     */
    private static MapView adjustedMapView(MapView original, ILayer layer, boolean checkZoomConstraint) {
        // Stays null when the layer has no constraints; both callers only get here when at least
        // one exists.
        MapView adjusted = null;
        double delta = Double.MAX_VALUE;

        for (IVisibilityConstraint constraint : layer.getVisibilityConstraints()) {
            MapView provisional = constraint.closestVisible(original);
            double   newDelta   = delta(original.getView(), provisional.getView());
            // find the constraint that has the least overall adjustment to the original MapView.
            if (newDelta < delta) {
                delta = newDelta;
                /*
                if the adjusted zoom still exceeds an inclusive maxZoom, the maxZoom constraint is
                reduced by VIEW_PADDING and the constraint is applied once more to the provisional MapView.
                */
                if (checkZoomConstraint && constraint instanceof ZoomVisibilityConstraint) {
                    ZoomVisibilityConstraint zvc = (ZoomVisibilityConstraint) constraint;
                    // This only runs for a constraint that beat every earlier one, and only when
                    // checkZoomConstraint is set. The padded max zoom is applied once, and the
                    // layer's own constraint then gets its max zoom back.
                    if (zvc.isMaxInclusive()  && provisional.getZoom().compareTo(zvc.getMaxZoom()) > 0) {
                        Length length = zvc.getMaxZoom();
                        // For example, a max zoom of 1000 becomes 995 in the same unit, which
                        // brings the zoom just inside the limit.
                        double value = length.getValue(length.getUnit()) * VIEW_PADDING;
                        Length padded = new Length(value, length.getUnit());
                        zvc.setMaxZoom(padded);
                        provisional = constraint.closestVisible(provisional);
                        zvc.setMaxZoom(length);
                    }
                }
                adjusted = provisional;
            }
        }
        return adjusted;
    }

    /**
     * Computes the difference between two Envelopes
     * @param view1 Envelop
     * @param view2 Envelop
     * @return the delta of two  envelopes based on the product of the difference between the views' heights and widths
     */
    private static double delta(Envelope view1, Envelope view2) {
        // The product is zero whenever either extent is unchanged, so a constraint that alters
        // only width or only height beats one that alters both. For example, 10x20 against 12x20
        // gives 2 * 0 = 0.
        return  Math.abs(view1.getExtentX() - view2.getExtentX()) *  Math.abs(view1.getExtentY() - view2.getExtentY());
    }

    /**
     * Get the recommended bounds for a IObject Theme layer
     * uses layer's table
     * @param layer object theme layer object
     * @return Envelope for the default view
     */
    private static Envelope getDefaultViewFromObjectThemeLayer(IObjectThemeLayer layer){
        return getDefaultBounds(layer.getTable());
    }

    /**
     * Get the recommended bounds for this feature layer
     * @param layer for which to get the default bounds
     * @return bounds for this feature layer's table's default view
     */
    private static Envelope getDefaultViewFromFeatureLayer(ILayer layer){
        IFeatureLayer featureLayer = (IFeatureLayer) layer;
        return getDefaultBounds(featureLayer.getTable());
    }

    /**
     * computes an Envelop that Contains all of the labels rendered in this label
     * @param layer for which to get the default bounds
     * @return an Envelop based on the labels' positions computed from their label sources
     */
    private static Envelope getDefaultViewFromLabelLayer(ILayer layer) {
        ILabelLayer labelLayer = (ILabelLayer) layer;

        Envelope defaultView = null;

        for(ILabelSource iLabelSource : labelLayer.getLabelSources() ){
            Envelope envelope = null;
            // Sources of other types leave envelope null.
            if( iLabelSource instanceof FeatureLabelSource) {
                FeatureLabelSource featureLabelSource = (FeatureLabelSource) iLabelSource;
                envelope = getDefaultBounds(featureLabelSource.getTable());
            }
            else if (iLabelSource instanceof LabelSource) {
                LabelSource labelSource  = (LabelSource) iLabelSource;
                Iterator<ILabelInfo> labelInfoIterator =  labelSource.iterator();

                while(labelInfoIterator.hasNext()) {
                    ILabelInfo labelInfo = labelInfoIterator.next();

                    Envelope source = labelInfo.getProperties().getReferenceGeometry().getEnvelope();
                    // The first reference envelope seeds the union and is extended in place by the
                    // rest.
                    if(envelope == null) {
                        envelope = source;
                    }
                    else {
                        envelope.extend(source);
                    }
                }
            }

            // With no label sources the result is null, and the caller then uses the WGS84
            // fallback.
            // The union starts from a copy, so the table metadata's own envelope is not extended.
            if(defaultView == null){
                defaultView = envelope == null ? null : envelope.getCopy();
            }
            else{
                defaultView.extend(envelope);
            }
        }
        return defaultView;
    }

    /**
     * computes the default Envelope for the <code>grpLayer</code>
     *
     * @param grpLayer layer with which to compute the Envelop
     * @return Envelope that contains the default bounds of all the layers in the group
     */
    private static Envelope getDefaultViewFromGroupLayer(ILayer grpLayer) {
        IGroupLayer groupLayer = (IGroupLayer) grpLayer;

        Envelope aggregated = null;
        // a raster layer in the group, if any, seeds the aggregated bounds
        ILayer rasterLayer = findRasterLayer(groupLayer.getGroupLayerList());

        // Seeding with the raster layer's bounds puts them first; the same layer is visited again
        // in the loop below.
        if(rasterLayer != null){
            aggregated = getDefaultBounds(rasterLayer).getCopy();
        }

        // Layers are walked from the end of the list. Without a raster layer, a copy of the first
        // one visited seeds the union, so no member's table metadata is extended. An empty group
        // with no raster layer yields null.
        for (ILayer layer : Lists.reverse(groupLayer.getGroupLayerList())) {
            Envelope defaultView = getDefaultBounds(layer);

            if(aggregated == null){
                aggregated = defaultView.getCopy();
            }
            else{
                aggregated.extend(defaultView);
            }
        }
        return aggregated;
    }

    /**
     * Find the first feature layer that has a raster column and no geometry column.
     */
    private static ILayer findRasterLayer(List<ILayer> groupLayerList) {
        // Only direct members are checked; layers inside nested groups are not searched.
        for (ILayer layer : groupLayerList) {
            if (layer instanceof IFeatureLayer) {
                IFeatureLayer featureLayer = (IFeatureLayer) layer;
                if (featureLayer.getGeometryColumn() == null && featureLayer.getRasterColumn() != null) {
                    return layer;
                }
            }
        }
        return null;
    }
}
