package cz.jalmevel.et_kutils.network.vo

/**
 * State of a [Resource]: still loading, loaded, failed with an answer from the server, or failed
 * because the server could not be reached.
 */
enum class Status {
    SUCCESS,
    ERROR,
    ERROR_CONNECTION,
    LOADING
}
