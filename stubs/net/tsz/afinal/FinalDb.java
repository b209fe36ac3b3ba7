// Stand-in for the afinal ORM (FinalDb): a small reflection ORM over Android's SQLite.
package net.tsz.afinal;

import android.content.Context;

/**
 * The same ORM under the library's other package name (one file of the app imports this one);
 * it is a net.tsz.afinal.db.FinalDb, so it goes wherever that is taken.
 */
public class FinalDb extends net.tsz.afinal.db.FinalDb {

    public FinalDb(Context context, String dbName) {
        super(context, dbName);
    }
}
