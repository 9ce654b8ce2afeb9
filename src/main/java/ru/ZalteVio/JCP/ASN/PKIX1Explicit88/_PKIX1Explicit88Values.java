package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Value tables of the PKIX1Explicit88 module. SupportedAttributes maps the X.520 name
 * attribute types (id-at, 2.5.4) to their value types. SupportedAlgorithms is empty: the
 * parameters types of the GOST key algorithms need modules that are not in this model, so
 * AlgorithmIdentifier keeps parameters as open types.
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

	public static final ALGORITHM_ID[] SupportedAlgorithms = {};
}
