// Stand-in for the zip helpers of de.komoot.rother_touren.utils: not the real library; only the
// members this project calls.
package de.komoot.rother_touren.utils

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer

/** The latest values of two sources; a value is null when its source emitted null. */
data class Tupple2<out A, out B>(val first: A?, val second: B?)

/** The latest values of three sources; a value is null when its source emitted null. */
data class Tupple3<out A, out B, out C>(val first: A?, val second: B?, val third: C?)

/**
 * One LiveData of the latest values of [a] and [b]: it emits once both have emitted, then again
 * on every change of either.
 */
// Same JVM signature as the extension below, hence its own JVM name.
@JvmName("zipOf")
fun <A, B> zip(a: LiveData<A>, b: LiveData<B>): LiveData<Tupple2<A, B>> = a.zip(b)

fun <A, B> LiveData<A>.zip(b: LiveData<B>): LiveData<Tupple2<A, B>> {
    val result = MediatorLiveData<Tupple2<A, B>>()
    val latest = Latest(2) { values -> result.value = Tupple2(values[0] as A?, values[1] as B?) }
    result.addSource(this, latest.observer(0))
    result.addSource(b, latest.observer(1))
    return result
}

/**
 * One LiveData of the latest values of this, [b] and [c]: it emits once all three have emitted,
 * then again on every change of any of them.
 */
fun <A, B, C> LiveData<A>.zip(b: LiveData<B>, c: LiveData<C>): LiveData<Tupple3<A, B, C>> {
    val result = MediatorLiveData<Tupple3<A, B, C>>()
    val latest = Latest(3) { values -> result.value = Tupple3(values[0] as A?, values[1] as B?, values[2] as C?) }
    result.addSource(this, latest.observer(0))
    result.addSource(b, latest.observer(1))
    result.addSource(c, latest.observer(2))
    return result
}

/** Keeps the latest value of each source and publishes them all once every source has emitted. */
private class Latest(size: Int, private val publish: (Array<Any?>) -> Unit) {
    private val values = arrayOfNulls<Any?>(size)
    private val emitted = BooleanArray(size)

    fun <T> observer(index: Int) = Observer<T> { value ->
        values[index] = value
        emitted[index] = true
        if (emitted.all { it }) {
            publish(values.copyOf())
        }
    }
}
