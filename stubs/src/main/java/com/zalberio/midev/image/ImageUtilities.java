// Stand-in for the SDK's image encoder: writes an image through javax.imageio (the resolution is not recorded).
package com.zalberio.midev.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Image encoding helpers.
 */
public final class ImageUtilities
{
    private ImageUtilities()
    {
    }

    /**
     * Encodes an image to a stream; the stream is not closed.
     * @param image the image.
     * @param out the stream to write to.
     * @param mimeType the format's MIME type.
     * @param resolution the resolution in dots per inch, not recorded by this stand-in.
     * @throws IOException if no writer exists for the type or writing fails.
     */
    public static void write(RenderedImage image, OutputStream out, String mimeType, int resolution) throws IOException
    {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByMIMEType(mimeType);
        if (!writers.hasNext())
        {
            throw new IOException("No image writer for " + mimeType);
        }
        ImageWriter writer = writers.next();

        RenderedImage img = image;
        if (!writer.getOriginatingProvider().canEncodeImage(image))
        {
            img = toRgb(image);
        }

        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try
        {
            writer.setOutput(ios);
            writer.write(img);
        }
        finally
        {
            writer.dispose();
            ios.close();
        }
    }

    private static BufferedImage toRgb(RenderedImage image)
    {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        try
        {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
            g.drawRenderedImage(image, new AffineTransform());
        }
        finally
        {
            g.dispose();
        }
        return rgb;
    }
}
