package com.solnero.asn1j.runtime;

/**
 * Final, concrete form of {@link Asn1Coder} with no code of its own.
 */
final public class DefaultAsn1Codec
   extends Asn1Coder
{
}
