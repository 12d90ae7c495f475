package components;

/** The container that components are built from. */
public interface ComponentContainer {
}
