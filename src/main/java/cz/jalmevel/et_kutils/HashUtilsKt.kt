package cz.jalmevel.et_kutils

import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * These extensions forward to HashUtils and return lowercase hex, for example 32 characters for
 * MD5.
 */
@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.md5(): String {
    return HashUtils.md5(this)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.sha1(): String {
    return HashUtils.sha1(this)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.sha256(): String {
    return HashUtils.sha256(this)
}

@Throws(IOException::class, NoSuchAlgorithmException::class)
fun String.sha512(): String {
    return HashUtils.sha512(this)
}
