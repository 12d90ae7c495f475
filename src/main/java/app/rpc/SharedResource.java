/*
 * Factory pair: create returns instances that are later passed back to close.
 */
package app.rpc;

/** A resource shared between users: create builds it, close releases it. */
public interface SharedResource<T> {
    T create();

    void close(T instance);
}
