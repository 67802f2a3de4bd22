/*
 * Describes one column to be added to an existing table and builds two SQL statements for it in
 * the current database's dialect: a probe that returns a row only when the column already exists,
 * and an ALTER TABLE that adds it. Both methods read the database type from DynamicDataSource on
 * each call and adjust identifier case through DataTypeUtils. They throw
 * UnsupportedOperationException for dialects outside the Oracle, PostgreSQL, MySQL and SQL Server
 * families. getAddSql also converts the declared type and appends an optional default clause.
 */
package com.af.v4.system.runtime.dto;

import com.af.v4.system.common.datasource.DynamicDataSource;
import com.af.v4.system.common.datasource.dialects.Dialect;
import com.af.v4.system.common.datasource.enums.DbType;
import com.af.v4.system.runtime.utils.DataTypeUtils;

/**
 * @param tableName    表名
 * @param field        字段名
 * @param type         字段类型
 * @param defaultValue 默认值 现在支持常量,传 "now" 标识代表当前时间
 */
public record UpgradeField(String tableName, String field, String type, String defaultValue) {

	/**
	 * Compared case-insensitively in getAddSql, so any casing of it becomes the dialect's
	 * current-time function instead of a literal.
	 */
	public static final String DEFAULT_NOW_DATE = "now";

	/**
	 * Leaves defaultValue null, so getAddSql emits no default clause.
	 */
	public UpgradeField(String tableName, String field, String type) {
		this(tableName, field, type, null);
	}

	/**
	 * Names are case-adjusted first because Oracle catalogs hold unquoted identifiers in upper
	 * case and PostgreSQL catalogs in lower case, so a raw mixed-case name would find no row.
	 */
	public String getSearchSql() {
		DbType dbType = DynamicDataSource.getDbType();
		Dialect dialect = dbType.dialect;

		// 根据数据库类型和大小写处理表名和字段名
		String processedTableName = DataTypeUtils.getTableNameWithCase(tableName(), dialect);
		String processedFieldName = DataTypeUtils.getFieldNameWithCase(field(), dialect);

		if (dialect.isOracleFamily()) {
			return "select 1 from user_tab_columns where table_name = '" + processedTableName + "' and column_name = '"
					+ processedFieldName + "'";
		} else if (dialect.isPostgresFamily()) {
			// PostgreSQL 和 OpenGauss 使用相同的查询方式
			return "select 1 from information_schema.columns where table_name = '" + processedTableName
					+ "' and column_name = '" + processedFieldName + "'";
		} else if (dialect.isMySqlFamily()) {
			// MySQL 和 Doris 使用information_schema
			return "select 1 from information_schema.columns where table_name = '" + processedTableName
					+ "' and column_name = '" + processedFieldName + "' and table_schema = database()";
		} else if (dialect.isSQLServerFamily()) {
			// SQL Server 使用syscolumns
			return "select 1 from syscolumns where id = object_id('" + processedTableName + "') and name = '"
					+ processedFieldName + "'";
		} else {
			throw new UnsupportedOperationException("不支持的数据库类型: " + dbType);
		}
	}

	/**
	 * For MySQL, table t_user, field f_x, type nvarchar(50) and default now, this yields alter
	 * table t_user add column f_x varchar(50) default NOW().
	 */
	public String getAddSql() {
		DbType dbType = DynamicDataSource.getDbType();
		Dialect dialect = dbType.dialect;

		// 使用数据类型适配器转换数据类型
		String processedType = DataTypeUtils.convertDataType(type, dbType);

		// 根据数据库类型和大小写处理表名和字段名
		String processedTableName = DataTypeUtils.getTableNameWithCase(tableName(), dialect);
		String processedFieldName = DataTypeUtils.getFieldNameWithCase(field(), dialect);

		StringBuilder sql = new StringBuilder();

		if (dialect.isOracleFamily()) {
			sql.append("alter table ").append(processedTableName.toUpperCase()).append(" add ")
					.append(processedFieldName).append(" ").append(processedType);
		} else if (dialect.isPostgresFamily()) {
			// PostgreSQL 和 OpenGauss 使用相同的语法
			sql.append("alter table ").append(processedTableName.toLowerCase()).append(" add column ")
					.append(processedFieldName).append(" ").append(processedType);
		} else if (dialect.isMySqlFamily()) {
			// MySQL 和 Doris 使用相同的语法
			sql.append("alter table ").append(processedTableName).append(" add column ").append(processedFieldName)
					.append(" ").append(processedType);
		} else if (dialect.isSQLServerFamily()) {
			// SQL Server 语法
			sql.append("alter table ").append(processedTableName).append(" add ").append(processedFieldName)
					.append(" ").append(processedType);
		} else {
			throw new UnsupportedOperationException("不支持的数据库类型: " + dbType);
		}

		// A null or empty default leaves the statement ending at the type.
		if (defaultValue != null && !defaultValue.isEmpty()) {
			sql.append(" default ");
			// 处理默认值中的now关键字
			if (DEFAULT_NOW_DATE.equalsIgnoreCase(defaultValue)) {
				if (dialect.isOracleFamily()) {
					sql.append("SYSDATE");
				} else if (dialect.isPostgresFamily()) {
					sql.append("CURRENT_TIMESTAMP");
				} else if (dialect.isMySqlFamily()) {
					sql.append("NOW()");
				} else if (dialect.isSQLServerFamily()) {
					sql.append("GETDATE()");
				} else {
					sql.append("CURRENT_TIMESTAMP");
				}
			} else {
				// Constants are appended verbatim, so a string default must carry its own quotes,
				// such as '0'.
				sql.append(defaultValue);
			}
		}

		return sql.toString();
	}

}
