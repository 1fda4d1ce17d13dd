/*
 * Provides one shared DbHelper whose getDbUtils opens the SDK's local database at schema version
 * 2, and adds the sessionid and sessionkey columns to the Account table when the library reports
 * an upgrade.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class DbHelper {
	private static DbHelper mInstance;
	private static DbUtils mDbUtils;

	/**
	 * Lazily creates the single instance; the method is synchronized, so concurrent first calls
	 * cannot create two.
	 */
	public static synchronized DbHelper getInstance() {
		if (mInstance == null) {
			mInstance = new DbHelper();
		}
		return mInstance;
	}

	public DbUtils getDbUtils(Context context) {
		// Each call builds a new DbUtils through DbUtils.create and replaces the static mDbUtils,
		// so callers should keep the returned object rather than call this again.
		mDbUtils = DbUtils.create(context, "yz_grarcade.db", 2, new DbUtils.DbUpgradeListener() {
			
			@Override
			public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
				if(dbUtils!=null){
					// Both ALTER statements run whatever oldVersion is; if the first throws, the
					// second is skipped and the error is only printed.
					try {
						dbUtils.execNonQuery("alter table Account add column sessionid String");
						dbUtils.execNonQuery("alter table Account add column sessionkey String");
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				GtaLog.debugLog("DbUtils: " + dbUtils + " ,oldVersion: " + oldVersion + " ,newVersion: " + newVersion);
			}
		});
		return mDbUtils;
	}
}
