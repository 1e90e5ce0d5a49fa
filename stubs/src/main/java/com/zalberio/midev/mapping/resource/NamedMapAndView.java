// Stand-in for the SDK's named map and view: a map resource with its layers and view.
package com.zalberio.midev.mapping.resource;

import com.zalberio.midev.feature.MapView;
import com.zalberio.midev.mapping.Map;
import com.zalberio.midev.mapping.MapAndView;
import com.zalberio.midev.repository.Resource;
import com.zalberio.midev.repository.ResourceReader;
import com.zalberio.midev.tabledepot.TableDepot;
import com.zalberio.midev.unit.PaperDimension;
import com.zalberio.midev.unit.PaperUnit;
import com.zalberio.midev.xml.read.IXmlReader;

import org.w3c.dom.Element;

/**
 * A map and its view, as stored in the repository.
 */
public class NamedMapAndView extends MapAndView implements Resource
{
    /**
     * Constructor of an empty one, filled by read.
     */
    public NamedMapAndView()
    {
        super(null, null);
    }

    /**
     * Fills this from a document: a NamedMapAndView element with a name, a View element
     * (see ResourceReader.readBounds) and its layers in order.
     * @param reader the document.
     * @param depot opens the tables the layers refer to.
     * @return this.
     */
    public NamedMapAndView read(IXmlReader reader, TableDepot depot)
    {
        Element root = reader.getRootElement();
        Map map = new Map();
        map.setName(root.getAttribute("name"));
        map.getLayers().addAll(ResourceReader.readLayers(root, depot));
        Element view = (Element) root.getElementsByTagName("View").item(0);
        PaperDimension paper = new PaperDimension(Double.parseDouble(view.getAttribute("width")),
                Double.parseDouble(view.getAttribute("height")), PaperUnit.PIXEL);
        set(map, new MapView(ResourceReader.readBounds(view), paper));
        return this;
    }
}
