package cz.jalmevel.proceram.service

/**
 * Posting another notification with this ID replaces the one already shown.
 */
const val SCANNING_SERVICE_NOTIFICATION_ID = 101
const val SCANNING_SERVICE_STOP = "cancel"
