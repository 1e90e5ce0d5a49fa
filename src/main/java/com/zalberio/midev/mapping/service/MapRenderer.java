/*
 * Renders a map into a buffered image through a canvas built from the map view, then encodes that
 * image in the requested MIME type at the view's map resolution. The result goes either to a new
 * temp file or to a byte array. Both public encoding paths first set the background, then render,
 * then encode. The background step may write a default fill into the caller's view display
 * options, and that fill stays for later calls.
 */
package com.zalberio.midev.mapping.service;

import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.image.ImageUtilities;
import com.zalberio.midev.mapping.IMap;
import com.zalberio.midev.mapping.rendering.BufferedImageMapCanvas;
import com.zalberio.midev.mapping.rendering.Renderer;
import com.zalberio.midev.style.StyleFactory;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class MapRenderer {
    private static final String PREFIX = "map-";
    private static final String SUFFIX = "";

    /**
     * Membership is checked against the lowercased MIME type, so the match ignores case.
     */
    private static final Set<String> TRANSPARENT_MIME_SET = Collections.unmodifiableSet(
            new HashSet<String>(
                    Arrays.asList("image/png", "image/x-png", "image/gif")
            ));

    public static BufferedImage renderMap(IMap map, MapView mapView) throws IOException{

        BufferedImageMapCanvas mapCanvas = new BufferedImageMapCanvas(mapView);
        Renderer renderer = new Renderer(map);
        renderer.render(mapCanvas);
        return mapCanvas.getBufferedImage();
    }

    public static File renderMapToFile(IMap map, MapView mapView, String mimeType, File path) throws IOException {
        setMapBackground(mapView, mimeType);

        // File.createTempFile adds its own random part after this prefix, giving names like
        // "map-<uuid>-<digits>".
        String guid = UUID.randomUUID().toString() + "-";

        // A null path makes createTempFile use the default temporary directory.
        File imageFile = File.createTempFile(PREFIX + guid, SUFFIX, path);

        BufferedImage image = renderMap(map, mapView);

        encodeImageToFile(image, imageFile, mimeType, mapView.getDisplayOptions().getMapResolution());

        return imageFile;
    }

    public static byte[] renderMapToArray(IMap map, MapView mapView, String mimeType) throws IOException {
        setMapBackground(mapView, mimeType);

        BufferedImage image = renderMap(map, mapView);

        return encodeImageToArray(image, mimeType, mapView.getDisplayOptions().getMapResolution());
    }

    private static void encodeImageToFile(RenderedImage image, File imageFile, String mimeType, int resolution) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(imageFile));
            ImageUtilities.write(image, out, mimeType, resolution);
            // Closing inside the try lets a flush or close failure propagate. closeQuietly in
            // finally covers the exception path, and a second close here is harmless.
            out.close();
        }finally {
            IOUtils.closeQuietly(out);
        }
    }

    private static byte[] encodeImageToArray(RenderedImage image, String mimeType, int resolution) throws IOException {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        ImageUtilities.write(image, ostream, mimeType, resolution);
        return ostream.toByteArray();
    }

    private static void setMapBackground(MapView mapView, String mimeType) {
        // if the background style on the map has not been set, and we are not using a transparent image type, set a default background fill
        if (!TRANSPARENT_MIME_SET.contains(mimeType.toLowerCase()) && mapView.getDisplayOptions().getBackgroundStyle() == null) {
            mapView.getDisplayOptions().setBackgroundStyle(StyleFactory.createAreaStyle(null, null, null));
        }
    }
}
