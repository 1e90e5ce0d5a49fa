// Stand-in for the SDK's XML reader, over javax.xml.
package com.zalberio.midev.xml.read;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads a document from a stream.
 */
public class XmlReaderImpl implements IXmlReader
{
    private final InputStream m_in;
    private final Element m_root;

    /**
     * Constructor; parses the whole document.
     * @param in the stream, closed by close.
     * @param namespaceAware whether the parser is namespace aware.
     * @throws XmlReaderException when the document is malformed.
     */
    public XmlReaderImpl(InputStream in, boolean namespaceAware)
    {
        m_in = in;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(namespaceAware);
            m_root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        catch (SAXException | IOException | ParserConfigurationException exp)
        {
            throw new XmlReaderException(exp.getMessage(), exp);
        }
    }

    @Override
    public Element getRootElement()
    {
        return m_root;
    }

    @Override
    public void close()
    {
        try
        {
            m_in.close();
        }
        catch (IOException exp)
        {
            throw new XmlReaderException(exp.getMessage(), exp);
        }
    }
}
