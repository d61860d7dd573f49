// Stands in for Notifee's Room database (react-native notifee, npm only, not on the build), known here by
// these obfuscated names, which app/bridge3/TaggedDelegate (tag 0) builds once and reads its work dao from.
package app.notifee.core.database;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class NotifeeCoreDatabase extends RoomDatabase {
    public static volatile NotifeeCoreDatabase l;
    public static final Migration n = new Migration(1, 2) {
        @Override public void migrate(SupportSQLiteDatabase database) { }
    };

    public abstract Object p();
}
