/*
 * greenDAO data access class that maps Word to the WORD table. Properties fixes each field's
 * column position, and the same positions drive createTable, the bind indices in both bindValues
 * methods, and the cursor offsets in both readEntity methods. When a Word is inserted, bindValues
 * fills the statement and updateKeyAfterInsert writes the new row id back into the entity. getKey
 * and hasKey use that id to tell saved rows from unsaved ones. Adding a column means changing
 * Properties, createTable, every bind and read method, and Word's full constructor together.
 */
package com.renralio.train.core.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WordDao extends AbstractDao<Word, Long> {

    public static final String TABLENAME = "WORD";

    /**
     * The first argument of each Property is its column index in the cursor, and the last is the
     * SQL column name. Id maps to _id as the primary key.
     */
    public static class Properties{
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property No = new Property(1, int.class, "no", false, "NO");
        public final static Property Cn = new Property(2, String.class, "cn", false, "CN");
        public final static Property Spell = new Property(3, String.class, "spell", false, "SPELL");
        public final static Property Tone1 = new Property(4, String.class, "tone1", false, "TONE1");
        public final static Property Tone2 = new Property(5, String.class, "tone2", false, "TONE2");
        public final static Property Tone3 = new Property(6, String.class, "tone3", false, "TONE3");
        public final static Property Tone4 = new Property(7, String.class, "tone4", false, "TONE4");
        public final static Property Status1 = new Property(8, int.class, "status1", false, "STATUS1");
        public final static Property Status2 = new Property(9, int.class, "status2", false, "STATUS2");
        public final static Property Status3 = new Property(10, int.class, "status3", false, "STATUS3");
        public final static Property Status4 = new Property(11, int.class, "status4", false, "STATUS4");
        public final static Property Score1 = new Property(12, int.class, "score1", false, "SCORE1");
        public final static Property Score2 = new Property(13, int.class, "score2", false, "SCORE2");
        public final static Property Score3 = new Property(14, int.class, "score3", false, "SCORE3");
        public final static Property Score4 = new Property(15, int.class, "score4", false, "SCORE4");
    }

    public WordDao(DaoConfig config) {
        super(config);
    }

    public WordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When ifNotExists is true, the same IF NOT EXISTS prefix guards both the table and its index,
     * so calling this on an existing database does nothing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NO\" INTEGER NOT NULL ," + // 1: no
                "\"CN\" TEXT," + // 2: cn
                "\"SPELL\" TEXT," + // 3: spell
                "\"TONE1\" TEXT," + // 4:tone1
                "\"TONE2\" TEXT," + // 5:tone2
                "\"TONE3\" TEXT," + // 6:tone3
                "\"TONE4\" TEXT," + // 7:tone4
                "\"STATUS1\" INTEGER NOT NULL ," + // 8:status1
                "\"STATUS2\" INTEGER NOT NULL ," + // 9:status2
                "\"STATUS3\" INTEGER NOT NULL ," + // 10:status3
                "\"STATUS4\" INTEGER NOT NULL ," + // 11: status4
                "\"SCORE1\" INTEGER NOT NULL ," + // 12: score1
                "\"SCORE2\" INTEGER NOT NULL ," + // 13: score2
                "\"SCORE3\" INTEGER NOT NULL ," + // 14: score3
                "\"SCORE4\" INTEGER NOT NULL );"); // 15: score4
        // The unique index on NO makes SQLite reject a second row with the same no.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WORD_NO ON \"WORD\"" +
                " (\"NO\" ASC);");
    }

    /**
     * SQLite removes IDX_WORD_NO together with the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = new StringBuilder("DROP TABLE ").append(ifExists?"IF EXISTS ":"").append("\"WORD\"").toString();
        db.execSQL(sql);
    }

    /**
     * SQLite bind positions start at 1, so each position is the Property index plus one. For
     * example, cn has index 2 and binds at 3.
     */
    @Override
    public final void bindValues(SQLiteStatement sql, Word entity) {
        // Clearing first matters because a skipped null field must bind as NULL, not keep a value
        // left over from the previous entity bound to this statement.
        sql.clearBindings();
        Long id = entity.getId();
        // An unbound _id stays NULL, so SQLite assigns a new row id to the INTEGER PRIMARY KEY
        // column.
        if (id!=null){
            sql.bindLong(1, id);
        }
        sql.bindLong(2, entity.getNo());
        String cn = entity.getCn();
        if (cn!=null){
            sql.bindString(3,cn);
        }
        String spell = entity.getSpell();
        if (spell!=null){
            sql.bindString(4, spell);
        }
        String tone1 = entity.getTone1();
        if (tone1!=null){
            sql.bindString(5,tone1);
        }
        String tone2 = entity.getTone2();
        if (tone2!=null){
            sql.bindString(6,tone2);
        }
        String tone3 = entity.getTone3();
        if (tone3!=null){
            sql.bindString(7,tone3);
        }
        String tone4 = entity.getTone4();
        if (tone4!=null){
            sql.bindString(8,tone4);
        }
        // The int fields are always bound because their columns are NOT NULL.
        sql.bindLong(9,entity.getStatus1());
        sql.bindLong(10,entity.getStatus2());
        sql.bindLong(11,entity.getStatus3());
        sql.bindLong(12,entity.getStatus4());
        sql.bindLong(13,entity.getScore1());
        sql.bindLong(14,entity.getScore2());
        sql.bindLong(15,entity.getScore3());
        sql.bindLong(16,entity.getScore4());
    }

    @Override
    public final Long updateKeyAfterInsert(Word entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    @Override
    public Long getKey(Word entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Word entity) {
        return entity.getId() != null;
    }
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Word readEntity(Cursor cursor, int offset) {
        Word word = new Word( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // no
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cn
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // spell
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tone1
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tone2
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tone3
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tone4
                cursor.getInt(offset + 8), // status1
                cursor.getInt(offset + 9), // status2
                cursor.getInt(offset + 10), // status3
                cursor.getInt(offset + 11), // status4
                cursor.getInt(offset + 12), // score1
                cursor.getInt(offset + 13), // score2
                cursor.getInt(offset + 14), // score3
                cursor.getInt(offset + 15) // score4
        );
        return word;
    }
    @Override
    public void readEntity(Cursor cursor, Word entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNo(cursor.getInt(offset + 1));
        entity.setCn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpell(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTone1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTone2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTone3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTone4(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus1(cursor.getInt(offset + 8));
        entity.setStatus2(cursor.getInt(offset + 9));
        entity.setStatus3(cursor.getInt(offset + 10));
        entity.setStatus4(cursor.getInt(offset + 11));
        entity.setScore1(cursor.getInt(offset + 12));
        entity.setScore2(cursor.getInt(offset + 13));
        entity.setScore3(cursor.getInt(offset + 14));
        entity.setScore4(cursor.getInt(offset + 15));
    }
    @Override
    public final void bindValues(DatabaseStatement stmt, Word entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNo());

        String cn = entity.getCn();
        if (cn != null) {
            stmt.bindString(3, cn);
        }

        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(4, spell);
        }

        String tone1 = entity.getTone1();
        if (tone1 != null) {
            stmt.bindString(5, tone1);
        }

        String tone2 = entity.getTone2();
        if (tone2 != null) {
            stmt.bindString(6, tone2);
        }

        String tone3 = entity.getTone3();
        if (tone3 != null) {
            stmt.bindString(7, tone3);
        }

        String tone4 = entity.getTone4();
        if (tone4 != null) {
            stmt.bindString(8, tone4);
        }
        stmt.bindLong(9,entity.getStatus1());
        stmt.bindLong(10,entity.getStatus2());
        stmt.bindLong(11,entity.getStatus3());
        stmt.bindLong(12,entity.getStatus4());
        stmt.bindLong(13,entity.getScore1());
        stmt.bindLong(14,entity.getScore2());
        stmt.bindLong(15,entity.getScore3());
        stmt.bindLong(16,entity.getScore4());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
