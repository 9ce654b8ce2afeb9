/*
 * Holds the license, integrity callback and configuration passed to its constructor, and hands
 * each back through the matching getter; nothing is checked, so a null argument is returned as
 * null.
 */
package ru.ZalteVio.JCSP;

import app.integrity.IntegrityCallback;

import license.License;

import ru.cprocsp.ACSP.tools.config.ConfigInterface;

/**
 * Реализация интерфейса {@link CSPProviderInterface}, содержащего информацию о провайдере JCSP.
 */
public class CSPProviderInfo implements CSPProviderInterface {
    private final License license;
    private final IntegrityCallback integrity;
    private final ConfigInterface config;

    /**
     * The fields are final and set only here, so each getter returns the same reference for the
     * instance's lifetime.
     */
    public CSPProviderInfo(License license, IntegrityCallback integrity, ConfigInterface config) {
        this.license = license;
        this.integrity = integrity;
        this.config = config;
    }

    @Override
    public ConfigInterface getConfig() {
        return config;
    }

    @Override
    public IntegrityCallback getIntegrity() {
        return integrity;
    }

    @Override
    public License getLicense() {
        return license;
    }
}
