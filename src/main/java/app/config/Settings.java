/*
 * Empty marker interface; MemoryCacheSettings is one implementer of it.
 */
package app.config;

public interface Settings {}
