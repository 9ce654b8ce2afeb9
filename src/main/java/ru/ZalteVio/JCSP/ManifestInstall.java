package ru.ZalteVio.JCSP;

import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.util.prefs.BackingStoreException;

import ru.ZalteVio.Install.ArgumentException;
import ru.ZalteVio.Install.ShellInstaller;

/**
 * Инсталлер системы Java CSP: из архива. Содержит процедуру
 * установки Java CSP из архива JAR, содержащего данный класс.
 *
 */
public class ManifestInstall {
    public static void main(String[] args)
	throws BackingStoreException, IOException, ArgumentException {
	// Runs privileged so the code source can be read under a security manager; the location may be
	// null.
	URL location = (URL)AccessController.doPrivileged(
	    new ManifestInstallLocator());
	String name = JCSPInstaller.name;
	String expectedDigest = JCSPInstaller.expectedDigest;
	// Command-line args are ignored; the action is always "-install".
	ShellInstaller.makeAction(location, name,
				  expectedDigest, new String[] {
				      "-install"});
    }
    private ManifestInstall() {
    }
}
