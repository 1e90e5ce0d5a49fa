// Stand-in for the SDK's resource readers: the repository's XML files, one resource a file, typed by
// the root element (NamedTable, NamedMapAndView, Named...Layer, Named...Style).
package com.zalberio.midev.repository;

import com.zalberio.midev.coordsys.CoordSys;
import com.zalberio.midev.coordsys.CoordSysConstants;
import com.zalberio.midev.data.TableMetadata;
import com.zalberio.midev.feature.AttributeDefinition;
import com.zalberio.midev.feature.AttributeDefinitions;
import com.zalberio.midev.feature.RasterAttributeDefinition;
import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.geometry.impl.GeometryFactory;
import com.zalberio.midev.mapping.FeatureLayer;
import com.zalberio.midev.mapping.GraduatedSymbolLayer;
import com.zalberio.midev.mapping.GroupLayer;
import com.zalberio.midev.mapping.ILayer;
import com.zalberio.midev.mapping.Layer;
import com.zalberio.midev.mapping.ZoomVisibilityConstraint;
import com.zalberio.midev.mapping.labeling.FeatureLabelSource;
import com.zalberio.midev.mapping.labeling.ILabelSource;
import com.zalberio.midev.mapping.labeling.LabelInfo;
import com.zalberio.midev.mapping.labeling.LabelLayer;
import com.zalberio.midev.mapping.labeling.LabelProperties;
import com.zalberio.midev.mapping.labeling.LabelSource;
import com.zalberio.midev.mapping.layers.bar.BarLayer;
import com.zalberio.midev.mapping.layers.linechart.LineChartLayer;
import com.zalberio.midev.mapping.layers.linelinkage.LineLinkageLayer;
import com.zalberio.midev.mapping.layers.pie.PieLayer;
import com.zalberio.midev.mapping.resource.NamedMapAndView;
import com.zalberio.midev.style.Style;
import com.zalberio.midev.table.resource.NamedTable;
import com.zalberio.midev.tabledepot.TableDepot;
import com.zalberio.midev.unit.Length;
import com.zalberio.midev.unit.LinearUnit;
import com.zalberio.midev.xml.read.IXmlReader;
import com.zalberio.midev.xml.read.XmlReaderException;
import com.zalberio.midev.xml.read.XmlReaderImpl;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the resources of the repository folder.
 */
public final class ResourceReader
{
    private ResourceReader()
    {
    }

    /**
     * @param root the repository folder.
     * @param path the absolute path of a resource.
     * @param depot opens the tables the resource refers to.
     * @return the resource stored in the file &lt;path&gt;.xml, or null when there is none.
     */
    public static Resource read(File root, String path, TableDepot depot)
    {
        File file = new File(root, path + ".xml");
        if (!file.isFile())
        {
            return null;
        }
        try (IXmlReader reader = open(file))
        {
            Element element = reader.getRootElement();
            String type = element.getTagName();
            if (type.equals("NamedTable"))
            {
                return readTable(path, element);
            }
            if (type.equals("NamedMapAndView"))
            {
                return new NamedMapAndView().read(reader, depot);
            }
            if (type.endsWith("Style"))
            {
                return new Style(Color.decode(element.getAttribute("color")));
            }
            return readLayer(element, depot);
        }
    }

    /**
     * @param file a resource file.
     * @return its type, the name of its root element.
     */
    static String type(File file)
    {
        try (IXmlReader reader = open(file))
        {
            return reader.getRootElement().getTagName();
        }
    }

    private static IXmlReader open(File file)
    {
        try
        {
            return new XmlReaderImpl(new FileInputStream(file), false);
        }
        catch (FileNotFoundException exp)
        {
            throw new UncheckedIOException(exp);
        }
    }

    /**
     * @param parent an element.
     * @param depot opens the tables the layers refer to.
     * @return the layers written as children of parent, in order.
     */
    public static List<ILayer> readLayers(Element parent, TableDepot depot)
    {
        List<ILayer> layers = new ArrayList<>();
        for (Element child : children(parent))
        {
            if (child.getTagName().endsWith("Layer"))
            {
                layers.add(readLayer(child, depot));
            }
        }
        return layers;
    }

    /**
     * @param element a view element: coordsys, bounds="minx miny maxx maxy", width, height in pixels.
     * @return the view's bounds.
     */
    public static Envelope readBounds(Element element)
    {
        return envelope(element.getAttribute("bounds"), new SpatialInfo(coordSys(element.getAttribute("coordsys"))));
    }

    private static Layer readLayer(Element element, TableDepot depot)
    {
        String id = element.getAttribute("id");
        String table = element.getAttribute("table");
        Layer layer;
        switch (element.getTagName())
        {
            case "NamedFeatureLayer":
                layer = new FeatureLayer(depot.getTable(table), id);
                break;
            case "NamedGroupLayer":
                layer = new GroupLayer(id, readLayers(element, depot));
                break;
            case "NamedLabelLayer":
                layer = new LabelLayer(id, readLabelSources(element, depot));
                break;
            case "NamedLineLinkageLayer":
                layer = new LineLinkageLayer(id, depot.getTable(table));
                break;
            case "NamedBarLayer":
                layer = new BarLayer(id, depot.getTable(table));
                break;
            case "NamedPieLayer":
                layer = new PieLayer(id, depot.getTable(table));
                break;
            case "NamedGraduatedSymbolLayer":
                layer = new GraduatedSymbolLayer(id, depot.getTable(table));
                break;
            case "NamedLineChartLayer":
                layer = new LineChartLayer(id, depot.getTable(table));
                break;
            default:
                throw new XmlReaderException("Unknown resource type " + element.getTagName(), null);
        }
        for (Element child : children(element))
        {
            if (child.getTagName().equals("ZoomVisibility"))
            {
                layer.getVisibilityConstraints().add(new ZoomVisibilityConstraint(meters(child, "min"), meters(child, "max"),
                        Boolean.parseBoolean(child.getAttribute("maxInclusive"))));
            }
        }
        return layer;
    }

    private static List<ILabelSource> readLabelSources(Element element, TableDepot depot)
    {
        List<ILabelSource> sources = new ArrayList<>();
        for (Element child : children(element))
        {
            if (child.getTagName().equals("FeatureLabelSource"))
            {
                sources.add(new FeatureLabelSource(depot.getTable(child.getAttribute("table"))));
            }
            else if (child.getTagName().equals("LabelSource"))
            {
                GeometryFactory factory = new GeometryFactory(new SpatialInfo(coordSys(child.getAttribute("coordsys"))));
                LabelSource source = new LabelSource();
                double[] xy = numbers(child.getAttribute("positions"));
                for (int i = 0; i < xy.length; i += 2)
                {
                    source.add(new LabelInfo(new LabelProperties(factory.newPoint(new DirectPosition(xy[i], xy[i + 1])))));
                }
                sources.add(source);
            }
        }
        return sources;
    }

    /**
     * A table: Column elements with a name, and for a geometry or raster column its type, coordsys,
     * positions="x y x y ..." of its data and an optional stored view="minx miny maxx maxy".
     */
    private static NamedTable readTable(String path, Element element)
    {
        AttributeDefinitions definitions = new AttributeDefinitions();
        Map<String, Envelope> views = new HashMap<>();
        Map<String, Envelope> envelopes = new HashMap<>();
        for (Element column : children(element))
        {
            String name = column.getAttribute("name");
            String type = column.getAttribute("type");
            if (type.isEmpty())
            {
                definitions.add(new AttributeDefinition(name, false));
                continue;
            }
            SpatialInfo spatialInfo = new SpatialInfo(coordSys(column.getAttribute("coordsys")));
            definitions.add(type.equals("raster") ? new RasterAttributeDefinition(name, spatialInfo) : new AttributeDefinition(name, true));
            Envelope envelope = new Envelope(spatialInfo);
            double[] xy = numbers(column.getAttribute("positions"));
            for (int i = 0; i < xy.length; i += 2)
            {
                envelope.extend(new DirectPosition(xy[i], xy[i + 1]));
            }
            envelopes.put(name, envelope);
            if (column.hasAttribute("view"))
            {
                views.put(name, envelope(column.getAttribute("view"), spatialInfo));
            }
        }
        return new NamedTable(path, element.getAttribute("id"), new TableMetadata(definitions, views, envelopes));
    }

    /** "longlat", or a planar system: "UNIT minx miny maxx maxy". */
    private static CoordSys coordSys(String text)
    {
        if (text.equals("longlat"))
        {
            return CoordSysConstants.longLatWGS84;
        }
        String[] parts = text.split(" ", 2);
        double[] mbr = numbers(parts[1]);
        return new CoordSys(LinearUnit.valueOf(parts[0]), new Rectangle2D.Double(mbr[0], mbr[1], mbr[2] - mbr[0], mbr[3] - mbr[1]));
    }

    private static Envelope envelope(String text, SpatialInfo spatialInfo)
    {
        double[] v = numbers(text);
        return new Envelope(new DirectPosition(v[0], v[1]), new DirectPosition(v[2], v[3]), spatialInfo);
    }

    private static Length meters(Element element, String attribute)
    {
        return element.hasAttribute(attribute) ? new Length(Double.parseDouble(element.getAttribute(attribute)), LinearUnit.METER) : null;
    }

    private static double[] numbers(String text)
    {
        return text.isBlank() ? new double[0] : Arrays.stream(text.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
    }

    private static List<Element> children(Element parent)
    {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element)
            {
                children.add((Element) node);
            }
        }
        return children;
    }
}
