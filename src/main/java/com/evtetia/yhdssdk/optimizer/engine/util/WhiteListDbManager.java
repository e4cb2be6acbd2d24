/*
 * Copies a prebuilt database from the app's assets into the databases folder, then opens it
 * through generated DAO classes. copyWhiteListDb copies "white_list.db" and uses SQLite's stored
 * version number as the marker that the copy is current. initModel opens the same file name and
 * keeps the session, which getModel returns; it is null until initModel runs.
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evtetia.yhdssdk.optimizer.engine.processmgs.db.processdb.model.ProcessDaoMaster;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.db.processdb.model.ProcessDaoSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;

/**
 * assets的db文件拷贝到数据库目录中
 */
public class WhiteListDbManager {
    private static WhiteListDbManager instance;
    private Context context;
    private ProcessDaoSession model;
    private boolean initialized = false;
    private static Collator collator = Collator.getInstance();

    private WhiteListDbManager(Context context){
        super();
        this.context = context.getApplicationContext();
    }

    /**
     * Created on first call from that call's application context. Later calls ignore their context
     * argument.
     */
    public static WhiteListDbManager getInstance(Context context){
        if(instance == null){
            instance = new WhiteListDbManager(context.getApplicationContext());
        }

        return instance;
    }

    private static void copyDatabaseFromAssets(Context context, String dbName, int db_version)
    {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String databasePath;
        int count;
        SQLiteDatabase db = null;

        try
        {
            File dbFile = context.getDatabasePath(dbName);

            databasePath = dbFile.getParent();

            File databaseFolder = new File(databasePath);

            if(!databaseFolder.exists())
                databaseFolder.mkdirs();

            // An existing file with a stored version of db_version or higher is kept and the copy
            // is skipped. A lower version means the file is deleted and copied again. For example,
            // stored 0 with db_version 1 leads to a recopy, and stored 1 leads to a return.
            if(dbFile.exists()){
                db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                if(db.getVersion() < db_version){
                    db.close();
                    dbFile.delete();
                }else{
                    db.close();
                    return;
                }
            }

            outputStream = new FileOutputStream(dbFile);

            byte[] buffer = new byte[8192];

            inputStream = context.getAssets().open(dbName);
            // The loop copies in 8192-byte chunks until read returns 0 or -1.
            while ((count = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, count);
            }
            outputStream.close();
            inputStream.close();

            // The copied file is reopened only to write db_version, so the next call finds it
            // current and skips the copy.
            db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

            db.setVersion(db_version);
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void copyWhiteListDb(Context context){
        copyDatabaseFromAssets(context, "white_list.db", 1);
    }

    public ProcessDaoSession getModel() {
        return model;
    }

    /**
     * Call this after copyWhiteListDb so the copied file exists when the helper opens it. It uses
     * the context passed in, and each call replaces the stored session.
     */
    public void initModel(Context context){
        ProcessDaoMaster.DevOpenHelper helper = new ProcessDaoMaster.DevOpenHelper(context, "white_list.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        ProcessDaoMaster daoMaster = new ProcessDaoMaster(db);
        model = daoMaster.newSession();
    }
}
