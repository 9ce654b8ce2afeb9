package ru.ZalteVio.JCSP;

import java.security.CodeSource;
import java.security.PrivilegedAction;

/**
 * Используемый в классе инсталлера поставщика Java CSP
 * класс для запуска, аналогичный вспомогательному
 * классу JcspInstallerLocator.
 */
final class ManifestInstallLocator implements PrivilegedAction {
    @Override
    public Object run() {
	// Needs privilege to call getProtectionDomain under a security manager; returns null when
	// there is no code source.
	CodeSource cs = ManifestInstall.class.getProtectionDomain().
	    getCodeSource();
	return null!=cs ? cs.getLocation() : null;
    }

    public ManifestInstallLocator() {
    }
}
