package com.solnero.asn1j.runtime;

/**
 * Marker interface for XML output sinks.
 */
public interface XmlSink {

}
