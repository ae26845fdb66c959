/*
 * Declares a memberless singleton object whose instance is its only value.
 */
package cz.jalmevel.proceram.events

object DebugModeChangedEvent {
}
