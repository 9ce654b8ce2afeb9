/*
 * As a privileged action, returns the boolean preference StrengthenedKeyUsageControl, read through
 * a JCPPref built for KeyUsageControlUtility, with false as the default.
 */
package ru.ZalteVio.JCP.tools.Control;

import java.security.PrivilegedAction;

import ru.ZalteVio.JCP.pref.JCPPref;

final class KeyUsageControlFlagAction implements PrivilegedAction {

  @Override
  public Object run() {
    return new JCPPref(KeyUsageControlUtility.class).getBoolean(
        "StrengthenedKeyUsageControl", false);
  }

  public KeyUsageControlFlagAction() {}
}
