/*
 * Opens the word database with greenDAO. When the database is first created, it makes the tables
 * and fills WORD from the bundled single_word JSON resource: the text is read as UTF-8, parsed
 * with Gson, and each entry is converted and inserted. When upgrading from version 1 to 2, it
 * rebuilds WORD so that existing rows gain four score columns set to zero.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.log.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renralio.train.R;
import com.renralio.train.app.RenralioTrainApplication;
import com.renralio.train.bean.LocalJsonBean;
import com.renralio.train.bean.WordDataBean;
import com.renralio.train.core.dao.bean.DaoMaster;
import com.renralio.train.core.dao.bean.DaoSession;
import com.renralio.train.core.dao.bean.WordDao;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;

public class WordDbHelper extends DaoMaster.OpenHelper {
    public WordDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database safeDb, int oldVersion, int newVersion) {
        SQLiteDatabase db = (SQLiteDatabase) safeDb.getRawDatabase();
        // Only the step from 1 to 2 is handled, and any other version pair leaves the schema as it
        // is. The copy uses select * by position, so the new WORD table must keep the old columns
        // in their old order, followed by the four SCORE columns.
        if (oldVersion == 1 && newVersion == 2) {
            // 从版本1升级到版本2需要做的change
            String sql = "alter table WORD rename to WORD_TEMP";
            db.execSQL(sql, new String[0]);
            WordDao.createTable(safeDb, true); // 根据enity中的schema定义创建新表
            sql = "insert into WORD select *, 0 as SCORE1, 0 as SCORE2, 0 as SCORE3, 0 as SCORE4 from WORD_TEMP";
            db.execSQL(sql, new String[0]);
            sql = "drop table if exists WORD_TEMP";
            db.execSQL(sql, new String[0]);
        }
    }

    @Override
    public void onCreate(Database safeDb) {
        // Creates the tables before the DAO below inserts into them.
        super.onCreate(safeDb);
        DaoSession daoSession = new DaoMaster(safeDb).newSession();
        WordDao dao = daoSession.getWordDao();

        // Any failure while reading, parsing or inserting is printed and ends the import. Rows
        // inserted before the failure stay, and creation still completes.
        try {
            StringBuilder sb = new StringBuilder();
            InputStream inputStream = RenralioTrainApplication.instance.getResources().openRawResource(R.raw.single_word);
            InputStreamReader reader = new InputStreamReader(inputStream, Charset.forName("utf-8"));
            char[] buf = new char[1024];
            int c;
            while ((c = reader.read(buf)) != -1) {
                sb.append(buf, 0, c);
            }
            reader.close();
            String words = sb.toString();
            LocalJsonBean data = new Gson().fromJson(words, new TypeToken<LocalJsonBean>() {
            }.getType());
            for (WordDataBean wb : data.getData()) {
                dao.insert(wb.toWord());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        LazyList<?> allWords = dao.queryBuilder().listLazy();
        Logger.log(new Object[]{"创建数据库成功"});
        // A LazyList holds an open cursor, so it is closed once the log call is done.
        allWords.close();
    }
}
