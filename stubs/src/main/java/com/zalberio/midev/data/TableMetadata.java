// Stand-in for the SDK's table metadata: columns, stored default views and data envelopes.
package com.zalberio.midev.data;

import com.zalberio.midev.feature.AttributeDefinitions;
import com.zalberio.midev.geometry.Envelope;

import java.util.Map;

/**
 * What a table holds.
 */
public class TableMetadata
{
    private final AttributeDefinitions m_attributeDefinitions;
    private final Map<String, Envelope> m_defaultViews;
    private final Map<String, Envelope> m_envelopes;

    /**
     * Constructor
     * @param attributeDefinitions the columns.
     * @param defaultViews the stored default view of each column that has one.
     * @param envelopes the data envelope of each geometry or raster column.
     */
    public TableMetadata(AttributeDefinitions attributeDefinitions, Map<String, Envelope> defaultViews, Map<String, Envelope> envelopes)
    {
        m_attributeDefinitions = attributeDefinitions;
        m_defaultViews = defaultViews;
        m_envelopes = envelopes;
    }

    /**
     * @return the columns.
     */
    public AttributeDefinitions getAttributeDefinitions()
    {
        return m_attributeDefinitions;
    }

    /**
     * @param column the column name.
     * @return the stored default view of the column, or null.
     */
    public Envelope getDefaultView(String column)
    {
        return m_defaultViews.get(column);
    }

    /**
     * @param column a geometry or raster column.
     * @return the envelope of the column's data; empty when it has none.
     */
    public Envelope getEnvelope(String column)
    {
        return m_envelopes.get(column);
    }
}
