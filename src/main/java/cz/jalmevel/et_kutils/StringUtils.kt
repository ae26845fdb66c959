package cz.jalmevel.et_kutils

/**
 * Extension form of StringUtils.normalize for this string.
 */
fun String.normalize(): String {
    return StringUtils.normalize(this)

}
