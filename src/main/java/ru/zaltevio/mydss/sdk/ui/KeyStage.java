package ru.zaltevio.mydss.sdk.ui;

/**
 * Constants are listed in declaration order, so NONE has ordinal 0.
 */
public enum KeyStage {
	NONE, KEY_AUTH, KEY_CONF, KEY_INIT
}
