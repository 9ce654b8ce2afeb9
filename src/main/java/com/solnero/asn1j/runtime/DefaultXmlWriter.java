/*
 * Final subclass of XmlWriter adding no members; it builds compact writers.
 */
package com.solnero.asn1j.runtime;

public final class DefaultXmlWriter extends XmlWriter {}
