package com.zalberio.midev.mapping.service;

import com.zalberio.midev.cache.Cache;
import com.zalberio.midev.cache.CacheCleaner;
import com.zalberio.midev.cache.LockingFileSystemCache;
import com.zalberio.midev.configuration.IConfigurationManager;
import com.zalberio.midev.configuration.SimpleConfigurationManager;
import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.data.ITable;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IRasterAttributeDefinition;
import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.geometry.AffineTransform;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.ICurveSegment;
import com.zalberio.midev.geometry.ILineString;
import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.geometry.IPolygon;
import com.zalberio.midev.geometry.MeasurementUtilities;
import com.zalberio.midev.geometry.impl.DirectPositionArray;
import com.zalberio.midev.geometry.impl.GeometryFactory;
import com.zalberio.midev.image.spi.ImageWriters;
import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.IGraduatedSymbolLayer;
import com.zalberio.midev.mapping.IGroupLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.mapping.IMap;
import com.zalberio.midev.mapping.IMapAndView;
import com.zalberio.midev.mapping.MappingRuntimeException;
import com.zalberio.midev.mapping.configuration.IImageCache;
import com.zalberio.midev.mapping.configuration.IMappingConfiguration;
import com.zalberio.midev.mapping.configuration.MappingConfiguration;
import com.zalberio.midev.mapping.layers.bar.IBarLayer;
import com.zalberio.midev.mapping.layers.linechart.ILineChartLayer;
import com.zalberio.midev.mapping.layers.linelinkage.ILineLinkageLayer;
import com.zalberio.midev.mapping.layers.pie.IPieLayer;
import com.zalberio.midev.mapping.legend.LegendBuilder;
import com.zalberio.midev.mapping.legend.LegendData;
import com.zalberio.midev.mapping.resource.NamedMapAndView;
import com.zalberio.midev.repository.JCRUtilities;
import com.zalberio.midev.service.mapping.configuration.Configuration;
import com.zalberio.midev.style.IStyle;
import com.zalberio.midev.tabledepot.TableDepot;
import com.zalberio.midev.unit.Length;
import com.zalberio.midev.unit.LinearUnit;
import com.zalberio.midev.unit.PaperDimension;
import com.zalberio.midev.util.AbstractMapInfoRuntimeException;
import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.util.VersionInfo;
import com.zalberio.midev.xml.read.IXmlReader;
import com.zalberio.midev.xml.read.XmlReaderException;
import com.zalberio.midev.xml.read.XmlReaderImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public final class MappingService
{
    private static final Logger LOG = LoggerFactory.getLogger(MappingService.class);

    private IConfigurationManager<IMappingConfiguration> m_configManager;
    private List<String> m_validFormats;
    private ResourceManager m_rmgr;
    private CacheCleaner m_cleaner;
    private Cache<String, byte[]> m_imageCache;
    private File m_cacheDir;
    
    /**
     * Constructor
     */
    public MappingService()
    {
        // The default instance is built from a new, empty Configuration.
        this(createConfiguration());
    }

    /**
     * Constructor
     * @param mappingConfiguration The mapping configuration for this instance.
     */
    public MappingService(IMappingConfiguration mappingConfiguration)
    {
        this(createConfigurationManager(mappingConfiguration));
    }

    /**
     * Constructor
     * @param configManager The configuration manager for this service.
     */
    public MappingService(IConfigurationManager<IMappingConfiguration> configManager)
    {
        // A null manager is rejected before init runs.
        ArgumentValidator.assertNotNullReference("configManager", configManager);

        m_configManager = configManager;

        init();
    }

    private static IMappingConfiguration createConfiguration()
    {
        return new MappingConfiguration(new Configuration());
    }

    private static IConfigurationManager<IMappingConfiguration> createConfigurationManager(IMappingConfiguration mappingConfiguration)
    {
        ArgumentValidator.assertNotNullReference("mappingConfiguration", mappingConfiguration);

        return new SimpleConfigurationManager<>(mappingConfiguration);
    }

    /**
     * Convert a list of points into their device positions, the origin of the device is
     * the top left corner of the width & height specified by the view param.
     *
     * @param mapView the view used of the device.
     * @param pointList points to convert.
     * @return a list of device position.
     */
    public static List<DirectPosition> convertPointToXY(MapView mapView, List<IPoint> pointList) throws MappingRuntimeException
    {
        List<DirectPosition> dpList = new ArrayList<>();

        // An empty list gives an empty result. Pixel positions have their origin at the top-left
        // corner of the view.
        for (IPoint point : pointList)
        {
            dpList.add(mapView.pointToPixel(point));
        }

        return dpList;
    }

    /**
     * Converts a list of DirectPostion into a list of IPoint
     *
     * @param mapView the view used of the device.
     * @param dpList the device position to convert to IPoints.
     * @return a list of IPoints.
     */
    public static List<IPoint> convertXYToPoint(MapView mapView, List<DirectPosition> dpList) throws MappingRuntimeException
    {
        List<IPoint> pointList = new ArrayList<>();

        for (DirectPosition dp : dpList)
        {
            pointList.add(mapView.pixelToPoint(dp));
        }

        return pointList;
    }

    /**
     * Converts a list of DirectPositions into an ILineString. The input list should have the x, y
     * device positions of the line to covert to an interface line string. The origin of the device is
     * the top left corner of the  width & height specified by the view param.
     *
     * @param mapView the view used of the device.
     * @param dpList device positions.
     * @return an ILinestring.
     */
    public static ILineString convertXYToLineString(MapView mapView, List<DirectPosition> dpList) throws MappingRuntimeException
    {
        AffineTransform xform = mapView.getTransform().createInverse();
        DirectPositionArray idpList = new DirectPositionArray();
        // convert from xy to dataspace for the list.

        for (DirectPosition dp : dpList)
        {
            // Each position is converted in place, so the caller's list ends up holding data
            // coordinates and is shared with the returned line string's input.
            xform.transform(dp, dp);
            idpList.add(dp);
        }

        GeometryFactory gf = new GeometryFactory(mapView.getView().getSpatialInfo());

        return gf.newLineString(idpList);
    }

    /**
     * Given a list of positions (dpList) and the height and width of the rendered map
     * calculate and envelope which bounds the list of positions. The origin of the device is
     * the top left corner of the width & height specified by the view parameter.
     *
     * @param mapView the view used of the device.
     * @param dpList device positions which will be used to create the bounding box.
     * @return an Envelope.
     */
    public static Envelope convertXYToEnvelope(MapView mapView, List<DirectPosition> dpList) throws MappingRuntimeException
    {
        AffineTransform xform = mapView.getTransform().createInverse();
        Envelope envelope = new Envelope(mapView.getView().getSpatialInfo());

        for (DirectPosition dp : dpList)
        {
            // Positions are converted in place, as in convertXYToLineString. An empty list returns
            // the envelope as created, with no positions added to it.
            xform.transform(dp, dp);
            envelope.extend(dp);
        }

        return envelope;
    }

    /**
     * Converts a list of DirectPositions into an IPolygon. The input list should have the x, y
     * device positions of the polygon to covert to an interface polygon. The origin of the device is
     * the top left corner of the  width & height specified by the view param.
     *
     * @param mapView the view used of the device.
     * @param dpList the list of points
     * @return an IPolygon.
     * @throws MappingRuntimeException
     */
    public static IPolygon convertXYToPolygon(MapView mapView, List<DirectPosition> dpList) throws MappingRuntimeException
    {
        // if the list is not closed then close it!
        if (dpList != null && dpList.size() > 0 && !dpList.get(0).equals(dpList.get(dpList.size() - 1)))
        {
            // A copy of the first position is appended rather than the same object, because the
            // loop below transforms each position in place, and an object listed twice would be
            // transformed twice. This adds an element to the caller's list, so the list must be
            // modifiable. A list that is already closed is left as it is.
            dpList.add(dpList.get(0).getCopy());
        }

        AffineTransform xform = mapView.getTransform().createInverse();
        DirectPositionArray idpList = new DirectPositionArray();

        // convert from xy to dataspace for the list.
        for (DirectPosition dp : dpList)
        {
            // The inverse transform writes the data-space result back into dp. The caller's
            // positions therefore hold data coordinates afterwards, and passing the same list
            // again would convert them a second time.
            xform.transform(dp, dp);
            idpList.add(dp);
        }

        GeometryFactory gf = new GeometryFactory(mapView.getView().getSpatialInfo());
        ICurveSegment cs = gf.newCurve(idpList, GeometryType.LINE_STRING).getCurveSegment(0);

        return gf.newPolygon(cs);
    }

    /**
     * Calculate the length of the list of XY positions. The length are calculated using line segments.
     * the length of segment between each position are summed and the total length is returned as a length.
     *
     * @param mapView the view used to convert the list of points
     * @param dpList the list of points to be measured.
     * @param unit the units of the length.
     * @return the sum of all the length segments
     */
    public static Length getLength(MapView mapView, List<DirectPosition> dpList, LinearUnit unit) throws MappingRuntimeException
    {
        AffineTransform xform = mapView.getTransform().createInverse();

        // convert input to dataspace
        DirectPosition dp0 = dpList.get(0);
        // At least two positions are required; a list with fewer makes dpList.get throw. Like the
        // other conversions, the caller's positions are converted in place.
        xform.transform(dp0, dp0);

        DirectPosition dp1 = dpList.get(1);
        xform.transform(dp1, dp1);

        CoordSys coordSys = mapView.getView().getSpatialInfo().getCoordSys();

        Length result = MeasurementUtilities.length(dp0, dp1, coordSys);

        // the next segment starts at the end of the first one.
        dp0 = dp1;

        double segLength = 0;

        for (int i = 2; i < dpList.size(); i++)
        {
            dp1 = dpList.get(i);
            xform.transform(dp1, dp1);
            // Later segments are summed as bare values, taken to be in the unit of the first
            // segment's result because every segment is measured in the same coordinate system.
            // For segments of 3, 4 and 5 units the result is 3 + (4 + 5) = 12.
            segLength += MeasurementUtilities.length(dp0, dp1, coordSys).getValue();

            // swap the points over to repeat the loop.
            dp0 = dp1;

        }

        // With exactly two positions, segLength stays 0 and the first segment's Length is returned
        // unchanged apart from any unit conversion.
        if (segLength > 0)
        {
            result = new Length(result.getValue() + segLength, result.getUnit());
        }

        // adjust result to match the required output.
        if (!unit.equals(result.getUnit()))
        {
            // The result is converted only when the measured unit differs, so the returned Length
            // is always in the requested unit.
            result = Length.convert(result, unit);
        }

        return result;
    }

    /**
     * Render a map to a byte[].
     * The map should be a copy of the saved map so it can be manipulated to meet 
     * the requirements requested by the service.
     *
     * @throws MappingRuntimeException
     */
    public static RenderedMap renderMap(MapView mapView, IMap map, String mimeType) throws MappingRuntimeException
    {
        try
        {
            return renderMap(map, mapView, mimeType);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            // Subtypes of AbstractMapInfoRuntimeException pass through unchanged so callers keep
            // the specific type. Any other exception is wrapped in a MappingRuntimeException that
            // carries the same message and the cause. The public methods below follow the same
            // pattern.
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    private static List<String> getMapImageMimeTypes() throws MappingRuntimeException
    {
        return ImageWriters.getSupportedMIMETypes();
    }

    private static RenderedMap renderMap(IMap map, MapView mapView, String mimeType) throws Exception
    {
        byte img[] = MapRenderer.renderMapToArray(map, mapView, mimeType);

        return new RenderedMap(mapView, mimeType, img);
    }

    private void init()
    {
        IMappingConfiguration config = m_configManager.getConfig();
        IImageCache imageCacheConfig = config.getImageCache();

        if (imageCacheConfig != null)
        {
            m_cacheDir = new File(imageCacheConfig.getDirectory());
            
            try
            {
                LOG.debug("ImageCacheDirectory: " + m_cacheDir.getCanonicalPath());
                
                LockingFileSystemCache imageCache = new LockingFileSystemCache(m_cacheDir);
                m_imageCache = imageCache;

                // If the cleaner cannot be created, m_imageCache has already been assigned. The
                // cache is then usable, but its expired files are never removed.
                m_cleaner = new CacheCleaner(imageCache, imageCacheConfig.getFileExpire(), imageCacheConfig.getScanInterval());
                // The cleaner keeps running until dispose stops it.
                m_cleaner.start();
            }
            catch (Exception x)
            {
                // A failure here is logged as an error, and m_imageCache stays null unless the cache
                // itself was created before the error. m_cacheDir is set regardless, so
                // getImagesDirectory still returns it. Any later render with returnImage set to
                // false then fails in validateImageCache.
                LOG.error("Exception while creating image cache", x);
            }            
        }
        else
        {
            LOG.debug("Image cache disabled since no cache directory was configured");
        }        
        

        // The resource manager is created whether or not the image cache exists, so repository
        // lookups work without a cache.
        m_rmgr = new ResourceManager();

        LOG.info("Mapping service was initialized (build " + VersionInfo.getImplementationVersion(this.getClass()) + ").");
    }

    public void dispose()
    {
        if (m_cleaner != null)
        {
            m_cleaner.stop();
        }
        
        // After this, every method that reads the configuration fails. That includes
        // getMapResolution, the legend methods with a null resolution, and rendering to the cache.
        m_configManager = null;
        LOG.info("Mapping service was disposed.");
    }

    /**
     * List the named maps in the repository.
     *
     * @return a list of map paths.
     */
    public List<String> listNamedMaps() throws MappingRuntimeException
    {
        try
        {
            return m_rmgr.listMap();
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * List the named layers in the repository.
     *
     * @return a list of layer paths.
     */
    public List<String> listNamedLayers()
    {
        try
        {
            return m_rmgr.listLayer();
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * List the supported MIME types for returning images from method that draw a map based on the request.
     *
     * @return a list of MIME types.
     */
    public List<String> listMapImageMimeTypes() throws MappingRuntimeException
    {
        if (m_validFormats == null)
        {
            // The MIME types are looked up once; later calls return the same list instance.
            m_validFormats = getMapImageMimeTypes();
        }

        return m_validFormats;
    }

    /**
     * render the named map (a copy obtained from the named map resource) with the supplied view and return the
     * resulting image encoded to the requested image format.
     *
     * @param mapView the view to be drawn onto the named map.
     * @param namedMap the path  to the named map.
     * @param mimeType the format to encode the image to.
     * @return the image encoded to the requested format.
     */
    public RenderedMap renderNamedMap(MapView mapView, String namedMap, String mimeType, boolean returnImageData)  throws MappingRuntimeException
    {
        try
        {
            IMap map = getNamedMap(namedMap).getMap();
            return renderMap(map, mapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Read an inlined named map into an IMapAndView.
     *
     * @param xmlBlob the xml document describing the inline map
     * @return the IMapAndView represented by the xmlBlob.
     * @throws MappingRuntimeException
     */
    public IMapAndView readInlineMap(String xmlBlob) throws MappingRuntimeException
    {
        // The XML text is encoded as UTF-8 before it is parsed.
        InputStream in = IOUtils.toInputStream(xmlBlob, StandardCharsets.UTF_8);

        // The reader is closed when reading ends, including on failure. Each inline map is read
        // with its own new TableDepot.
        try (IXmlReader xmlReader = new XmlReaderImpl(in, false))
        {
            NamedMapAndView namedMapView = new NamedMapAndView();

            return namedMapView.read(xmlReader, new TableDepot());
        }
        catch (XmlReaderException ex)
        {
            // XML read errors are rethrown with their own type rather than wrapped.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new MappingRuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * render the named map (a copy obtained from the named map resource) with the supplied view and return the
     * resulting image as a BufferedImage.
     *
     * @param namedMap the path  to the named map resource.
     * @param mapView the view to be drawn onto the named map.
     */
    public BufferedImage renderNamedMap(MapView mapView, String namedMap) throws MappingRuntimeException
    {
        try
        {
            IMap map = getNamedMap(namedMap).getMap();

            return MapRenderer.renderMap(map, mapView);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Render a map with an overlay and return the image encoded as the passed MIME type.
     * The overlay will be drawn on top of the map, so it is visible. The layer list passed in will
     * be drawn in order with the top layer being index zero.
     *
     * @param mapView the view to be drawn onto the map.
     * @param map the map to draw.
     * @param overlayList the list of ILayers that will be drawn over the map.
     * @param mimeType the format to encode the map render to.
     * @return the image encoded in the requested format.
     */
    public RenderedMap renderNamedMapWithOverlay(MapView mapView, IMap map, List<ILayer> overlayList, String mimeType, boolean returnImageData) throws MappingRuntimeException
    {
        try
        {
            // Walking the overlay list backwards while inserting at index 0 keeps the given order.
            // For [A, B], B is inserted first and A then goes in front of it, giving A, B,
            // followed by the map's own layers. The overlays are added to the passed map itself
            // and stay there after the call.
            for (int i = overlayList.size() - 1; i >= 0; i--)
            {
                map.getLayers().add(0, overlayList.get(i));
            }

            return renderMap(map, mapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Draw the given map using the passed in view.
     *
     * @throws MappingRuntimeException
     */
    public RenderedMap renderMap(MapView mapView, IMap map, String mimeType, boolean returnImageData) throws MappingRuntimeException
    {
        try
        {
            return renderMap(map, mapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Fetch the legends for a named  map.
     * The user can decide what they will do with the result set. The map will be taken though
     * a process to determine which layers will be included in the legend.
     * Not every layer should be listed on the legend for example a terrain layer.
     *
     * @param namedMap the path to the map resource.
     * @param legendImageSize the size of each legend to be returned.
     * @param mapResolution the map resolution, or null for the configured one.
     * @param ignoreLegendRowOverrideVisibility whether legend row visibility overrides are ignored.
     * @return a list of LegendData
     */
    public List<LegendData> getNamedMapLegends(String namedMap, PaperDimension legendImageSize, Integer mapResolution, boolean ignoreLegendRowOverrideVisibility)
    {
        IMap map = getNamedMap(namedMap).getMap();

        // A null resolution falls back to the configured map resolution.
        if (mapResolution == null)
        {
            mapResolution = m_configManager.getConfig().getMapResolution();
        }

        List<LegendData> legendData = new ArrayList<>();

        // get all the legend information
        for (ILayer layer : map.getLayers())
        {
            // Only top-level layers of these types contribute legends, and any other layer type is
            // skipped. A group layer is passed whole to LegendBuilder.
            if (layer instanceof IFeatureLayer ||
                    layer instanceof IBarLayer ||
                    layer instanceof IPieLayer ||
                    layer instanceof IGraduatedSymbolLayer ||
                    layer instanceof ILineChartLayer ||
                    layer instanceof ILineLinkageLayer ||
                    layer instanceof IGroupLayer)
            {
                legendData.addAll(LegendBuilder.buildLegends(layer, legendImageSize, mapResolution, ignoreLegendRowOverrideVisibility));
            }
        }

        return legendData;
    }

    /**
     * Fetch the legend for a map.
     * The user can decide what they will do with the result set. The map will be taken though
     * a process to determine which layers will be included in the legend.
     * Not every layer should be listed on the legend for example a terrain layer.
     *
     * @param map the map.
     * @param legendImageSize the size of each legend to be returned.
     * @param mapResolution the map resolution, or null for the configured one.
     * @param ignoreLegendRowOverrideVisibility whether legend row visibility overrides are ignored.
     * @return a list of LegendData
     */
    public List<LegendData> getMapLegends(IMap map, PaperDimension legendImageSize, Integer mapResolution, boolean ignoreLegendRowOverrideVisibility)
    {
        if (mapResolution == null)
        {
            mapResolution = m_configManager.getConfig().getMapResolution();
        }
        List<LegendData> legendData = new ArrayList<>();

        // get all the legend information
        for (ILayer layer : map.getLayers())
        {
            // This uses the same layer filter as getNamedMapLegends; keep the two lists in step.
            if (layer instanceof IFeatureLayer ||
                    layer instanceof IBarLayer ||
                    layer instanceof IPieLayer ||
                    layer instanceof IGraduatedSymbolLayer ||
                    layer instanceof ILineChartLayer ||
                    layer instanceof ILineLinkageLayer ||
                    layer instanceof IGroupLayer)
            {
                legendData.addAll(LegendBuilder.buildLegends(layer, legendImageSize, mapResolution, ignoreLegendRowOverrideVisibility));
            }
        }

        return legendData;
    }

    /**
     * Change the scale of a compiled map.
     *
     * @param map the map which is the basis of the new output
     * @param mapView the view describing the paper output extent and angle values are ignored.
     * @param newScale the new scale to be used by the system to calculate the zoom level.
     * @return the rendered map image in the requested format.
     */
    public RenderedMap zoomMapByScale(
            MapView mapView,
            IMap map,
            double newScale,
            String mimeType,
            boolean returnImageData) throws MappingRuntimeException
    {
        IPoint center = mapView.getCenter();
        // newScale is turned into a zoom length in meters, using the current paper size and
        // resolution. The center is kept, and only the background style is copied from the old
        // display options.
        MapView newMapView = new MapView(
                center,
                MapView.scaleToZoom(newScale, mapView.getPaperDimension(), LinearUnit.METER, mapView.getDisplayOptions().getMapResolution()),
                mapView.getPaperDimension(),
                mapView.getDisplayOptions().getMapResolution());
        // The background style is the only display option copied from the old view.
        newMapView.getDisplayOptions().setBackgroundStyle(mapView.getDisplayOptions().getBackgroundStyle());

        try
        {
            return renderMap(map, newMapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Change the zoom level of the compiled map and return the image encoded to the supplied
     * MIME type.
     *
     * @param map the map which is the basis of the new output
     * @param mapView the view describing the paper output extent and angle values are ignored.
     * @param newZoomLevel the new zoomlevel to be used by the system.
     * @return the rendered image in the requested format.
     */
    public RenderedMap zoomMapByLevel(
            MapView mapView,
            IMap map,
            Length newZoomLevel,
            String mimeType,
            boolean returnImageData) throws MappingRuntimeException
    {
        IPoint center = mapView.getCenter();
        MapView newMapView = new MapView(center, newZoomLevel,
                mapView.getPaperDimension(),
                mapView.getDisplayOptions().getMapResolution());
        newMapView.getDisplayOptions().setBackgroundStyle(mapView.getDisplayOptions().getBackgroundStyle());

        try
        {
            return renderMap(map, newMapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Change the view based on the supplied bounding box and return the image encoded to the
     * supplied MIME type.
     *
     * @param map the map which is the basis of the new output
     * @param mapView the view describing the paper output extent and angle values are ignored.
     * @param ll the lower left corner of the bounding box x,y describes the device position.
     * @param ur the upper right corner of the bounding box x,y describes the device position.
     * @return the rendered map image in the requested form.
     */
    public RenderedMap zoomMapByWindow(
            MapView mapView,
            IMap map,
            DirectPosition ll,
            DirectPosition ur,
            String mimeType,
            boolean returnImageData) throws MappingRuntimeException
    {
        AffineTransform xform = mapView.getTransform().createInverse();

        // turn 'device coords' into 'data coords'
        xform.transform(ll, ll);
        // ll and ur are converted in place, so the caller's positions hold data coordinates after
        // this call.
        xform.transform(ur, ur);

        Envelope bounds = new Envelope(ll, ur, mapView.getView().getSpatialInfo());
        MapView newMapView = new MapView(bounds, mapView.getPaperDimension(),
                mapView.getDisplayOptions().getMapResolution());
        newMapView.getDisplayOptions().setBackgroundStyle(mapView.getDisplayOptions().getBackgroundStyle());

        try
        {
            return renderMap(map, newMapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Pan the defined destination point to the specified from point. The parameters
     * from & to describe XY positions (device positions). The device position origin is the
     * top left corner.
     *
     * @param mapView the map view.
     * @param map the map.
     * @param panFrom the XY position to pan from.
     * @param panTo the XY position to pan to.
     * @param mimeType the map format.
     * @return the encoded image.
     * @throws MappingRuntimeException
     */
    public RenderedMap panMapByXY(
            MapView mapView,
            IMap map,
            DirectPosition panFrom,
            DirectPosition panTo,
            String mimeType,
            boolean returnImageData) throws MappingRuntimeException
    {
        AffineTransform xform = mapView.getTransform().createInverse();

        // turn 'device coords' into 'data coords'
        xform.transform(panFrom, panFrom);
        // panFrom and panTo are converted in place, so the caller's positions hold data
        // coordinates afterwards.
        xform.transform(panTo, panTo);

        DirectPosition newcenter = mapView.getCenter().getDirectPosition();
        // The center moves by panFrom minus panTo in data coordinates, so the content under
        // panFrom ends up under panTo. For example, from x = 100 and to x = 130 moves the center
        // by -30, which shifts the content 30 units to the right.
        newcenter.offsetXY(panFrom.getX() - panTo.getX(), panFrom.getY() - panTo.getY());
        GeometryFactory gf = new GeometryFactory(mapView.getView().getSpatialInfo());
        IPoint center = gf.newPoint(newcenter);

        // Only the zoom, paper size and resolution of the old view are carried over, plus the
        // background style below; no other display options of mapView are copied.
        MapView newMapView = new MapView(center, mapView.getZoom(), mapView.getPaperDimension(),
                mapView.getDisplayOptions().getMapResolution());
        newMapView.getDisplayOptions().setBackgroundStyle(mapView.getDisplayOptions().getBackgroundStyle());

        try
        {
            return renderMap(map, newMapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Pan the map center to the specified point.
     *
     * @param mapView the mapView.
     * @param map the map to draw,
     * @param newCenter the point to center the map at.
     * @param mimeType the required mimeType
     * @return the encoded image.
     * @throws MappingRuntimeException
     */
    public RenderedMap panMapByCenter(
            MapView mapView,
            IMap map,
            IPoint newCenter,
            String mimeType,
            boolean returnImageData) throws MappingRuntimeException
    {
        MapView newMapView = new MapView(newCenter, mapView.getZoom(), mapView.getPaperDimension(),
                mapView.getDisplayOptions().getMapResolution());
        newMapView.getDisplayOptions().setBackgroundStyle(mapView.getDisplayOptions().getBackgroundStyle());

        try
        {
            return renderMap(map, newMapView, mimeType, returnImageData);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Fetch the system wide map resolution.
     *
     * @return the system resolution in DPI.
     */
    public Integer getMapResolution()
    {
        return m_configManager.getConfig().getMapResolution();
    }

    /**
     * Fetch a named map from the repository.
     *
     * @param namedMap the path to the named map.
     * @return the IMapAndView.
     */
    public IMapAndView getNamedMap(String namedMap)
    {
        // The path is made absolute before the lookup, so callers may pass relative paths.
        namedMap = JCRUtilities.getAbsolutePath(namedMap);

        if (m_rmgr == null)
        {
            throw new MappingRuntimeException("Service is not initialized.");
        }

        try
        {            
            return m_rmgr.getMapAndView(namedMap);             
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Fetch a named layer from the repository.
     *
     * @param namedLayer the path to the named layer.
     * @return the ILayer.
     */
    public ILayer getNamedLayer(String namedLayer)
    {
        namedLayer = JCRUtilities.getAbsolutePath(namedLayer);

        if (m_rmgr == null)
        {
            throw new MappingRuntimeException("Service is not initialized.");
        }

        try
        {
            return m_rmgr.getLayer(namedLayer);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }

    /**
     * Fetch a named style from the repository.
     *
     * @param namedStyle the path to the named style.
     * @return the IStyle.
     */
    public IStyle getNamedStyle(String namedStyle)
    {
        namedStyle = JCRUtilities.getAbsolutePath(namedStyle);

        if (m_rmgr == null)
        {
            throw new MappingRuntimeException("Service is not initialized.");
        }

        try
        {
            return m_rmgr.getStyle(namedStyle);
        }
        catch (AbstractMapInfoRuntimeException exp)
        {
            throw exp;
        }
        catch (Exception exp)
        {
            throw new MappingRuntimeException(exp.getMessage(), exp);
        }
    }


    /**
     * Render a map with the supplied view, either to a file in the image cache
     * (returning its access URL) or to a byte[] holding the encoded image.
     * The map should be a copy of the saved map so it can be manipulated to meet 
     * the requirements requested by the service.
     *
     * @param map the map to be drawn.
     * @param mapView the view extent to which the map will be drawn to.
     * @param mimeType the format to encode the image in.     
     * @param returnImage true to return the image data, false to write it to the image cache.
     * @return The rendered map.
     * @throws Exception
     */        
    private RenderedMap renderMap(IMap map, 
                                  MapView mapView, 
                                  String mimeType,
                                  boolean returnImage) throws Exception
    {
        RenderedMap renderedMap;
        
        if(!returnImage)
        {
            // This check comes first, so nothing is rendered when there is no cache directory to
            // write into.
            validateImageCache();
            IMappingConfiguration config = m_configManager.getConfig();
            File file = MapRenderer.renderMapToFile(map, mapView, mimeType, m_cacheDir);            
            
            // The file name is appended to the access base URL with no separator added, so the
            // configured base must end with its own separator (a base ending in a slash followed
            // by the file name).
            renderedMap = new RenderedMap(mapView, mimeType, config.getImageCache().getAccessBaseUrl() + file.getName());
        }
        else
        {
            byte img[] = MapRenderer.renderMapToArray(map, mapView, mimeType);        
            renderedMap = new RenderedMap(mapView, mimeType, img);
        }        
        
        return renderedMap;
    }
    
    public File getImagesDirectory()
    {
        return m_cacheDir;
    }

    public byte[] getImageFromCache(String key)
    {
        validateImageCache();                
        // This throws when the cache is disabled, rather than returning null.
        return m_imageCache.get(key);
    }
    
    public void putImageIntoCache(String key, byte[] data)
    {        
        validateImageCache();
        m_imageCache.put(key, data);
    }
        
    public boolean isRenderableWithCoordSys(IMap map, CoordSys coordSys)
    {
        for (ILayer layer : map.getLayers())
        {
            // A map is renderable only if every one of its layers is, so a map with no layers
            // yields true.
            if (!isRenderableWithCoordSys(layer, coordSys))
            {
                return false;
            }
        }
        
        return true;
    }
    
    public boolean isRenderableWithCoordSys(ILayer layer, CoordSys coordSys)
    {
        // Only feature layers that have a raster column are checked; every other layer counts as
        // renderable.
        if (layer instanceof IFeatureLayer)
        {
            IFeatureLayer featureLayer = (IFeatureLayer) layer;            
            
            if (featureLayer.getRasterColumn() == null)
            {
                return true;
            }
            else
            { 
                return isRenderableWithCoordSys(featureLayer.getTable(), featureLayer.getRasterColumn(), coordSys);
            }
        }
        else
        {
           return true;
        }
    }
    
    public boolean isRenderableWithCoordSys(ITable table, String column, CoordSys coordSys)
    {        
        IAttributeDefinition renderAttribute = table.getMetadata().getAttributeDefinitions().get(column);
        
        // A column that is absent or is not a raster attribute yields true. Only a raster's
        // coordinate system has to be equivalent to coordSys.
        if (renderAttribute instanceof IRasterAttributeDefinition)
        {
            CoordSys rasterCoordSys = ((IRasterAttributeDefinition) renderAttribute).getSpatialInfo().getCoordSys();            
            return coordSys.equivalent(rasterCoordSys);
        }
        else
        {
            return true;
        }
    }
    
    private void validateImageCache()
    {
        if (m_imageCache == null)
        {
            throw new RuntimeException("Local image cache is disabled. Set 'returnImage' to true to return image directly.");
        }
    }
}
