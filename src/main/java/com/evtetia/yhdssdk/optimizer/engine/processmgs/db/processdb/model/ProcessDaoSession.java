/*
 * Per-session holder of the PROCESS_MODEL DAO, built from the configs that the master shares.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.db.processdb.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class ProcessDaoSession extends AbstractDaoSession {

    private final DaoConfig processModelDaoConfig;

    private final ProcessModelDao processModelDao;

    public ProcessDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope does not change the config held by the
        // master or by other sessions.
        processModelDaoConfig = daoConfigMap.get(ProcessModelDao.class).clone();
        processModelDaoConfig.initIdentityScope(type);

        processModelDao = new ProcessModelDao(processModelDaoConfig, this);

        // Registering lets the session's generic entity calls route ProcessModel to this DAO.
        registerDao(ProcessModel.class, processModelDao);
    }

    public ProcessModelDao getProcessModelDao() {
        return processModelDao;
    }

}
