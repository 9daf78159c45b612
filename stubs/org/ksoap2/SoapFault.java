/*
 * Stand-in for org.ksoap2.SoapFault of ksoap2-android, which no package registry serves: the Fault
 * element of a SOAP reply, thrown by SoapSerializationEnvelope.getResponse.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    public String detail;

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
