package cz.jalmevel.proceram.events

/**
 * A HIGH-accuracy position fix from indoor positioning, posted on EventBus.instance by
 * ScanningService. Latitude and longitude are in degrees.
 */
class IndoorLocationUpdateEvent(val lat: Double, val lon: Double)
