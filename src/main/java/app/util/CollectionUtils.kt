package app.util

import java.util.Arrays

fun <T> emptyList(): List<T> = kotlin.collections.emptyList<T>()

fun <T> arrayListOf(vararg elements: T): ArrayList<T> {
    return if (elements.isEmpty()) ArrayList<T>() else ArrayList<T>(elements.asList())
}

fun <T> List<T>.lastIndex(): Int {
    return this.size - 1
}

fun <T> toObjectArray(os: Array<out T>, z: Boolean): Array<Any?> {
    return copyToObjectArray(os, z)
}

private fun <T> copyToObjectArray(os: Array<out T>, z: Boolean): Array<Any?> {
    return if (z && os.javaClass == Array<Any?>::class.java) {
        os as Array<Any?>
    } else Arrays.copyOf(os, os.size, Array<Any?>::class.java)
}
