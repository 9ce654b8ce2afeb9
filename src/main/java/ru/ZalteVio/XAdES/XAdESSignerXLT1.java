package ru.ZalteVio.XAdES;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.esf.CrlOcspRef;
import org.bouncycastle.asn1.esf.RevocationValues;
import org.bouncycastle.asn1.ess.OtherCertID;
import org.bouncycastle.tsp.TimeStampToken;
import org.w3c.dom.Element;

import ru.ZalteVio.XAdES.exception.XAdESException;
import ru.ZalteVio.XAdES.internal.signer.XAdESSignerBase;

/**
 * XAdES signer of XAdES-X-L signatures: XAdES-T signatures with complete certificate references, revocation references,
 * SigAndRefs timestamps, certificate values and revocation values.
 */
public interface XAdESSignerXLT1 extends XAdESSignerT, XAdESSignerBase {
    /**
     * Enhances the signature.
     *
     * @param providerName
     *            provider name
     * @param tsaAddress
     *            timestamp authority address
     * @param certificates
     *            certificates to be used for the enhancement
     * @param signatureId
     *            signature identifier
     * @param signatureType
     *            target signature type
     * @return enhanced signer
     * @throws XAdESException
     *             if signature could not be enhanced
     */
    @Override
    XAdESSigner enhance(String providerName, String tsaAddress, List<X509Certificate> certificates, String signatureId,
            Integer signatureType) throws XAdESException;

    /**
     * Enhances the signature.
     *
     * @param providerName
     *            provider name
     * @param tsaAddress
     *            timestamp authority address
     * @param certificates
     *            certificates to be used for the enhancement
     * @param crls
     *            CRLs to be used for the enhancement
     * @param signatureId
     *            signature identifier
     * @param signatureType
     *            target signature type
     * @return enhanced signer
     * @throws XAdESException
     *             if signature could not be enhanced
     */
    @Override
    XAdESSigner enhance(String providerName, String tsaAddress, List<X509Certificate> certificates, Set<X509CRL> crls,
            String signatureId, Integer signatureType) throws XAdESException;

    /**
     * Complete certificate values
     * 
     * @return complete certificate values
     */
    @Override
    List<X509Certificate> getCertificateValues();

    /**
     * Complete certificate chain references
     * 
     * @return complete certificate chain references
     */
    @Override
    List<OtherCertID> getCompleteCertificateReferences();

    /**
     * Revocation references for CRLs and OCSP responses
     * 
     * @return revocation references for CRLs and OCSP responses
     */
    @Override
    List<CrlOcspRef> getCompleteRevocationReferences();

    /**
     * Content of the earliest valid SigAndRefs timestamp
     * 
     * @return earliest valid SigAndRefs timestamp
     */
    TimeStampToken getEarliestValidSigAndRefsTimeStampToken();

    /**
     * Content of the earliest valid signature timestamp
     * 
     * @return earliest valid signature timestamp
     * @see #getSignatureTimestampTokens()
     * @see TimeStampToken
     */
    @Override
    TimeStampToken getEarliestValidSignatureTimeStampToken();

    /**
     * Revocation values of all present CRLs and OCSPs.
     * 
     * @return revocation values of all present CRLs and OCSPs
     */
    @Override
    RevocationValues getRevocationValues();

    /**
     * Content of the SigAndRefs timestamps
     * 
     * @return SigAndRefs timestamps
     */
    @Override
    List<TimeStampToken> getSigAndRefsTimestampTokens();

    /**
     * CRLs used by signer to validate signature. For detailed revocation values structure use {@link #getRevocationValues()}.
     * 
     * @return CRLs used by signer to validate signature
     */
    @Override
    Set<X509CRL> getSignatureCRLs();

    /**
     * Certificates of signer.
     * 
     * @return certificates of signer
     */
    @Override
    Set<X509Certificate> getSignatureCertificates();

    /**
     * Content of the signature timestamps
     * 
     * @return signature timestamps
     * @see #getEarliestValidSignatureTimeStampToken()
     * @see #getSigAndRefsTimestampTokens()
     * @see TimeStampToken
     */
    @Override
    List<TimeStampToken> getSignatureTimestampTokens();

    /**
     * Type of the signature
     * 
     * @return signature type
     */
    @Override
    Integer getSignatureType();

    /**
     * The SignatureValue element
     * 
     * @return SignatureValue element
     */
    @Override
    Element getSignatureValue();

    /**
     * Leaf certificate of signer.
     * 
     * @return leaf certificate of signer
     */
    @Override
    X509Certificate getSignerCertificate();

    /**
     * The root ds:Signature element
     * 
     * @return ds:Signature element
     */
    @Override
    Element getSignerInfo();

    /**
     * Verify primary signature element.
     * 
     * @throws XAdESException
     *             if signature could not be verified
     */
    void verify() throws XAdESException;

    /**
     * Verify primary signature element.
     * 
     * @param certResolverCertStore
     *            certificates to be used to resolve ds:KeyInfo element and to build and validate certificate path
     * @param certResolverCRLStore
     *            CRLs collection to be used to validate certificate path
     * @throws XAdESException
     *             if signature could not be verified
     */
    @Override
    void verify(Set<X509Certificate> certResolverCertStore, Set<X509CRL> certResolverCRLStore) throws XAdESException;

    /**
     * Verify primary signature element.
     * 
     * @param certResolverCertStore
     *            certificates to be used to resolve ds:KeyInfo element and to build and validate certificate path
     * @param certResolverCRLStore
     *            CRLs collection to be used to validate certificate path
     * @param minHashAlgSecurityStrength
     *            minimal acceptable hash algorithm security strength in bits
     * @param verifyTimestamps
     *            verify timestamps if <code>true</code> and skip timestamps verification if <code>false</code>
     * @throws XAdESException
     *             if signature could not be verified
     */
    @Override
    void verify(Set<X509Certificate> certResolverCertStore, Set<X509CRL> certResolverCRLStore, Integer minHashAlgSecurityStrength,
            boolean verifyTimestamps) throws XAdESException;
}
