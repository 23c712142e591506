/*
 * Turns an env object into a value; ModuleFilter answers module checks this way.
 */
package com.mm.beauty.license

interface ValueProvider {
    fun provide(env: Any?): Any
}
