package app.integrity;

/** Callback of the crypto provider's integrity check. */
public interface IntegrityCallback {
}
