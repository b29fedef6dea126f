package app.core.text

/** The empty-callback TextWatcher, under the name these callers use. */
typealias TextWatcherAdapter = app.status.SimpleTextWatcher
