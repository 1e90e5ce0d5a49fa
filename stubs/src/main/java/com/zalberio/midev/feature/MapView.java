// Stand-in for the SDK's map view: the view math (extent, paper in pixels, data <-> pixel transform).
// Convention for long/lat views: a zoom in metres is turned into degrees at one degree of
// longitude on the equator, 6378137 * PI / 180 metres.
package com.zalberio.midev.feature;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.geometry.AffineTransform;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.geometry.impl.GeometryFactory;
import com.zalberio.midev.unit.Length;
import com.zalberio.midev.unit.LinearUnit;
import com.zalberio.midev.unit.PaperDimension;

/**
 * What part of the data is shown on what paper: the view extent, whose aspect is the paper's,
 * the paper size in pixels and the display options.
 */
public class MapView
{
    /** Metres in one degree of a long/lat view. */
    public static final double METERS_PER_DEGREE = 6378137 * Math.PI / 180;

    private static final int DEFAULT_RESOLUTION = 96;

    private final Envelope m_view;
    private final PaperDimension m_paper;
    private final DisplayOptions m_displayOptions;

    /**
     * Constructor
     * @param center the center of the view.
     * @param zoom the width of the view.
     * @param paper the paper size in pixels.
     * @param resolution the resolution in DPI.
     */
    public MapView(IPoint center, Length zoom, PaperDimension paper, int resolution)
    {
        SpatialInfo spatialInfo = center.getEnvelope().getSpatialInfo();
        CoordSys coordSys = spatialInfo.getCoordSys();
        double width = coordSys.isLongLat() ? zoom.getValue(LinearUnit.METER) / METERS_PER_DEGREE : zoom.getValue(coordSys.getUnit());

        m_view = around(center.getDirectPosition(), width, paper, spatialInfo);
        m_paper = paper;
        m_displayOptions = new DisplayOptions(resolution);
    }

    /**
     * Constructor of the view that shows the whole of bounds, centred on it.
     * @param bounds the bounds to show.
     * @param paper the paper size in pixels.
     * @param resolution the resolution in DPI.
     */
    public MapView(Envelope bounds, PaperDimension paper, int resolution)
    {
        this(bounds, paper, true, true, resolution);
    }

    /**
     * Constructor of the view that shows the whole of bounds, at the default resolution.
     * @param bounds the bounds to show.
     * @param paper the paper size in pixels.
     */
    public MapView(Envelope bounds, PaperDimension paper)
    {
        this(bounds, paper, DEFAULT_RESOLUTION);
    }

    /**
     * Constructor of a view centred on bounds, at the default resolution.
     * @param bounds the bounds to show.
     * @param paper the paper size in pixels.
     * @param fitWidth whether the view spans the whole width of bounds.
     * @param fitHeight whether the view spans the whole height of bounds.
     */
    public MapView(Envelope bounds, PaperDimension paper, boolean fitWidth, boolean fitHeight)
    {
        this(bounds, paper, fitWidth, fitHeight, DEFAULT_RESOLUTION);
    }

    private MapView(Envelope bounds, PaperDimension paper, boolean fitWidth, boolean fitHeight, int resolution)
    {
        double width = Math.max(fitWidth ? bounds.getExtentX() : 0,
                fitHeight ? bounds.getExtentY() * paper.getWidth() / paper.getHeight() : 0);

        m_view = around(bounds.getCenter(), width, paper, bounds.getSpatialInfo());
        m_paper = paper;
        m_displayOptions = new DisplayOptions(resolution);
    }

    private static Envelope around(DirectPosition center, double width, PaperDimension paper, SpatialInfo spatialInfo)
    {
        double height = width * paper.getHeight() / paper.getWidth();
        return new Envelope(new DirectPosition(center.getX() - width / 2, center.getY() - height / 2),
                new DirectPosition(center.getX() + width / 2, center.getY() + height / 2), spatialInfo);
    }

    /**
     * The zoom that shows a scale on a paper: scale times the paper's width.
     * @param scale the scale denominator.
     * @param paper the paper size in pixels.
     * @param unit the unit of the result.
     * @param resolution the resolution in DPI.
     * @return the zoom.
     */
    public static Length scaleToZoom(double scale, PaperDimension paper, LinearUnit unit, int resolution)
    {
        double paperMeters = paper.getWidth() / resolution * 0.0254;
        return Length.convert(new Length(scale * paperMeters, LinearUnit.METER), unit);
    }

    /**
     * @return a copy of the view extent.
     */
    public Envelope getView()
    {
        return m_view.getCopy();
    }

    /**
     * @return a new point at the center of the view.
     */
    public IPoint getCenter()
    {
        return new GeometryFactory(m_view.getSpatialInfo()).newPoint(m_view.getCenter());
    }

    /**
     * @return the width of the view; in metres for a long/lat view.
     */
    public Length getZoom()
    {
        CoordSys coordSys = m_view.getSpatialInfo().getCoordSys();
        return coordSys.isLongLat() ? new Length(m_view.getExtentX() * METERS_PER_DEGREE, LinearUnit.METER)
                : new Length(m_view.getExtentX(), coordSys.getUnit());
    }

    /**
     * @return the paper size.
     */
    public PaperDimension getPaperDimension()
    {
        return m_paper;
    }

    /**
     * @return the display options.
     */
    public DisplayOptions getDisplayOptions()
    {
        return m_displayOptions;
    }

    /**
     * @return the data to pixel transform, with the origin at the top left and y down.
     */
    public AffineTransform getTransform()
    {
        double sx = m_paper.getWidth() / m_view.getExtentX();
        double sy = m_paper.getHeight() / m_view.getExtentY();
        return new AffineTransform(new java.awt.geom.AffineTransform(sx, 0, 0, -sy, -m_view.getMinX() * sx, m_view.getMaxY() * sy));
    }

    /**
     * @param point a point in data coordinates.
     * @return its pixel position.
     */
    public DirectPosition pointToPixel(IPoint point)
    {
        DirectPosition position = point.getDirectPosition();
        getTransform().transform(position, position);
        return position;
    }

    /**
     * @param pixel a pixel position, left unchanged.
     * @return the point in data coordinates.
     */
    public IPoint pixelToPoint(DirectPosition pixel)
    {
        DirectPosition position = pixel.getCopy();
        getTransform().createInverse().transform(position, position);
        return new GeometryFactory(m_view.getSpatialInfo()).newPoint(position);
    }
}
