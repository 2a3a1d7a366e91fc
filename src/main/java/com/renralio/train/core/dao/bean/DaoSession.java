/*
 * Builds its WordDao from a copy of the master's config, giving each session its own identity
 * scope of the requested type, and registers the DAO for Word entities.
 */
package com.renralio.train.core.dao.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the word DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final WordDao wordDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's shared config untouched; if WordDao were not registered, get
        // would return null and this line would throw.
        DaoConfig wordDaoConfig = daoConfigMap.get(WordDao.class).clone();
        wordDaoConfig.initIdentityScope(type);
        wordDao = new WordDao(wordDaoConfig, this);
        registerDao(Word.class, wordDao);
    }

    public WordDao getWordDao() {
        return wordDao;
    }
}
