package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Value tables of the PKIX1Explicit88 module. SupportedAttributes maps the X.520 name
 * attribute types (id-at, 2.5.4) to their value types; SupportedAlgorithms maps the GOST R 34.10
 * key and signature algorithms to their parameters types. Other OIDs keep open-type values.
 */
public final class _PKIX1Explicit88Values {
	private _PKIX1Explicit88Values() {}

	private static ATTRIBUTE_CLASS at(int arc, com.solnero.asn1j.runtime.Asn1Type type) {
		return new ATTRIBUTE_CLASS(new Asn1ObjectIdentifier(new int[] {2, 5, 4, arc}), type);
	}

	public static final ATTRIBUTE_CLASS[] SupportedAttributes = {
		at(3, new _commonName_Type()),
		at(4, new _surname_Type()),
		at(7, new _localityName_Type()),
		at(8, new _stateOrProvinceName_Type()),
		at(10, new _organizationName_Type()),
		at(11, new _organizationalUnitName_Type()),
		at(12, new _title_Type()),
		at(41, new _name_Type()),
		at(42, new _givenName_Type()),
		at(43, new _initials_Type()),
		at(44, new _generationQualifier_Type()),
		at(65, new _x520Pseudonym_Type()),
	};

	private static ALGORITHM_ID alg(int[] oid, com.solnero.asn1j.runtime.Asn1Type type) {
		return new ALGORITHM_ID(new Asn1ObjectIdentifier(oid), type);
	}

	public static final ALGORITHM_ID[] SupportedAlgorithms = {
		alg(new int[] {1, 2, 643, 2, 2, 19}, new _gost2001PubKey_Type()),
		alg(new int[] {1, 2, 643, 2, 2, 98}, new _gost2001DHPubKey_Type()),
		alg(new int[] {1, 2, 643, 2, 2, 3}, new _gost94WithGostR34102001Sign_Type()),
		alg(new int[] {1, 2, 643, 7, 1, 1, 1, 1}, new _gost2012_256_PubKey_Type()),
		alg(new int[] {1, 2, 643, 7, 1, 1, 1, 2}, new _gost2012_512_PubKey_Type()),
		alg(new int[] {1, 2, 643, 7, 1, 1, 6, 1}, new _gost2012_256DH_PubKey_Type()),
		alg(new int[] {1, 2, 643, 7, 1, 1, 6, 2}, new _gost2012_512DH_PubKey_Type()),
	};
}
