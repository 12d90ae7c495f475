/*
 * Gives components their shared config, monitor, worker, Android context and clock through
 * getters.
 */
package core;

import android.content.Context;

import clock.Clock;
import config.Config;

public interface ComponentProvider {
    Config getConfig();

    Monitor getMonitor();

    Worker getWorker();

    Context getContext();

    Clock getClock();
}
