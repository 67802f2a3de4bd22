package com.af.v4.system.common.datasource;

import com.af.v4.system.common.datasource.enums.DbType;

/**
 * Holds the database type of the data source in use.
 */
public class DynamicDataSource {

	/**
	 * Volatile, so a type set by one thread is seen by other threads that read it later.
	 */
	private static volatile DbType dbType;

	/**
	 * The database type of the data source in use, or null before one is chosen.
	 */
	public static DbType getDbType() {
		return dbType;
	}

	/**
	 * Called by the program when it chooses its data source.
	 */
	public static void setDbType(DbType dbType) {
		DynamicDataSource.dbType = dbType;
	}
}
