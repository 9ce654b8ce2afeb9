/*
 * Holds a SEQUENCE with an optional nameAssigner under [0] and a required partyName under [1].
 * Unlike the sibling types here, each field keeps its context tag explicitly. decode locates the
 * tag and calls the child with explicit true so the child reads that tag itself, and encode asks
 * each child to write its own tag. A missing partyName makes decode throw.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class EDIPartyName
    extends Asn1Type
{
    public EDIPartyName_nameAssigner nameAssigner;
    public EDIPartyName_partyName partyName;
    
    public EDIPartyName() {
    }
    
    public EDIPartyName(final EDIPartyName_nameAssigner nameAssigner, final EDIPartyName_partyName partyName) {
        this.nameAssigner = nameAssigner;
        this.partyName = partyName;
    }
    
    /**
     * Leaves nameAssigner null, so it is left out of the encoding.
     */
    public EDIPartyName(final EDIPartyName_partyName partyName) {
        this.partyName = partyName;
    }
    
    @Override
    public void decode(final TagDecoder tagDecoder, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        final int length = explicit ? this.matchTag(tagDecoder, Asn1Tag.SEQUENCE) : implicitLength;
        this.init();
        final ContentBounds contentBounds = new ContentBounds(tagDecoder, length);
        final IntHolder intHolder = new IntHolder();
        // With false as the last argument, the child is called with explicit true and matches the
        // [0] tag itself, as EDIPartyName_nameAssigner.TAG shows.
        if (contentBounds.decodeNext((short)128, (short)32, 0, intHolder, false)) {
            this.nameAssigner = new EDIPartyName_nameAssigner();
            this.nameAssigner.decode(tagDecoder, true, intHolder.value);
        }
        if (contentBounds.decodeNext((short)128, (short)32, 1, intHolder, false)) {
            this.partyName = new EDIPartyName_partyName();
            this.partyName.decode(tagDecoder, true, intHolder.value);
            // The ordering check runs only after partyName has been read. A trailing [0] or [1]
            // means a repeated or misplaced field.
            if (!contentBounds.atEnd()) {
                final Asn1Tag peekTag = tagDecoder.peekTag();
                if (peekTag.matches(0, (short)128) || peekTag.matches(1, (short)128)) {
                    throw new Asn1SeqOrderException();
                }
            }
            return;
        }
        // Reached when [1] is absent, whether or not [0] was present, since partyName is required.
        throw new Asn1MissingRequiredException(tagDecoder);
    }
    
    @Override
    public int encode(final ReverseEncoder reverseEncoder, final boolean explicit) throws Asn1Exception {
        // partyName is encoded first and nameAssigner second, the reverse of decode order as in
        // the other encoders here. partyName must be non-null at this point.
        int length = 0 + this.partyName.encode(reverseEncoder, true);
        if (this.nameAssigner != null) {
            length += this.nameAssigner.encode(reverseEncoder, true);
        }
        return explicit ? (length + reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, length)) : length;
    }
    
    public void init() {
        this.nameAssigner = null;
        this.partyName = null;
    }
}
