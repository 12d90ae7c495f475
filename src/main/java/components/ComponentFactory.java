/*
 * A single-method factory that builds a component from the given container.
 */
package components;

/** Creates a component from its container. */
public interface ComponentFactory {
    Object create(ComponentContainer container);
}
