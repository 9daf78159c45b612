/*
 * Stand-in for org.ksoap2.SoapEnvelope of ksoap2-android, which no package registry serves.
 * Written from the app's callers: the SOAP version constants and the envelope frame (namespaces,
 * Header, Body, Fault) that HttpTransportSE writes and reads; SoapSerializationEnvelope fills the
 * body.
 */
package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Writes the request as one string and reads the reply from a stream with a DOM parser, where
 * ksoap2 writes into an XmlSerializer and reads from an XmlPullParser.
 */
public class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
    public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";

    /** The parsed reply body: a SoapObject, a SoapPrimitive or a SoapFault. */
    public Object bodyIn;
    /** The request body, set by setOutputSoapObject. */
    public Object bodyOut;
    public int version;
    public String env;
    public String enc;
    public String xsi;
    public String xsd;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER10) {
            xsi = XSI1999;
            xsd = XSD1999;
        } else {
            xsi = XSI;
            xsd = XSD;
        }
        if (version < VER12) {
            enc = ENC;
            env = ENV;
        } else {
            enc = ENC2003;
            env = ENV2003;
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The whole request document, as HttpTransportSE posts it. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
                .append("\" xmlns:c=\"").append(enc).append("\" xmlns:v=\"").append(env).append("\">");
        // Always empty, since this stub keeps no outgoing headers, unlike ksoap2, which writes
        // headerOut here.
        xml.append("<v:Header />");
        xml.append("<v:Body>");
        writeBody(xml);
        xml.append("</v:Body>");
        xml.append("</v:Envelope>");
        return xml.toString();
    }

    /** Writes the content of the Body element; SoapSerializationEnvelope writes bodyOut here. */
    protected void writeBody(StringBuilder xml) {
        if (bodyOut != null) {
            // Writes the text of bodyOut, escaped, where ksoap2's base envelope writes bodyOut as
            // an XML element tree.
            xml.append(escape(bodyOut.toString()));
        }
    }

    /**
     * Reads a reply document. A Fault in the Body becomes a SoapFault in bodyIn; any other Body
     * content is read by parseBody.
     */
    public void parse(InputStream in) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Reply is not a SOAP envelope: " + e.getMessage(), e);
        }
        Element envelope = document.getDocumentElement();
        if (!"Envelope".equals(envelope.getLocalName())) {
            throw new IOException("Reply is not a SOAP envelope: root element " + envelope.getNodeName());
        }
        // Only the Body is looked for, so a Header in the reply is skipped, where ksoap2 reads it
        // into headerIn.
        Element body = null;
        for (Node node = envelope.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "Body".equals(node.getLocalName())) {
                body = (Element) node;
            }
        }
        if (body == null) {
            throw new IOException("Reply has no SOAP Body");
        }
        bodyIn = null;
        for (Node node = body.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "Fault".equals(node.getLocalName())) {
                bodyIn = readFault((Element) node);
                return;
            }
        }
        parseBody(body);
    }

    /** Reads the content of the Body element into bodyIn. */
    protected void parseBody(Element body) {
        // Keeps only the text of the Body, where ksoap2's base envelope keeps the parsed element
        // tree.
        bodyIn = body.getTextContent();
    }

    private SoapFault readFault(Element fault) {
        SoapFault soapFault = new SoapFault();
        for (Node node = fault.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            String name = node.getLocalName();
            String text = node.getTextContent().trim();
            if ("faultcode".equals(name) || "Code".equals(name)) {
                soapFault.faultcode = text;
            } else if ("faultstring".equals(name) || "Reason".equals(name)) {
                soapFault.faultstring = text;
            } else if ("faultactor".equals(name) || "Role".equals(name)) {
                soapFault.faultactor = text;
            } else if ("detail".equals(name) || "Detail".equals(name)) {
                soapFault.detail = text;
            }
        }
        return soapFault;
    }

    protected static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
