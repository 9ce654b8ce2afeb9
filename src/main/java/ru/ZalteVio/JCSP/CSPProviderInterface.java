package ru.ZalteVio.JCSP;

import app.integrity.IntegrityCallback;

import license.License;

import ru.cprocsp.ACSP.tools.config.ConfigInterface;

/**
 * Интерфейс, содержащий информацию о провайдере JCSP.
 */
public interface CSPProviderInterface {

    /**
     * Информация о конфигурации.
     * @return инфо о конфиге.
     */
    ConfigInterface getConfig();

    /**
     * Колбэк проверки целостности.
     * @return колбэк целостности.
     */
    IntegrityCallback getIntegrity();

    /**
     * Лицензионная информация.
     * @return лицензия CSP.
     */
    License getLicense();
}
