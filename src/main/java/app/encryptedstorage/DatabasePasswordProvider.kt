package app.encryptedstorage

/**
 * The database password source is the ORMLite SQLCipher helper's own type.
 */
typealias DatabasePasswordProvider = com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider
