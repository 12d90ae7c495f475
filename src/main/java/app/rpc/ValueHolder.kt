/*
 * Holds one untyped value whose type depends on the constructor: a ComponentHost, an Options, a
 * LinkedHashMap when k is 3, or otherwise an identity-based set. Each accessor casts value to the
 * type it expects, so it must match the constructor used. All five component getters throw
 * NullPointerException.
 */
package app.rpc

import android.content.Context

import java.util.Collections
import java.util.IdentityHashMap
import java.util.LinkedHashMap

import checks.Preconditions
import clock.Clock
import config.Config
import core.ComponentHost
import core.ComponentProvider
import core.Monitor
import core.Worker
import settings.Options

abstract class ValueHolder : ComponentProvider {
    /**
     * Called when a member is added to an empty set.
     */
    abstract fun onAdded()

    /**
     * Called when the last member is removed.
     */
    abstract fun onRemoved()

    var value: Any? = null

    constructor()

    constructor(host: ComponentHost) {
        Preconditions.checkNotNull(host)
        this.value = host
    }

    constructor(k: Int) {
        if (k == 3) {
            value = LinkedHashMap<Any, Any>()
            return
        }
        // Membership uses identity, so two equal but distinct objects count as separate members.
        value = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    }

    constructor(options: Options) {
        value = options
    }

    override fun getConfig(): Config {
        throw NullPointerException()
    }

    override fun getMonitor(): Monitor {
        throw NullPointerException()
    }

    override fun getWorker(): Worker {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getClock(): Clock {
        throw NullPointerException()
    }

    fun getContents(): String {
        return value as String
    }

    /**
     * Transitions are judged by the size before the change. Adding x to an empty set calls
     * onAdded, and removing x from a set of size 1 calls onRemoved. Removing an absent member
     * calls nothing because remove returns false.
     */
    fun updateMembership(contact: Any?, reason: Boolean) {
        val members = value as MutableSet<Any?>
        val inGroupsSize = members.size
        if (reason) {
            members.add(contact)
            if (inGroupsSize == 0) {
                this.onAdded()
            }
        } else if (members.remove(contact) && inGroupsSize == 1) {
            this.onRemoved()
        }
    }

    fun shutdown() {
        val worker = (value as ComponentHost).worker
        // The worker is initialized before the calling thread is checked.
        ComponentHost.ensureInitialized(worker)
        worker.verifyThread()
    }
}
