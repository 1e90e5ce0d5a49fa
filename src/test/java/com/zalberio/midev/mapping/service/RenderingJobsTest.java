/*
 * Tests MappingService rendering against the named repository maps: image encoding, backgrounds,
 * the image cache and its cleaner, overlays, legends and coordinate-system checks. Helpers build a
 * cache-backed service over a temporary folder, decode rendered bytes with ImageIO and compare
 * each image's size with the view's paper dimension in pixels. Tests that start a cached service
 * dispose it, so its cleaner does not keep running after the test.
 */
package com.zalberio.midev.mapping.service;

import static org.junit.jupiter.api.Assertions.*;

import com.zalberio.midev.configuration.IConfigurationManager;
import com.zalberio.midev.configuration.SimpleConfigurationManager;
import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.mapping.*;
import com.zalberio.midev.mapping.configuration.IMappingConfiguration;
import com.zalberio.midev.mapping.configuration.MappingConfiguration;
import com.zalberio.midev.mapping.labeling.LabelLayer;
import com.zalberio.midev.mapping.layers.bar.BarLayer;
import com.zalberio.midev.mapping.layers.linechart.LineChartLayer;
import com.zalberio.midev.mapping.layers.linelinkage.LineLinkageLayer;
import com.zalberio.midev.mapping.legend.LegendData;
import com.zalberio.midev.service.mapping.configuration.Configuration;
import com.zalberio.midev.style.StyleFactory;
import com.zalberio.midev.unit.LinearUnit;
import com.zalberio.midev.unit.PaperDimension;
import com.zalberio.midev.unit.PaperUnit;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.zalberio.midev.coordsys.CoordSysConstants.longLatWGS84;

class RenderingJobsTest
{
    private static final String W = "/maps/world";
    private static final String PNG = "image/png";
    /**
     * Legend size used by the legend tests; each legend image is asserted to be exactly 20 by 10
     * pixels.
     */
    private static final PaperDimension D = new PaperDimension(20, 10, PaperUnit.PIXEL);

    @TempDir
    Path dir;

    /**
     * The 1-second scan interval lets the cleaner test watch a deletion within a short sleep;
     * expire is the file age in seconds.
     */
    private static MappingService cached(Path d, long expire)
    {
        Configuration c = new Configuration();
        c.setImageCache(new Configuration.ImageCache(d.toString(), "http://host/img/", expire, 1));
        return new MappingService(new MappingConfiguration(c));
    }

    private static BufferedImage read(byte[] b) throws Exception
    {
        return ImageIO.read(new ByteArrayInputStream(b));
    }

    private static void size(MapView v, BufferedImage i)
    {
        assertEquals(v.getPaperDimension().getWidth(), i.getWidth());
        assertEquals(v.getPaperDimension().getHeight(), i.getHeight());
    }

    /**
     * Uses the static renderMap, which needs no service instance, and returns the ARGB value of
     * the top-left pixel of the decoded image.
     */
    private static int px(MapView v, IMap m, String mime) throws Exception
    {
        return read(MappingService.renderMap(v, m, mime).getImage()).getRGB(0, 0);
    }

    private static List<String> ids(List<LegendData> l)
    {
        return l.stream().map(LegendData::getLayerId).toList();
    }

    /**
     * Stores a one-byte file named "x" and backdates it by 60 seconds, so with an expiry of 1
     * second it is already stale at the next scan.
     */
    private static File old(MappingService s)
    {
        s.putImageIntoCache("x", new byte[1]);
        File f = new File(s.getImagesDirectory(), "x");
        f.setLastModified(System.currentTimeMillis() - 60000);
        return f;
    }

    @Test
    void startsFromEachConstructor()
    {
        Configuration c = new Configuration();
        IMappingConfiguration mc = new MappingConfiguration(c);
        for (MappingService s : List.of(new MappingService(), new MappingService(mc),
                new MappingService(new SimpleConfigurationManager<>(mc))))
        {
            // All three constructors give the default 96 dpi, no cache folder and the same
            // repository maps.
            assertEquals(96, s.getMapResolution());
            assertNull(s.getImagesDirectory());
            assertNotNull(s.getNamedMap(W).getMap());
        }
        // MappingConfiguration reads the definition on each call, so a change made after wrapping
        // is seen by a service created afterwards.
        c.setMapResolution(120);
        assertEquals(120, new MappingService(mc).getMapResolution());
        // The casts pick the constructor overload; a null configuration or a null manager is
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> new MappingService((IMappingConfiguration) null));
        assertThrows(IllegalArgumentException.class,
                () -> new MappingService((IConfigurationManager<IMappingConfiguration>) null));
        MappingService s = cached(dir, 60);
        assertEquals(dir.toFile(), s.getImagesDirectory());
        s.dispose();
    }

    @Test
    void listsWritableMimeTypesOnce()
    {
        MappingService s = new MappingService();
        List<String> t = s.listMapImageMimeTypes(), io = List.of(ImageIO.getWriterMIMETypes());
        // The MIME types match ImageIO's writer types in both directions, and the same list
        // instance is returned on a second call.
        assertTrue(t.containsAll(List.of(PNG, "image/jpeg")) && t.containsAll(io) && io.containsAll(t));
        assertSame(t, s.listMapImageMimeTypes());
    }

    @Test
    void rendersMapToImageBytes() throws Exception
    {
        MappingService s = new MappingService();
        IMapAndView a = s.getNamedMap(W);
        RenderedMap r = s.renderMap(a.getMapView(), a.getMap(), PNG, true);
        BufferedImage i = read(r.getImage());
        size(a.getMapView(), i);
        // Shifting right by 24 extracts the alpha byte; 0 shows that a PNG render leaves the
        // default background transparent even though the background style's fill is white.
        assertEquals(0, i.getRGB(0, 0) >>> 24);
        assertNull(r.getImageURL());
    }

    @Test
    void backgroundsAndUnknownMimeType() throws Exception
    {
        MappingService s = new MappingService();
        IMapAndView a = s.getNamedMap(W);
        IMap m = a.getMap();
        BufferedImage i = read(MappingService.renderMap(a.getMapView(), m, "image/jpeg").getImage());
        size(a.getMapView(), i);
        // JPEG carries no alpha, and the default background decodes as opaque white.
        assertEquals(0xFFFFFFFF, i.getRGB(0, 0));
        assertEquals(Color.WHITE, a.getMapView().getDisplayOptions().getBackgroundStyle().getFillColor());
        MapView v = s.getNamedMap(W).getMapView();
        assertEquals(0, px(v, m, PNG) >>> 24);
        v.getDisplayOptions().setBackgroundStyle(StyleFactory.createAreaStyle(Color.RED, null, null));
        assertEquals(0xFFFF0000, px(v, m, PNG));
        // With a red background the JPEG corner is no longer white; exact red is not asserted
        // because JPEG compression can change pixel values.
        assertNotEquals(0xFFFFFFFF, px(v, m, "image/jpeg"));
        // An unknown MIME type fails in both the static and the instance render.
        assertThrows(MappingRuntimeException.class, () -> MappingService.renderMap(v, m, "image/x-none"));
        assertThrows(MappingRuntimeException.class, () -> s.renderMap(v, m, "image/x-none", true));
    }

    @Test
    void rendersIntoCacheAndReadsBack() throws Exception
    {
        MappingService s = cached(dir, 60);
        IMapAndView a = s.getNamedMap(W);
        // Rendering with false writes exactly one file into the cache folder, and the returned URL
        // is the base URL plus that file's name.
        RenderedMap r = s.renderMap(a.getMapView(), a.getMap(), PNG, false);
        File[] f = dir.toFile().listFiles();
        assertEquals(1, f.length);
        assertEquals("http://host/img/" + f[0].getName(), r.getImageURL());
        byte[] b = s.getImageFromCache(f[0].getName());
        assertArrayEquals(Files.readAllBytes(f[0].toPath()), b);
        size(a.getMapView(), read(b));
        s.putImageIntoCache("k", new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, s.getImageFromCache("k"));
        s.dispose();
    }

    @Test
    void cleanerDeletesExpiredUntilDisposedAndNoCacheFails() throws Exception
    {
        // Both services expire files after 1 second. The second service is disposed before its
        // file is backdated, so its cleaner never removes that file. The 2.5-second sleep covers
        // at least two 1-second scans of the live service.
        MappingService live = cached(dir.resolve("a"), 1), stopped = cached(dir.resolve("b"), 1);
        stopped.dispose();
        File gone = old(live), kept = old(stopped);
        Thread.sleep(2500);
        live.dispose();
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        MappingService s = new MappingService();
        IMapAndView a = s.getNamedMap(W);
        // A service without an image cache cannot render into the cache and says so in its
        // message.
        assertTrue(assertThrows(MappingRuntimeException.class,
                () -> s.renderMap(a.getMapView(), a.getMap(), PNG, false))
                .getMessage().startsWith("Local image cache is disabled"));
    }

    @Test
    void rendersNamedMap() throws Exception
    {
        MappingService s = new MappingService();
        MapView v = s.getNamedMap(W).getMapView();
        size(v, read(s.renderNamedMap(v, W, PNG, true).getImage()));
        // The two-argument form returns a decoded image directly rather than a RenderedMap.
        size(v, s.renderNamedMap(v, W));
    }

    @Test
    void overlaysComeFirstInOrder() throws Exception
    {
        MappingService s = new MappingService();
        IMapAndView a = s.getNamedMap(W);
        ILayer x = s.getNamedLayer("/layers/cities"), y = s.getNamedLayer("/layers/links");
        List<ILayer> e = new ArrayList<>(List.of(x, y));
        e.addAll(a.getMap().getLayers());
        // The overlay layers are inserted at the front of the map's own layer list in the given
        // order; the assertion checks the map itself, so the call changes the map.
        RenderedMap r = s.renderNamedMapWithOverlay(a.getMapView(), a.getMap(), List.of(x, y), PNG, true);
        assertEquals(e, a.getMap().getLayers());
        size(a.getMapView(), read(r.getImage()));
    }

    @Test
    void legendsOfListedLayers()
    {
        MappingService s = new MappingService();
        List<LegendData> l = s.getNamedMapLegends(W, D, 150, false);
        // Only these three layer ids receive legends, in this order; each legend uses the
        // requested 150 dpi and the 20x10 size.
        assertEquals(List.of("cities", "population", "relief"), ids(l));
        for (LegendData d : l)
        {
            assertEquals(20, d.getImage().getWidth());
            assertEquals(10, d.getImage().getHeight());
            assertEquals(150, d.getResolution());
        }
    }

    @Test
    void legendLayerKindsAndConfiguredResolution()
    {
        Configuration c = new Configuration();
        c.setMapResolution(120);
        MappingService s = new MappingService(new MappingConfiguration(c));
        // A null resolution falls back to the configured 120 dpi; the third legend is checked.
        assertEquals(120, s.getNamedMapLegends(W, D, null, true).get(2).getResolution());
        Map m = new Map();
        m.getLayers().addAll(List.of(new BarLayer("b", null), new LabelLayer("l", List.of()),
                new LineChartLayer("c", null), new GraduatedSymbolLayer("g", null), new LineLinkageLayer("k", null)));
        List<LegendData> l = s.getMapLegends(m, D, null, false);
        // Of the five layer kinds added, the label layer "l" gets no legend, and the others keep
        // their insertion order.
        assertEquals(List.of("b", "c", "g", "k"), ids(l));
        assertEquals(120, l.get(0).getResolution());
        IMap w = s.getNamedMap(W).getMap();
        assertEquals(List.of("cities", "population", "relief"), ids(s.getMapLegends(w, D, 72, false)));
    }

    @Test
    void rasterLayerNeedsSameCoordSys()
    {
        MappingService s = new MappingService();
        ILayer r = s.getNamedMap("/maps/relief").getMap().getLayers().get(0);
        CoordSys planar = new CoordSys(LinearUnit.METER, new Rectangle2D.Double(0, 0, 1e6, 1e6));
        // The raster layer of "/maps/relief" can be rendered in a planar metre coordinate system
        // but not in long/lat WGS84.
        assertFalse(s.isRenderableWithCoordSys(r, longLatWGS84));
        assertTrue(s.isRenderableWithCoordSys(r, planar));
    }

    @Test
    void renderableBranches()
    {
        MappingService s = new MappingService();
        IFeatureLayer r = (IFeatureLayer) s.getNamedMap("/maps/relief").getMap().getLayers().get(0);
        List<ILayer> w = s.getNamedMap(W).getMap().getLayers();
        Map m = new Map();
        m.getLayers().addAll(w.subList(0, 2));
        assertTrue(s.isRenderableWithCoordSys(w.get(0), longLatWGS84));
        assertTrue(s.isRenderableWithCoordSys(m, longLatWGS84));
        m.getLayers().add(r);
        // A map is renderable only when all of its layers are; adding the raster layer makes the
        // whole map fail the check.
        assertFalse(s.isRenderableWithCoordSys(m, longLatWGS84));
        // The table overload takes a column name: "raster" fails the WGS84 check and "none" passes
        // it.
        assertFalse(s.isRenderableWithCoordSys(r.getTable(), "raster", longLatWGS84));
        assertTrue(s.isRenderableWithCoordSys(r.getTable(), "none", longLatWGS84));
    }
}
