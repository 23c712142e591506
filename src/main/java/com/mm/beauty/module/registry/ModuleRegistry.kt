package com.mm.beauty.module.registry

import com.mm.beauty.license.ValueProvider
import com.mm.beauty.log.LogStateProvider

object ModuleRegistry {
    /**
     * Volatile, so a provider set on one thread is seen on others without a lock.
     */
    @Volatile
    private var logStateProvider: ValueProvider? = null
    @Volatile
    private var moduleFilter: ValueProvider? = null

    /**
     * A later registration replaces the earlier provider.
     */
    fun register(provider: ValueProvider) {
        logStateProvider = provider
    }

    fun setFilter(filter: ValueProvider) {
        moduleFilter = filter
    }

    /**
     * Without a registered provider the stored preference decides, on by default.
     */
    fun logProvider(): ValueProvider = logStateProvider ?: LogStateProvider()

    /**
     * Null until a licence set the module filter.
     */
    fun beautyProvider(): ValueProvider? = moduleFilter
}
