// Stand-in for the SDK's style interface.
package com.zalberio.midev.style;

import java.awt.Color;

/**
 * A drawing style.
 */
public interface IStyle
{
    /**
     * @return the colour areas are filled with.
     */
    Color getFillColor();
}
