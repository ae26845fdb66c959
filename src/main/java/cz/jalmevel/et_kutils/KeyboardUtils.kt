/*
 * Empty class kept only as a deprecated marker pointing callers elsewhere.
 */
package cz.jalmevel.et_kutils

@Deprecated(
        message = "pouzivej hide from DisplayUtils"
)
class KeyboardUtils
