/*
 * Tests how MappingService and ResourceManager list and load named resources from the repository
 * folder given by the midev.repository system property. The tests cover tenant narrowing through
 * midev.repository.tenant, turning maps, tables and layers into a map with a view, inline XML
 * maps, session release and error messages. Tests that change a system property restore it in a
 * finally block so later tests see the shared repository.
 */
package com.zalberio.midev.mapping.service;

import static org.junit.jupiter.api.Assertions.*;

import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.mapping.IFeatureLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.mapping.IMapAndView;
import com.zalberio.midev.mapping.MappingRuntimeException;
import com.zalberio.midev.mapping.labeling.ILabelLayer;
import com.zalberio.midev.repository.Repository;
import com.zalberio.midev.repository.Session;
import com.zalberio.midev.table.resource.NamedTable;
import com.zalberio.midev.xml.read.XmlReaderException;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RepositoryJobsTest
{
    /**
     * JUnit creates a new test instance for each test method by default, so each test gets its own
     * service and resource manager.
     */
    private final MappingService ms = new MappingService();
    private final ResourceManager rm = new ResourceManager();

    private static List<String> ids(IMapAndView mv)
    {
        return mv.getMap().getLayers().stream().map(ILayer::getLayerId).collect(Collectors.toList());
    }

    private static void msg(String part, Throwable t)
    {
        // The actual message is passed as the failure text, so a mismatch shows what was thrown.
        assertTrue(t.getMessage().contains(part), t.getMessage());
    }

    @Test
    void listsEveryResourceOfTypeSorted() throws Exception
    {
        // Listings are sorted by path and cover the whole repository, including paths under
        // "/tenant".
        assertEquals(List.of("/maps/relief", "/maps/world", "/tenant/maps/local"), ms.listNamedMaps());
        assertEquals(List.of("/layers/cities", "/layers/labels", "/layers/links"), ms.listNamedLayers());
        assertEquals(List.of("/styles/roads", "/styles/sea"), rm.listStyle());
    }

    @Test
    void listsHonourSearchRootThenTenantRoot() throws Exception
    {
        // A search root restricts the listing to paths beneath it.
        assertEquals(List.of("/tenant/maps/local"), rm.listMap("/tenant"));
        assertEquals(List.of("/layers/cities", "/layers/labels", "/layers/links"), rm.listLayer("/layers"));
        assertEquals(List.of(), rm.listStyle("/maps"));
        // With a tenant root set, the no-argument listings and a "/" root see only the tenant
        // subtree. An explicit "/maps" root still returns the maps outside it.
        System.setProperty("midev.repository.tenant", "/tenant");
        try
        {
            assertEquals(List.of("/tenant/maps/local"), ms.listNamedMaps());
            assertEquals(List.of("/tenant/maps/local"), rm.listMap("/"));
            assertEquals(List.of(), ms.listNamedLayers());
            assertEquals(List.of(), rm.listStyle());
            assertEquals(List.of("/maps/relief", "/maps/world"), rm.listMap("/maps"));
        }
        finally
        {
            System.clearProperty("midev.repository.tenant");
        }
    }

    @Test
    void listsMergeTypesInPathOrder(@TempDir Path dir) throws Exception
    {
        // Pairs of a file name and its root element. Feature and label layers both count as
        // layers, and point and area styles both count as styles; each listing is sorted by path,
        // whatever the type.
        String[] f = {"b", "NamedFeatureLayer", "a", "NamedLabelLayer", "d", "NamedPointStyle", "c", "NamedAreaStyle"};
        for (int i = 0; i < f.length; i += 2)
        {
            Files.writeString(dir.resolve(f[i] + ".xml"), "<" + f[i + 1] + "/>");
        }
        // setProperty returns the previous value, which the finally block puts back.
        String repo = System.setProperty("midev.repository", dir.toString());
        try
        {
            assertEquals(List.of("/a", "/b"), ms.listNamedLayers());
            assertEquals(List.of("/c", "/d"), rm.listStyle());
        }
        finally
        {
            System.setProperty("midev.repository", repo);
        }
    }

    @Test
    void getNamedMapByResourceType()
    {
        IMapAndView world = ms.getNamedMap("/maps/world");
        // A map resource keeps its declared layer order, and its view comes from the file,
        // reaching from x -180 to y 90.
        assertEquals(List.of("cities", "city-names", "population", "background"), ids(world));
        Envelope v = world.getMapView().getView();
        assertEquals(-180, v.getMinX(), 1e-9);
        assertEquals(90, v.getMaxY(), 1e-9);

        // A table resource becomes a map with one feature layer over that table. Its view reaches
        // from x -10 to x 30 with a center y of 47.5.
        IMapAndView table = ms.getNamedMap("/tables/cities");
        assertEquals(List.of("cities"), ids(table));
        IFeatureLayer fl = (IFeatureLayer) table.getMap().getLayers().get(0);
        assertEquals("/tables/cities", ((NamedTable) fl.getTable()).getPath());
        v = table.getMapView().getView();
        assertEquals(-10, v.getMinX(), 1e-9);
        assertEquals(30, v.getMaxX(), 1e-9);
        assertEquals(47.5, v.getCenter().getY(), 1e-9);

        // A path without a leading slash is accepted. A single label layer becomes the map, and
        // the view is asserted only to contain the listed label coordinates.
        IMapAndView layer = ms.getNamedMap("layers/labels");
        assertEquals(List.of("labels"), ids(layer));
        assertInstanceOf(ILabelLayer.class, layer.getMap().getLayers().get(0));
        v = layer.getMapView().getView();
        assertTrue(v.getMinX() <= 2.35 && v.getMaxX() >= 13.40 && v.getMinY() <= 48.86 && v.getMaxY() >= 52.52);
    }

    @Test
    void getNamedLayerAndStyle()
    {
        ILayer l = ms.getNamedLayer("/layers/cities");
        assertEquals("cities", l.getLayerId());
        assertEquals("cities", ((NamedTable) ((IFeatureLayer) l).getTable()).getId());
        assertEquals(new Color(0x3060c0), ms.getNamedStyle("/styles/sea").getFillColor());
    }

    @Test
    void readInlineMapLikeRepository()
    {
        // Inline XML is read like a repository map, including resolving the "/tables/cities"
        // reference to a named table.
        IMapAndView mv = ms.readInlineMap("<NamedMapAndView name=\"I\"><View coordsys=\"longlat\" bounds=\"0 0 10 10\""
                + " width=\"10\" height=\"10\"/><NamedFeatureLayer id=\"c\" table=\"/tables/cities\"/></NamedMapAndView>");
        assertEquals(List.of("c"), ids(mv));
        assertEquals("cities", ((NamedTable) ((IFeatureLayer) mv.getMap().getLayers().get(0)).getTable()).getId());
        assertEquals(10, mv.getMapView().getView().getMaxX(), 1e-9);
    }

    @Test
    void releaseClosesOpenSessions()
    {
        // release closes sessions opened before it, so their later reads throw
        // IllegalStateException. A fresh login and later listings still work.
        Session old = Repository.login();
        rm.release();
        assertThrows(IllegalStateException.class, () -> old.getResource("/styles/sea", null));
        try (Session s = Repository.login())
        {
            assertNotNull(s.getResource("/styles/sea", null));
        }
        assertEquals(List.of("/styles/roads", "/styles/sea"), assertDoesNotThrow(() -> rm.listStyle()));
    }

    @Test
    void refusals()
    {
        // A table with nothing to render is refused with this exact message.
        assertEquals("NamedTable is not renderable - /tables/codes",
                assertThrows(MappingRuntimeException.class, () -> ms.getNamedMap("/tables/codes")).getMessage());
        msg("is not a valid Layer type", assertThrows(MappingRuntimeException.class, () -> ms.getNamedLayer("/styles/sea")));
        msg("Named style was not found", assertThrows(MappingRuntimeException.class, () -> ms.getNamedStyle("/styles/none")));
        assertThrows(XmlReaderException.class, () -> ms.readInlineMap("<NamedMapAndView"));
        // With the repository property cleared, listing fails with a message that names the
        // property.
        String repo = System.clearProperty("midev.repository");
        try
        {
            msg("midev.repository", assertThrows(MappingRuntimeException.class, ms::listNamedMaps));
        }
        finally
        {
            System.setProperty("midev.repository", repo);
        }
    }
}
