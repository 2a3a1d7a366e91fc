/*
 * Sets up process-wide state when the application starts. It publishes itself as a static Context,
 * registers the activity tracker, configures the logger, registers an ArrayListProvider in the
 * logger's provider map under the class named by its generic interface argument, and loads shared
 * preferences. The database session is created lazily: getDaoSession builds it on first use from
 * the stored user id, so preferences must be initialized before it is called.
 */
package com.renralio.train.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import app.log.Logger;
import app.config.AppConstants;
import app.db.WordDbHelper;
import app.lifecycle.ActivityTracker;
import app.lifecycle.ArrayListProvider;
import app.util.UserPrefs;

import com.renralio.train.core.dao.bean.DaoMaster;
import com.renralio.train.core.dao.bean.DaoSession;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RenralioTrainApplication extends Application {

    public static DaoMaster daoMaster;
    public static DaoSession daoSession;

    @SuppressLint("StaticFieldLeak")
    public static volatile Context instance;

    public static final ActivityTracker lifecycleCallbacks = ActivityTracker.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        Logger.context = instance;
        // An existing config object is kept and only its fields are overwritten.
        if (Logger.config == null) Logger.config = new Logger.LoggerConfig();
        Logger.config.debug = false;
        Logger.config.saveToFile = false;
        Logger.config.level = Log.DEBUG;

        ArrayListProvider provider = new ArrayListProvider(this);
        SimpleArrayMap map = Logger.getProviderMap();
        // Reads the type argument of the first interface ArrayListProvider implements, so the
        // provider is keyed by that class.
        ParameterizedType parameterizedType =
                (ParameterizedType) ArrayListProvider.class.getGenericInterfaces()[0];
        Type type = parameterizedType.getActualTypeArguments()[0];  //泛型参数类型
        while (type instanceof ParameterizedType)  //如果泛型参数是参数化类型，取其原始类型
            type = ((ParameterizedType)type).getRawType();
        // Type.toString gives text such as "class java.lang.String"; the prefix is stripped to get
        // a name Class.forName accepts.
        String classStr = type.toString();
        if (classStr.startsWith("class "))
            classStr = classStr.substring("class ".length());
        else if (classStr.startsWith("interface "))
            classStr = classStr.substring("interface ".length());
        Class<?> cls = null;
        try {
            // If the lookup fails, the trace is printed and cls stays null when it is put into the
            // map.
            cls = Class.forName(classStr);  //获取泛型参数的Class对象
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        map.put(cls, provider);

        UserPrefs.prefs = instance.getSharedPreferences("global_pref", MODE_PRIVATE);
        UserPrefs.initPrefs();
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null)
            initDaoSession();
        return daoSession;
    }

    public static void initDaoSession() {
        String dbName = UserPrefs.getPref("user_id");
        // With user id "u1" and DEFAULT_LEVEL 2 the database is "u1_2"; at level 1 it is just
        // "u1".
        if (AppConstants.DEFAULT_LEVEL != 1)  // 级别不为1时，使用单独的数据库
            dbName = dbName + "_" + AppConstants.DEFAULT_LEVEL;
        SQLiteDatabase db = new WordDbHelper(instance, dbName).getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }
}
