// Stand-in for the crypto provider's configuration type (ru.cprocsp.ACSP.tools.config.ConfigInterface).
package ru.cprocsp.ACSP.tools.config;

public interface ConfigInterface {
}
