package ru.ZalteVio.JCSP;

import java.security.CodeSource;
import java.security.PrivilegedAction;

/**
 * Возвращает расположение архива, содержащего класс
 * инсталлера поставщика Java CSP, либо null.
 */
final class JcspInstallerLocator implements PrivilegedAction {
    @Override
    public Object run() {
	CodeSource cs = JCSPInstaller.class.getProtectionDomain().
	    getCodeSource();
	// A class with no code source, such as one from the bootstrap loader, yields null.
	return null!=cs ? cs.getLocation() : null;
    }

    public JcspInstallerLocator() {
    }
}
