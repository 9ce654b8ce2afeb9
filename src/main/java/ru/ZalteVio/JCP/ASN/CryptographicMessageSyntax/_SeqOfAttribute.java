package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import androidx.compose.material.d_2;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.c_2;

import java.io.IOException;
import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Attribute;

/**
 * An ordered sequence. Unlike the set classes it keeps array order, uses Asn1Tag.A rather than
 * Asn1Tag.B, and allows zero elements.
 */
public class _SeqOfAttribute extends Asn1Type {
    public Attribute[] elements = null;

    @Override
    public void decode(a_2 buffer, boolean explicit, int length) throws Asn1Exception, IOException {
        if (explicit) {
            length = this.matchTag(buffer, Asn1Tag.A);
        }

        LinkedList list = new LinkedList();
        int start = buffer.a;
        boolean atEnd = false;
        new Asn1Tag();

        // read elements until the end of the contents is reached
        while(true) {
            // With length -9999 the end is found by the d_2.f test. Otherwise it is found by the
            // bytes consumed since start.
            if (length == -9999) {
                atEnd = d_2.f(buffer, (short)0, (short)0, 0, null);
                if (atEnd) {
                    buffer.W();
                }
            } else {
                atEnd = buffer.a - start >= length;
            }

            if (atEnd) {
                break;
            }

            Attribute attribute = new Attribute();
            attribute.decode(buffer, true, 0);
            list.add(attribute);
        }

        list.toArray(this.elements = new Attribute[list.size()]);
    }

    @Override
    public int encode(c_2 buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        int index;
        // Elements go straight into buffer from last to first with no sorting, so the output order
        // follows the array.
        for(index = this.elements.length - 1; index >= 0; --index) {
            length += this.elements[index].encode(buffer, true);
        }

        if (explicit) {
            length += buffer.U(Asn1Tag.A, length);
        }

        return length;
    }

    public _SeqOfAttribute() {
    }

    public _SeqOfAttribute(int size) {
        this.elements = new Attribute[size];
    }

    public _SeqOfAttribute(Attribute[] elements) {
        this.elements = elements;
    }
}
