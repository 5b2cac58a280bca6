// Stand-in for the imaging SDK's XML helpers: child lookup, attribute setting and serialising a DOM document to text.
package belvira.annotations.engine;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import belvira.RasterException;

public final class AnnXmlHelper {
    private AnnXmlHelper() {
    }

    /** The first child element of parent named name (local name or node name), or null. */
    public static Element getFirstMatchingChild(Document document, String name, Node parent) {
        if (parent == null) {
            return null;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE
                    && (name.equals(child.getLocalName()) || name.equals(child.getNodeName()))) {
                return (Element) child;
            }
        }
        return null;
    }

    public static void setAttributeValue(Element element, String name, String value) {
        element.setAttribute(name, value);
    }

    public static String toXml(Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
    }
}
