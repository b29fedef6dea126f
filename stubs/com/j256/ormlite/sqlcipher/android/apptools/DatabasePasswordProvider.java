// Stand-in for the ORMLite SQLCipher helper's password source (the app names it
// app.encryptedstorage.DatabasePasswordProvider): gives the database key when the helper opens it.
package com.j256.ormlite.sqlcipher.android.apptools;

public interface DatabasePasswordProvider {
    byte[] getPassword();
}
