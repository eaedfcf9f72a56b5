/* Stand-in for the pince frame ReposityManager: one instance of each repository class, made on first use. */
package com.pince.frame.mvvm.architecture

class ReposityManager private constructor() {
    private val repositories = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> obtainRepository(cls: Class<T>): T =
        repositories.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() } as T

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
