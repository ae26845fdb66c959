package cz.jalmevel.proceram

import com.squareup.otto.Bus

// global event bus for incoming events
// singleton, always use EventBus.instance
class EventBus : Bus() {
    companion object {
        /**
         * Single shared bus; posters and subscribers must use this instance.
         */
        val instance = EventBus()
    }
}
