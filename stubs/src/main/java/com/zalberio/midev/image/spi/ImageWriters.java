// Stand-in for the SDK's image writer registry: asks javax.imageio.
package com.zalberio.midev.image.spi;

import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Lists the image formats that can be written.
 */
public final class ImageWriters
{
    private ImageWriters()
    {
    }

    /**
     * Returns the MIME types javax.imageio can write, distinct and sorted.
     * @return an unmodifiable list of MIME types.
     */
    public static List<String> getSupportedMIMETypes()
    {
        return Arrays.stream(ImageIO.getWriterMIMETypes()).distinct().sorted().toList();
    }
}
