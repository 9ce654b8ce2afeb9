package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * Row of the ATTRIBUTE table: an attribute type's OID and a prototype of its value type, whose
 * class Attribute.checkTC and AttributeTypeAndValue.checkTC instantiate to decode the values.
 */
public class ATTRIBUTE_CLASS {
	public final Asn1ObjectIdentifier id;
	public final Asn1Type Type;

	public ATTRIBUTE_CLASS(Asn1ObjectIdentifier id, Asn1Type type) {
		this.id = id;
		this.Type = type;
	}
}
