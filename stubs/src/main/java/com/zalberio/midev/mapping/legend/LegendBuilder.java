// Stand-in for the SDK renderer's legend builder, a plain one: one blank swatch a layer.
package com.zalberio.midev.mapping.legend;

import com.zalberio.midev.mapping.IGroupLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.unit.PaperDimension;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the legends of layers.
 */
public final class LegendBuilder
{
    private LegendBuilder()
    {
    }

    /**
     * @param layer the layer; a group gives its members' legends in turn.
     * @param size the swatch size in pixels.
     * @param resolution the resolution in DPI.
     * @param ignoreLegendRowOverrideVisibility whether row visibility overrides are ignored; the
     *            swatches here have no rows.
     * @return one legend a layer.
     */
    public static List<LegendData> buildLegends(ILayer layer, PaperDimension size, int resolution, boolean ignoreLegendRowOverrideVisibility)
    {
        List<LegendData> legends = new ArrayList<>();
        if (layer instanceof IGroupLayer)
        {
            for (ILayer member : ((IGroupLayer) layer).getGroupLayerList())
            {
                legends.addAll(buildLegends(member, size, resolution, ignoreLegendRowOverrideVisibility));
            }
        }
        else
        {
            BufferedImage swatch = new BufferedImage((int) Math.round(size.getWidth()), (int) Math.round(size.getHeight()), BufferedImage.TYPE_INT_ARGB);
            legends.add(new LegendData(layer.getLayerId(), swatch, resolution));
        }
        return legends;
    }
}
