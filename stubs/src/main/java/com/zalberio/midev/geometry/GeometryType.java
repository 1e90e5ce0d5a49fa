// Stand-in for the SDK's geometry types: the one curve type used.
package com.zalberio.midev.geometry;

/**
 * Kinds of curve.
 */
public enum GeometryType
{
    /** A curve of straight segments. */
    LINE_STRING
}
