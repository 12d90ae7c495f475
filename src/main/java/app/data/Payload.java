package app.data;

import settings.Options;

/**
 * The data a config request carries.
 */
public final class Payload implements Options {
}
