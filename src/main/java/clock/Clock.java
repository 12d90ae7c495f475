/*
 * Declares no methods; ComponentProvider hands it out as the components' clock.
 */
package clock;

public interface Clock {
}
