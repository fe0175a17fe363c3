/* Stand-in for the native library "sqliteX" of SQLite's own Android bindings, which can't be had here.
 * The build compiles this empty file into libsqliteX.so so that System.loadLibrary("sqliteX") succeeds;
 * the Java stand-ins in org.sqlite.database.sqlite hand all work on to android.database.sqlite. */
