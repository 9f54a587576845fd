// Stand-in for expo-modules-core (Expo's module runtime), which can't be built here: a module, the
// builder of its definition, and call(), which runs a function by name with its arguments as the
// JavaScript side does. Arguments are passed already in the types that the function declares.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinition

    /** Runs the function [name] with [args]; what it throws reaches the caller, as a rejection. */
    fun call(name: String, vararg args: Any?): Any? {
        val function = definition().functions[name]
            ?: throw IllegalArgumentException("No function $name")
        return function(args.toList())
    }
}

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinition(body: ModuleDefinition.() -> Unit) {
    val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

    init {
        body()
    }

    /**
     * Ignores the name, which in Expo names the module for JavaScript.
     */
    fun Name(@Suppress("UNUSED_PARAMETER") name: String) {}

    fun <R> SyncFunction(name: String, body: () -> R) {
        functions[name] = { body() }
    }

    /**
     * Runs synchronously here; in Expo the call returns a promise.
     */
    fun <P0, R> AsyncFunction(name: String, body: (P0) -> R) {
        functions[name] = { args -> body(args[0] as P0) }
    }

    fun <P0, P1, R> AsyncFunction(name: String, body: (P0, P1) -> R) {
        functions[name] = { args -> body(args[0] as P0, args[1] as P1) }
    }

    fun <P0, P1, P2, R> AsyncFunction(name: String, body: (P0, P1, P2) -> R) {
        functions[name] = { args -> body(args[0] as P0, args[1] as P1, args[2] as P2) }
    }
}
