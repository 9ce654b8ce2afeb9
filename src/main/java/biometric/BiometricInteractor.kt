/*
 * Declares BiometricInteractor, a class with no members or constructor parameters.
 */
package biometric

class BiometricInteractor
