/*
 * Marker interface declaring no methods. Implementers define read and write themselves.
 */
package com.autonavi.link.transmit.inter;

public interface TransmitConnection {
}
