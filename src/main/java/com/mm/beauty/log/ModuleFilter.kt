package com.mm.beauty.log

import com.mm.beauty.license.ValueProvider

/**
 * Answers whether the module id it is given is one the licence allows.
 */
class ModuleFilter : ValueProvider {
    /**
     * Empty by default, so every module id is refused until a list is set.
     */
    var availableList: List<String> = emptyList()

    override fun provide(env: Any?): Any = availableList.contains(env)
}
