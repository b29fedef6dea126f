package status

/** The app status manager under the name some screens import. */
typealias AppStatusManager = app.status.AppStatusManager2
