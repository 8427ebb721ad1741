/*
 * Gives the app one ORMLite helper over the SQLite file that DBPathHelper fills from the bundled
 * asset, and runs lookups against its ir_code_table. getInstance creates the helper on first use
 * with the application context. getIRCodeTableDao caches the DAO and close drops that cache.
 * getFirstIRCode reuses the cached DAO to fetch one matching code row.
 */
package com.obrotix.mobilecontrol.codedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obrotix.mobilecontrol.MyApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class IRCodeDBHelper extends OrmLiteSqliteOpenHelper {

    public static final String DB_NAME = "ir_code.db";

    private Dao<IRCodeTable, Integer> irCodeDao;
    private static IRCodeDBHelper mInstance = null;

    private static final int VERSION = 1;

    private IRCodeDBHelper(Context context) {
        super(context, DATABASEPATH, null, VERSION);
    }

    public static IRCodeDBHelper getInstance() {
        synchronized (IRCodeDBHelper.class) {
            if (mInstance == null) {
                synchronized (IRCodeDBHelper.class) {
                    if (mInstance == null) {
                        mInstance = new IRCodeDBHelper(MyApplication.getInstance(MyApplication.class));
                    }
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, IRCodeTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    @Override
    public void close() {
        super.close();
        // Clearing the cached DAO makes the next getIRCodeTableDao call fetch it again.
        irCodeDao = null;
    }


    public Dao<IRCodeTable, Integer> getIRCodeTableDao() {
        if (irCodeDao == null) {
            try {
                // If getDao throws, the field stays null and null is returned, and the next call
                // tries again.
                irCodeDao = getDao(IRCodeTable.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return irCodeDao;
    }

    public List<IRCodeTable> getFirstIRCode(String deviceName, String keyName) {
        if (irCodeDao == null) {
            irCodeDao = getIRCodeTableDao();
        }

        List<IRCodeTable> tables = null;

        try {
            // Matches name exactly and key_en by substring, then keeps only the lowest id. For
            // keyName "1", rows with key_en "1" and "10" both match, and the one with the smaller
            // id wins. Underscore and percent in keyName act as LIKE wildcards. The list holds at
            // most one row, is empty when nothing matches, and is null after a SQLException.
            tables = irCodeDao.queryBuilder().limit(1L).orderBy("id", true).where()
                    .eq("name", deviceName).and().like("key_en", "%" + keyName + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return tables;
    }

    /**
     * The file DBPathHelper copies into.
     */
    public static final String DATABASEPATH = DBPathHelper.path + DB_NAME;
}
