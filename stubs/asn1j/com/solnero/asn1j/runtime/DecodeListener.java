// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): listener told of decode events.
package com.solnero.asn1j.runtime;

public interface DecodeListener {
   void onStart ();

   void onEnd ();

   void onValue ();
}
