/*
 * Ties greenDAO schema version 2 to a database. The constructors wrap a raw SQLite database, pass
 * the version to the base class and register WordDao. Each newSession builds a DaoSession from the
 * shared config map. OpenHelper creates the WORD table only when the database is new; upgrades are
 * left to subclasses.
 */
package com.renralio.train.core.dao.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the word schema: registers WordDao and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version 2 added the four SCORE columns.
     */
    public static final int SCHEMA_VERSION = 2;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WordDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses a session-wide identity scope, so a row loaded twice in one
        // session yields the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; subclasses handle upgrades.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means no IF NOT EXISTS guard, which is fine because onCreate runs only on a
            // fresh database.
            WordDao.createTable(db, false);
        }
    }
}
