// Stand-in for the imaging SDK's annotation file codec, in the stand-in's own plain XML: <annotations><object page="1" kind="rectangle|text|redaction" x=".." y=".." width=".." height="..">text</object></annotations>, bounds in points from the page's top left corner.
package belvira.annotations.engine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import belvira.RasterException;

public final class AnnCodecs {
    private AnnCodecs() {
    }

    public static List<AnnObject> load(File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(file);
            List<AnnObject> result = new ArrayList<AnnObject>();
            NodeList nodes = document.getElementsByTagName("object");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String text = e.getTextContent();
                result.add(new AnnObject(Integer.parseInt(e.getAttribute("page")), e.getAttribute("kind"),
                        Double.parseDouble(e.getAttribute("x")), Double.parseDouble(e.getAttribute("y")),
                        Double.parseDouble(e.getAttribute("width")), Double.parseDouble(e.getAttribute("height")),
                        text.isEmpty() ? null : text));
            }
            return result;
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
    }

    public static void save(List<AnnObject> objects, File file) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("annotations");
            document.appendChild(root);
            for (AnnObject object : objects) {
                Element e = document.createElement("object");
                e.setAttribute("page", Integer.toString(object.getPageNumber()));
                e.setAttribute("kind", object.getKind());
                e.setAttribute("x", Double.toString(object.getX()));
                e.setAttribute("y", Double.toString(object.getY()));
                e.setAttribute("width", Double.toString(object.getWidth()));
                e.setAttribute("height", Double.toString(object.getHeight()));
                if (object.getText() != null) {
                    e.setTextContent(object.getText());
                }
                root.appendChild(e);
            }
            java.nio.file.Files.write(file.toPath(), AnnXmlHelper.toXml(document).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (RasterException ex) {
            throw ex;
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
    }
}
