package com.af.v4.system.common.datasource.enums;

import com.af.v4.system.common.datasource.dialects.Dialect;

/**
 * The database types a data source can use, each with its dialect.
 */
public enum DbType {

	/**
	 * The dialect decides which SQL syntax each type gets. For example, dm follows Oracle and
	 * opengauss follows PostgreSQL.
	 */
	oracle(Dialect.oracle), postgresql(Dialect.postgresql), opengauss(Dialect.postgresql), mysql(Dialect.mysql),
	doris(Dialect.mysql), sqlserver(Dialect.sqlserver), dm(Dialect.oracle), clickhouse(Dialect.clickhouse);

	public final Dialect dialect;

	DbType(Dialect dialect) {
		this.dialect = dialect;
	}
}
