/*
 * An empty final class, used as the type that ComponentProvider.getConfig returns.
 */
package config;

public final class Config {
}
