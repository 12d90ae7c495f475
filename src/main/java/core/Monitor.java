/*
 * An empty final class, used as the type that ComponentProvider.getMonitor returns.
 */
package core;

public final class Monitor {
}
