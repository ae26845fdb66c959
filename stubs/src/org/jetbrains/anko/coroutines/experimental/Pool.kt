// Stand-in for Anko (org.jetbrains.anko.coroutines.experimental, anko-coroutines): not the real
// library; only the members this project calls.
package org.jetbrains.anko.coroutines.experimental

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Background dispatcher for blocking work (database and network calls), off the main thread
 */
val POOL: CoroutineDispatcher = Dispatchers.IO
