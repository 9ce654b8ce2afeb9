package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Null;

import java.io.IOException;

/** Mapped from UnknownInfo ::= NULL */
public class UnknownInfo extends Asn1Null {
}
