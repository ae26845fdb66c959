/*
 * Computes hex digests of strings, with the algorithm-named companion methods and the String
 * extensions at the end all delegating to hashString with a MessageDigest algorithm name.
 */
package cz.jalmevel.et_kutils

import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class HashUtils {
    companion object {

        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sha512(input: String): String {
            return this.hashString("SHA-512", input)
        }

        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sha256(input: String): String {
            return this.hashString("SHA-256", input)
        }

        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sha1(input: String): String {
            return this.hashString("SHA-1", input)
        }

        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun md5(input: String): String {
            return this.hashString("MD5", input)
        }

        /**
         * Digests the UTF-8 bytes of [value] and returns them as a hex string
         */
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun hashString(type: String, value: String): String {
            // An algorithm name the platform does not provide makes getInstance throw
            // NoSuchAlgorithmException, and toByteArray with no charset encodes as UTF-8.
            val bytes = MessageDigest
                    .getInstance(type)
                    .digest(value.toByteArray())
            // Each byte becomes two lowercase hex digits, negative bytes included (-1 gives ff),
            // so a SHA-256 digest of 32 bytes yields 64 characters.
            return bytes.joinToString("") {
                "%02x".format(it)
            }
        }
    }

}

/**
 * These extensions let a call read as "text".md5() and behave exactly like the companion methods.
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
