/*
 * Returns a new ZendeskWrapper on each call, though all wrappers share the one Zendesk SDK
 * instance.
 */
package app.di4

class ZendeskWrapperFactory {
    fun createWrapper(): ZendeskWrapper {
        return ZendeskWrapper()
    }
}
