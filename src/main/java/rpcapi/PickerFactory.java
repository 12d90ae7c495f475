/*
 * Makes a Picker from a call's pick arguments and headers.
 */
package rpcapi;

public abstract class PickerFactory {
    public abstract Picker create(PickArgs args, Headers metadata);
}
