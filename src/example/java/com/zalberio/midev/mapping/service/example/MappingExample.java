/*
 * Exercises one MappingService from start to finish. It builds settings whose image cache lives in
 * a fresh temporary folder, lists the named maps and loads "/maps/world". It then renders that map
 * twice: once as bytes written to a PNG file, and once into the cache, where only a URL comes
 * back. Each zoom or pan returns a RenderedMap whose MapView feeds the next step, so the pan
 * starts from the zoomed view rather than the original one. Layer legends are printed last, and
 * the service is disposed.
 */
package com.zalberio.midev.mapping.service.example;

import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.mapping.IMapAndView;
import com.zalberio.midev.mapping.configuration.MappingConfiguration;
import com.zalberio.midev.mapping.legend.LegendData;
import com.zalberio.midev.mapping.service.MappingService;
import com.zalberio.midev.mapping.service.RenderedMap;
import com.zalberio.midev.service.mapping.configuration.Configuration;
import com.zalberio.midev.unit.PaperDimension;
import com.zalberio.midev.unit.PaperUnit;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A caller of the mapping service: lists, fetches, renders, zooms, pans a named map and prints
 * its legends. Run it with the system property midev.repository naming a repository folder.
 */
public final class MappingExample
{
    /**
     * @param args unused.
     * @throws Exception when a step fails.
     */
    public static void main(String[] args) throws Exception
    {
        Path work = Files.createTempDirectory("mapping-example");
        Configuration definition = new Configuration();
        // Cached images expire after 600 seconds and the folder is scanned every 60 seconds; a
        // cached render's URL is this base URL followed by the cached file name.
        definition.setImageCache(new Configuration.ImageCache(work.resolve("cache").toString(), "http://localhost/images/", 600, 60));
        MappingService service = new MappingService(new MappingConfiguration(definition));

        System.out.println("Named maps: " + service.listNamedMaps());
        IMapAndView world = service.getNamedMap("/maps/world");
        MapView view = world.getMapView();

        File png = work.resolve("world.png").toFile();
        // Passing true returns the encoded image bytes in the RenderedMap; passing false, as on
        // the next line, writes the image into the cache folder and returns only its URL.
        Files.write(png.toPath(), service.renderMap(view, world.getMap(), "image/png", true).getImage());
        System.out.println("Rendered to " + png + " (" + png.length() + " bytes)");
        System.out.println("Rendered into the cache: " + service.renderMap(view, world.getMap(), "image/png", false).getImageURL());

        RenderedMap zoomed = service.zoomMapByScale(view, world.getMap(), 50000000, "image/png", true);
        System.out.println("Zoomed to a width of " + zoomed.getMapView().getZoom().getValue() + " m");
        // Dragging from pixel (200, 100) to pixel (100, 100) moves the content 100 pixels toward
        // smaller x, so the center moves toward larger x by 100 pixels' worth of map distance at
        // the zoomed scale.
        RenderedMap panned = service.panMapByXY(zoomed.getMapView(), world.getMap(), new DirectPosition(200, 100), new DirectPosition(100, 100), "image/png", true);
        DirectPosition center = panned.getMapView().getCenter().getDirectPosition();
        System.out.println("Panned to the center " + center.getX() + ", " + center.getY());

        // A null resolution makes the legends use the configured map resolution, which is 96 dpi
        // here because it is never set.
        for (LegendData legend : service.getMapLegends(world.getMap(), new PaperDimension(16, 16, PaperUnit.PIXEL), null, false))
        {
            System.out.println("Legend of " + legend.getLayerId() + ": " + legend.getImage().getWidth() + "x" + legend.getImage().getHeight());
        }

        // Disposing stops the periodic scan that deletes expired images from the cache folder.
        service.dispose();
    }
}
