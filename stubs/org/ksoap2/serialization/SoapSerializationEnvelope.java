/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of ksoap2-android, which no
 * package registry serves. Writes the request SoapObject into the Body (.NET style when dotNet is
 * set: the method element carries the service namespace as default namespace and no type
 * attributes; otherwise prefixed, with xsi types) and reads the reply Body the way ksoap2 does
 * without type mappings: an element with child elements becomes a SoapObject, one with text a
 * SoapPrimitive, an empty one a SoapObject named "anyType", a nil one null.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The reply's content: null for an empty reply, its only property when it has one, else a
     * Vector of all of them. A Fault is thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn == null) {
            return null;
        }
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response.getPropertyCount() == 0) {
            return null;
        } else if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        Vector<Object> properties = new Vector<>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            properties.add(response.getProperty(i));
        }
        return properties;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(xml);
            return;
        }
        SoapObject request = (SoapObject) bodyOut;
        if (dotNet) {
            xml.append("<").append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
            writeProperties(request, xml);
            xml.append("</").append(request.name).append(">");
        } else {
            xml.append("<n0:").append(request.name).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
                    .append(escape(request.namespace)).append("\">");
            writeProperties(request, xml);
            xml.append("</n0:").append(request.name).append(">");
        }
    }

    private void writeProperties(SoapObject object, StringBuilder xml) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.propertyNames.get(i);
            Object value = object.propertyValues.get(i);
            xml.append("<").append(name);
            if (value == null) {
                xml.append(" i:nil=\"true\" />");
                continue;
            }
            if (value instanceof SoapObject) {
                xml.append(">");
                writeProperties((SoapObject) value, xml);
            } else {
                // Any value that is not a SoapObject is written through toString and typed as
                // string unless it is an Integer, Long or Boolean, whereas ksoap2 throws a "Cannot
                // serialize" error for a class it has no mapping for.
                if (!dotNet) {
                    xml.append(" i:type=\"d:").append(typeName(value)).append("\"");
                }
                xml.append(">").append(escape(value.toString()));
            }
            xml.append("</").append(name).append(">");
        }
    }

    private static String typeName(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        }
        return "string";
    }

    @Override
    protected void parseBody(Element body) {
        for (Element element : childElements(body)) {
            String root = element.getAttributeNS(enc, "root");
            Object value = read(element, element.getNamespaceURI(), element.getLocalName());
            if ("1".equals(root) || bodyIn == null) {
                bodyIn = value;
            }
        }
    }

    /**
     * The href and id attributes are never read, so multiRef replies are not resolved: an element
     * that points elsewhere by href comes back as an empty SoapObject, where ksoap2 puts the
     * referenced element's value in its place.
     */
    private Object read(Element element, String namespace, String name) {
        String nil = element.getAttributeNS(xsi, "nil");
        if (nil.isEmpty()) {
            nil = element.getAttributeNS(xsi, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            return null;
        }
        String type = element.getAttributeNS(xsi, "type");
        if (!type.isEmpty()) {
            int colon = type.indexOf(':');
            name = type.substring(colon + 1);
            namespace = element.lookupNamespaceURI(colon < 0 ? null : type.substring(0, colon));
        } else if (name == null) {
            namespace = xsd;
            name = "anyType";
        }
        List<Element> children = childElements(element);
        if (children.isEmpty()) {
            String text = element.getTextContent();
            if (text.isEmpty()) {
                return new SoapObject(namespace, name);
            }
            return new SoapPrimitive(namespace, name, text);
        }
        SoapObject object = new SoapObject(namespace, name);
        for (Element child : children) {
            object.addProperty(child.getLocalName(), read(child, null, null));
        }
        return object;
    }

    private static List<Element> childElements(Element parent) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                children.add((Element) node);
            }
        }
        return children;
    }
}
