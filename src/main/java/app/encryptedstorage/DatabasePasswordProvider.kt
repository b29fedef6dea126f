package app.encryptedstorage

/** The database key source of the ORMLite SQLCipher helper. */
typealias DatabasePasswordProvider = com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider
