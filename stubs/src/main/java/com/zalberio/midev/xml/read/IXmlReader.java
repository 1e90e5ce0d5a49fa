// Stand-in for the SDK's XML reader interface.
package com.zalberio.midev.xml.read;

import org.w3c.dom.Element;

/**
 * A reader of one XML document.
 */
public interface IXmlReader extends AutoCloseable
{
    /**
     * @return the document's root element.
     */
    Element getRootElement();

    @Override
    void close();
}
