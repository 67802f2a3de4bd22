package com.af.v4.system.common.datasource.dialects;

/**
 * The SQL dialect of a database type, telling which family of syntax it shares.
 */
public enum Dialect {

	/**
	 * Several DbType values share one dialect. Clickhouse belongs to no family, so every family
	 * check is false for it.
	 */
	oracle, postgresql, mysql, sqlserver, clickhouse;

	/**
	 * Oracle and DM.
	 */
	public boolean isOracleFamily() {
		return this == oracle;
	}

	/**
	 * PostgreSQL and OpenGauss.
	 */
	public boolean isPostgresFamily() {
		return this == postgresql;
	}

	/**
	 * MySQL and Doris.
	 */
	public boolean isMySqlFamily() {
		return this == mysql;
	}

	public boolean isSQLServerFamily() {
		return this == sqlserver;
	}
}
