package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * Row of the ALGORITHM-IDENTIFIER table: an algorithm's OID and a prototype of its parameters
 * type, whose class AlgorithmIdentifier.checkTC instantiates to decode the parameters.
 */
public class ALGORITHM_ID {
	public final Asn1ObjectIdentifier id;
	public final Asn1Type Type;

	public ALGORITHM_ID(Asn1ObjectIdentifier id, Asn1Type type) {
		this.id = id;
		this.Type = type;
	}
}
