/*
 * Stand-in (stubs/) for ksoap2's SoapEnvelope, which no registry serves: the body that came back
 * (SOAP 1.1 only).
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The first element of the answer's Body, once a call has returned. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
