package com.synonor.smokelog.auth.model

/**
 * A generic class that holds either a value or an exception.
 */
sealed class Result<out T> {

    /**
     * Success cannot wrap null, since T is bounded by Any.
     */
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * Exhaustive over the sealed subclasses, so no else branch.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=${this.data}]"
            is Error -> "Error[exception=${this.exception}]"
        }
    }
}
