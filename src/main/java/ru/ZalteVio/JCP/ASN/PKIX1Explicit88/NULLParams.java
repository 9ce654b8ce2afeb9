package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Null;

import java.io.IOException;

/** Mapped from NULLParams ::= NULL */
public class NULLParams extends Asn1Null {
}
