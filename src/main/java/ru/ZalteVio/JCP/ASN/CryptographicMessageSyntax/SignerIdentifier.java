/*
 * Holds a signer reference that is either an IssuerAndSerialNumber structure or a
 * SubjectKeyIdentifier, and converts it to and from ASN.1 bytes through the asn1j runtime. decode
 * chooses the alternative from the leading tag and stores it with setElement. encode and
 * getElemName then branch on the stored choiceID, so a choice must be set before either is called.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.SubjectKeyIdentifier;

public class SignerIdentifier extends Asn1Choice {
    /**
     * The choice numbers kept in choiceID. decode, encode, getElemName and the setters use the
     * literal values 1 and 2, so these constants must stay in step with them.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;

    @Override
    public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag tag = buffer.peekTag();
        int length = buffer.readLength(tag);
        // Universal tag 16 (SEQUENCE) selects issuerAndSerialNumber. The decoder goes back to its
        // mark so that the nested decode reads the tag and length again itself, as an explicit
        // decode.
        if (tag.matches(16, (short) 0)) {
            buffer.resetToMark();
            this.setElement(1, new IssuerAndSerialNumber());
            Asn1Type issuerElement = this.getElement();
            ((IssuerAndSerialNumber)issuerElement).decode(buffer, true, length);
        } else {
            if (!tag.matches(0, (short) 128)) {
                throw new Asn1InvalidChoiceOptionException(buffer, tag);
            }

            // [0] IMPLICIT subjectKeyIdentifier
            this.setElement(2, new SubjectKeyIdentifier());
            Asn1Type keyIdElement = this.getElement();
            ((SubjectKeyIdentifier)keyIdElement).decode(buffer, false, length);
        }

    }

    @Override
    public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        int elementLength;
        switch(this.choiceID) {
            case 1:
                Asn1Type issuerElement = this.getElement();
                length += ((IssuerAndSerialNumber)issuerElement).encode(buffer, true);
                break;
            case 2:
                Asn1Type keyIdElement = this.getElement();
                elementLength = ((SubjectKeyIdentifier)keyIdElement).encode(buffer, false);
                length += elementLength;
                // elementLength is the size of the content alone, and the size of the tag and
                // length header written here is added on top of it.
                length += buffer.writeTaggedLength((short)0, (short)0, elementLength);
                break;
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        // The choice adds no tag of its own, so the explicit flag is ignored and the result is
        // only the chosen alternative's size.
        int tagLength = 0;
        return tagLength + length;
    }

    @Override
    public String getElemName() {
        // Returned as is when no alternative has been set.
        String name = "UNDEFINED";
        switch(this.choiceID) {
            case 1:
                name = "issuerAndSerialNumber";
                break;
            case 2:
                name = "subjectKeyIdentifier";
        }

        return name;
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber number) {
        this.setElement((byte)1, number);
    }

    public void set_subjectKeyIdentifier(SubjectKeyIdentifier identifier) {
        this.setElement((byte)2, identifier);
    }

    public SignerIdentifier() {
    }

    public SignerIdentifier(byte choice, Asn1Type type) {
        this.setElement(choice, type);
    }
}
