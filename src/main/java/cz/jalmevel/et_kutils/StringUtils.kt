package cz.jalmevel.et_kutils

/**
 * Extension form of StringUtils.normalize for this string.
 */
fun String.normalize(): String {
    return StringUtils.normalize(this)

}

object StringUtils {

    private val DIACRITICS = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    /**
     * Returns [text] without diacritics ("Žluťoučký kůň" gives "Zlutoucky kun"): the text is
     * decomposed and its combining marks are dropped.
     */
    fun normalize(text: String): String {
        return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replace(DIACRITICS, "")
    }
}
