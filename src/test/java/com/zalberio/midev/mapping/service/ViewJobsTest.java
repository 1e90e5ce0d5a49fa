/*
 * Tests conversions between pixels and map positions, path lengths, zooming and panning through
 * MappingService, and default bounds, views and render columns from MapViewUtilities. The main
 * fixture is a 200x100 pixel view over map x 10..210 and y 20..120 in a planar metre system. In
 * that view one pixel is one metre, and pixel y runs downward while map y runs upward.
 */
package com.zalberio.midev.mapping.service;

import static org.junit.jupiter.api.Assertions.*;

import com.zalberio.midev.coordsys.*;
import com.zalberio.midev.data.TableMetadata;
import com.zalberio.midev.feature.*;
import com.zalberio.midev.geometry.*;
import com.zalberio.midev.geometry.impl.GeometryFactory;
import com.zalberio.midev.mapping.*;
import com.zalberio.midev.mapping.labeling.*;
import com.zalberio.midev.mapping.layers.linelinkage.LineLinkageLayer;
import com.zalberio.midev.mapping.layers.pie.PieLayer;
import com.zalberio.midev.style.*;
import com.zalberio.midev.table.resource.NamedTable;
import com.zalberio.midev.unit.*;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ViewJobsTest
{
    /**
     * Planar coordinate system in metres whose bounds are 0..1000 on both axes; empty envelopes
     * fall back to these bounds.
     */
    static final SpatialInfo S = new SpatialInfo(new CoordSys(LinearUnit.METER, new Rectangle2D.Double(0, 0, 1000, 1000)));
    static final SpatialInfo W = new SpatialInfo(CoordSysConstants.longLatWGS84);
    static final PaperDimension P = new PaperDimension(200, 100, PaperUnit.PIXEL);
    static final MappingService M = new MappingService();
    /**
     * Red background set on each test view; nv checks that zoom and pan results carry this same
     * style object.
     */
    static final IStyle BG = StyleFactory.createAreaStyle(Color.RED, null, null);

    static DirectPosition d(double x, double y)
    {
        return new DirectPosition(x, y);
    }

    static IPoint pt(SpatialInfo s, double x, double y)
    {
        return new GeometryFactory(s).newPoint(d(x, y));
    }

    static Envelope e(double x0, double y0, double x1, double y1)
    {
        return new Envelope(d(x0, y0), d(x1, y1), S);
    }

    // view 10..210 x 20..120, 1 unit a pixel
    static MapView v()
    {
        MapView v = new MapView(e(10, 20, 210, 120), P, 96);
        v.getDisplayOptions().setBackgroundStyle(BG);
        return v;
    }

    static List<DirectPosition> ps(double... xy)
    {
        List<DirectPosition> l = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2)
        {
            l.add(d(xy[i], xy[i + 1]));
        }
        return l;
    }

    static void eq(Envelope a, double... b)
    {
        assertArrayEquals(b, new double[] {a.getMinX(), a.getMinY(), a.getMaxX(), a.getMaxY()}, 1e-6);
    }

    static void eq(DirectPosition p, double x, double y)
    {
        assertArrayEquals(new double[] {x, y}, new double[] {p.getX(), p.getY()}, 1e-6);
    }

    /**
     * Builds a table with a plain column "n" plus column c, optional view bounds for c, and
     * required data bounds. A definition flagged true, like "g", becomes the default render column
     * in tableDefaults.
     */
    static NamedTable t(IAttributeDefinition c, Envelope view, Envelope data)
    {
        AttributeDefinitions a = new AttributeDefinitions();
        a.add(new AttributeDefinition("n", false));
        a.add(c);
        java.util.Map<String, Envelope> vm = new java.util.HashMap<>();
        if (view != null)
        {
            vm.put(c.getName(), view);
        }
        return new NamedTable("/t", "t", new TableMetadata(a, vm, java.util.Map.of(c.getName(), data)));
    }

    static NamedTable g(Envelope data)
    {
        return t(new AttributeDefinition("g", true), null, data);
    }

    static MapView nv(RenderedMap r)
    {
        assertSame(BG, r.getMapView().getDisplayOptions().getBackgroundStyle());
        return r.getMapView();
    }

    @Test
    void pointPixelRoundTrip()
    {
        MapView v = v();
        // The center (110, 70) lands on pixel (100, 50). Pixel (0, 0) is the top-left corner, map
        // (10, 120), and converting it back gives (0, 0) again.
        eq(MappingService.convertPointToXY(v, List.of(v.getCenter())).get(0), 100, 50);
        IPoint p = MappingService.convertXYToPoint(v, List.of(d(0, 0))).get(0);
        eq(p.getDirectPosition(), 10, 120);
        eq(MappingService.convertPointToXY(v, List.of(p)).get(0), 0, 0);
    }

    @Test
    void pixelsToGeometry()
    {
        // Pixels (0,0), (50,100) and (20,10) map to x 10..60 and y 120..20, so the envelope is 10,
        // 20, 60, 120.
        eq(MappingService.convertXYToLineString(v(), ps(0, 0, 50, 100, 20, 10)).getEnvelope(), 10, 20, 60, 120);
        eq(MappingService.convertXYToEnvelope(v(), ps(0, 0, 50, 100)), 10, 20, 60, 120);
        List<DirectPosition> l = ps(0, 0, 50, 0, 50, 100);
        // An open ring of three pixels gains a fourth entry, a new object holding map position
        // (10, 120) for pixel (0, 0). A list that is already closed stays at four entries.
        eq(MappingService.convertXYToPolygon(v(), l).getEnvelope(), 10, 20, 60, 120);
        assertEquals(4, l.size());
        assertNotSame(l.get(0), l.get(3));
        eq(l.get(3), 10, 120);
        l = ps(0, 0, 50, 0, 50, 100, 0, 0);
        MappingService.convertXYToPolygon(v(), l);
        assertEquals(4, l.size());
    }

    @Test
    void lengthOfPixelPath()
    {
        // The path is 30 pixels across plus 40 down; at one metre per pixel that gives 70 m.
        Length l = MappingService.getLength(v(), ps(0, 0, 30, 0, 30, 40), LinearUnit.METER);
        assertEquals(70, l.getValue(), 1e-9);
        assertEquals(LinearUnit.METER, l.getUnit());
    }

    @Test
    void lengthUnitsGeodesicAndTooShort()
    {
        Length l = MappingService.getLength(v(), ps(0, 0, 30, 0, 30, 40), LinearUnit.KILOMETER);
        assertEquals(0.07, l.getValue(), 1e-12);
        assertEquals(LinearUnit.KILOMETER, l.getUnit());
        MapView w = new MapView(new Envelope(d(-180, -90), d(180, 90), W), new PaperDimension(360, 180, PaperUnit.PIXEL), 96);
        // In a 360x180 view of the whole world, one pixel is one degree, and pixel y 90 is map y
        // 0, the equator. One degree of longitude there measures about 111319.49 m.
        assertEquals(111319.49, MappingService.getLength(w, ps(180, 90, 181, 90), LinearUnit.METER).getValue(), 0.01);
        // A path with a single point is rejected.
        assertThrows(RuntimeException.class, () -> MappingService.getLength(v(), ps(1, 1), LinearUnit.METER));
    }

    @Test
    void zoom()
    {
        // Zooming by scale 1000 keeps the center at (110, 70) and sets the zoom that scaleToZoom
        // gives for the 200-pixel paper at 96 dpi.
        MapView v = nv(M.zoomMapByScale(v(), new Map(), 1000, "image/png", true));
        assertEquals(MapView.scaleToZoom(1000, P, LinearUnit.METER, 96).getValue(), v.getZoom().getValue(LinearUnit.METER), 1e-9);
        eq(v.getCenter().getDirectPosition(), 110, 70);
        v = nv(M.zoomMapByLevel(v(), new Map(), new Length(50, LinearUnit.METER), "image/png", true));
        assertEquals(50, v.getZoom().getValue(LinearUnit.METER), 1e-9);
        eq(v.getCenter().getDirectPosition(), 110, 70);
        // The pixel window (0,0)-(40,40) covers map x 10..50 and y 80..120, so the new center is
        // (30, 100); the new view is asserted only to contain that window.
        v = nv(M.zoomMapByWindow(v(), new Map(), d(0, 0), d(40, 40), "image/png", true));
        eq(v.getCenter().getDirectPosition(), 30, 100);
        Envelope x = v.getView();
        assertTrue(x.getMinX() <= 10 && x.getMaxX() >= 50 && x.getMinY() <= 80 && x.getMaxY() >= 120);
    }

    @Test
    void pan()
    {
        // Dragging from pixel (100,50) to (130,40) moves the content 30 pixels right and 10 up, so
        // the center moves from (110,70) to (80,60). The zoom stays at 200, the view width.
        MapView v = nv(M.panMapByXY(v(), new Map(), d(100, 50), d(130, 40), "image/png", true));
        eq(v.getCenter().getDirectPosition(), 80, 60);
        assertEquals(200, v.getZoom().getValue(), 1e-9);
        v = nv(M.panMapByCenter(v(), new Map(), pt(S, 5, 5), "image/png", true));
        eq(v.getCenter().getDirectPosition(), 5, 5);
        assertEquals(200, v.getZoom().getValue(), 1e-9);
    }

    @Test
    void tableDefaults()
    {
        // View bounds for the column take precedence over data bounds, and the default zoom of 8
        // equals the width of 1..9.
        NamedTable a = t(new AttributeDefinition("g", true), e(1, 1, 9, 9), e(0, 0, 99, 99));
        eq(MapViewUtilities.getDefaultBounds(a), 1, 1, 9, 9);
        assertEquals(8, MapViewUtilities.getDefaultMapView(a).getZoom().getValue(), 1e-9);
        eq(MapViewUtilities.getDefaultBounds(g(e(1, 2, 3, 4))), 1, 2, 3, 4);
        // An empty envelope falls back to the coordinate system bounds of 0..1000.
        eq(MapViewUtilities.getDefaultBounds(g(new Envelope(S))), 0, 0, 1000, 1000);
        // A single-point extent at 5,5 is widened by 0.5 on each side, to 4.5..5.5.
        eq(MapViewUtilities.getDefaultBounds(t(new AttributeDefinition("g", true), e(5, 5, 5, 5), e(5, 5, 5, 5))), 4.5, 4.5, 5.5, 5.5);
        assertEquals("g", MapViewUtilities.getDefaultRenderColumn(a));
        assertEquals("r", MapViewUtilities.getDefaultRenderColumn(t(new RasterAttributeDefinition("r", S), null, e(0, 0, 1, 1))));
        NamedTable n = t(new AttributeDefinition("x", false), null, e(0, 0, 1, 1));
        // A table with neither a flagged geometry column nor a raster column has no default render
        // column and is not renderable.
        assertNull(MapViewUtilities.getDefaultRenderColumn(n));
        assertFalse(MapViewUtilities.isRenderable(n));
    }

    @Test
    void layerBounds()
    {
        NamedTable a = g(e(0, 0, 10, 10));
        eq(MapViewUtilities.getDefaultBounds(new FeatureLayer(a, "f")), 0, 0, 10, 10);
        LabelSource ls = new LabelSource();
        ls.add(new LabelInfo(new LabelProperties(pt(S, 20, 30))));
        ls.add(new LabelInfo(new LabelProperties(pt(S, -5, 2))));
        // The label layer's bounds join the table's 0..10 square with the label points (20,30) and
        // (-5,2), giving -5, 0, 20, 30.
        eq(MapViewUtilities.getDefaultBounds(new LabelLayer("l", List.of(new FeatureLabelSource(a), ls))), -5, 0, 20, 30);
        eq(MapViewUtilities.getDefaultBounds(new LineLinkageLayer("k", a)), 0, 0, 10, 10);
        eq(MapViewUtilities.getDefaultBounds(new PieLayer("p", a)), 0, 0, 10, 10);
        FeatureLayer r = new FeatureLayer(t(new RasterAttributeDefinition("r", S), null, e(50, 50, 60, 70)), "r");
        // A group layer's bounds join its members' bounds: 0..10 with 50..60 x 50..70 gives 0, 0,
        // 60, 70.
        eq(MapViewUtilities.getDefaultBounds(new GroupLayer("g", List.of(new FeatureLayer(a, "f"), r))), 0, 0, 60, 70);
        eq(MapViewUtilities.getDefaultBounds(new GroupLayer("h", List.of(new PieLayer("p", g(e(20, 20, 30, 30))), new FeatureLayer(a, "f")))), 0, 0, 30, 30);
        eq(MapViewUtilities.getDefaultBounds(new FeatureLayer(a, "f")), 0, 0, 10, 10);
        eq(MapViewUtilities.getDefaultBounds(r), 50, 50, 60, 70);
        // A layer of an unrecognised kind gets whole-world bounds.
        eq(MapViewUtilities.getDefaultBounds(new ILayer()
        {
            public String getLayerId()
            {
                return "o";
            }

            public List<IVisibilityConstraint> getVisibilityConstraints()
            {
                return List.of();
            }
        }), -180, -90, 180, 90);
    }

    @Test
    void zoomConstraints()
    {
        double z = M.getNamedMap("/layers/cities").getMapView().getZoom().getValue(LinearUnit.METER);
        assertTrue(z >= 1e4 && z <= 1e6, "" + z);
        FeatureLayer f = new FeatureLayer(g(e(0, 0, 10, 10)), "f");
        // The default view's zoom is held within the layer's 50..90 m visibility range.
        f.getVisibilityConstraints().add(new ZoomVisibilityConstraint(new Length(50, LinearUnit.METER), new Length(90, LinearUnit.METER), true));
        z = MapViewUtilities.getDefaultMapView(f).getZoom().getValue();
        assertTrue(z >= 50 && z <= 90, "" + z);
        ZoomVisibilityConstraint c = new ZoomVisibilityConstraint(null, new Length(100000, LinearUnit.METER), true);
        f = new FeatureLayer(t(new AttributeDefinition("g", true), null, new Envelope(d(0, 0), d(2, 2), W)), "f");
        f.getVisibilityConstraints().add(c);
        MapViewUtilities.getDefaultMapView(f);
        // Computing the default view leaves the constraint's own maximum zoom unchanged.
        assertEquals(100000, c.getMaxZoom().getValue(), 0);
    }
}
