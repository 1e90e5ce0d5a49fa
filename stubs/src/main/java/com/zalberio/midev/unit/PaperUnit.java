// Stand-in for the SDK's paper units: only the pixel is used.
package com.zalberio.midev.unit;

/**
 * A unit of paper (device) size.
 */
public enum PaperUnit
{
    /** A device pixel. */
    PIXEL
}
