/*
 * Generic helpers that build lists and turn arrays into Array<Any?>.
 */
package app.util

import java.util.Arrays

fun <T> emptyList(): List<T> = kotlin.collections.emptyList<T>()

fun <T> arrayListOf(vararg elements: T): ArrayList<T> {
    return if (elements.isEmpty()) ArrayList<T>() else ArrayList<T>(elements.asList())
}

fun <T> List<T>.lastIndex(): Int {
    return this.size - 1
}

fun <T> toObjectArray(array: Array<out T>, isVarargs: Boolean): Array<Any?> {
    return copyToObjectArray(array, isVarargs)
}

private fun <T> copyToObjectArray(array: Array<out T>, isVarargs: Boolean): Array<Any?> {
    // A varargs array that is already Array<Any?> at runtime is returned as is; any other array is
    // copied into a new Array<Any?> of equal size.
    return if (isVarargs && array.javaClass == Array<Any?>::class.java) {
        array as Array<Any?>
    } else Arrays.copyOf(array, array.size, Array<Any?>::class.java)
}
