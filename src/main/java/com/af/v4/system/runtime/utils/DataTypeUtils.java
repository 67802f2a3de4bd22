/*
 * Rewrites column type strings written in SQL Server style into the target database's spelling,
 * and adjusts identifier case per dialect. A static initializer fills one map of
 * regex-to-replacement pairs per DbType before any method runs. PostgreSQL and OpenGauss share one
 * map, MySQL and Doris share another, and DM gets a copy of the Oracle map. convertDataType
 * applies every pair of the chosen map in turn, and UpgradeField uses the two case helpers to
 * match catalog naming.
 */
package com.af.v4.system.runtime.utils;

import com.af.v4.system.common.datasource.dialects.Dialect;
import com.af.v4.system.common.datasource.enums.DbType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataTypeUtils {

	// 数据类型映射表：SQL Server -> 目标数据库类型
	private static final Map<DbType, Map<Pattern, String>> TYPE_MAPPINGS = new HashMap<>();

	static {
		// 初始化各数据库类型映射
		initializeTypeMappings();
	}

	/**
	 * 初始化各数据库类型映射关系
	 */
	private static void initializeTypeMappings() {

		// Oracle 类型映射
		Map<Pattern, String> oracleMapping = new HashMap<>();
		oracleMapping.put(Pattern.compile("datetime"), "timestamp");
		oracleMapping.put(Pattern.compile("getdate\\(\\)"), "sysdate");
		// The trailing parenthesis is required, so a bare varchar without a length stays
		// unchanged, while nvarchar(20) also matches and becomes nvarchar2(20).
		oracleMapping.put(Pattern.compile("varchar\\("), "varchar2(");
		oracleMapping.put(Pattern.compile("numeric\\("), "NUMBER(");
		// Word boundaries stop this from matching inside bigint, because the g before int is a
		// word character; bigint is handled by its own entry.
		oracleMapping.put(Pattern.compile("\\bint\\b"), "number(10)");
		oracleMapping.put(Pattern.compile("bigint"), "number(19)");
		oracleMapping.put(Pattern.compile("\\bbit\\b"), "number(1)");
		oracleMapping.put(Pattern.compile("text"), "clob");
		TYPE_MAPPINGS.put(DbType.oracle, oracleMapping);

		// PostgreSQL 和 OpenGauss 类型映射
		Map<Pattern, String> postgresMapping = new HashMap<>();
		postgresMapping.put(Pattern.compile("datetime"), "timestamp");
		postgresMapping.put(Pattern.compile("getdate\\(\\)"), "current_timestamp");
		postgresMapping.put(Pattern.compile("\\bbit\\b"), "boolean");
		postgresMapping.put(Pattern.compile("uniqueidentifier"), "uuid");
		postgresMapping.put(Pattern.compile("nvarchar"), "varchar");
		postgresMapping.put(Pattern.compile("ntext"), "text");

		TYPE_MAPPINGS.put(DbType.postgresql, postgresMapping);
		TYPE_MAPPINGS.put(DbType.opengauss, postgresMapping);

		// MySQL 和 Doris 类型映射
		Map<Pattern, String> mysqlMapping = new HashMap<>();
		mysqlMapping.put(Pattern.compile("getdate\\(\\)"), "current_timestamp");
		mysqlMapping.put(Pattern.compile("nvarchar"), "varchar");
		mysqlMapping.put(Pattern.compile("uniqueidentifier"), "char(36)");
		mysqlMapping.put(Pattern.compile("ntext"), "longtext");

		TYPE_MAPPINGS.put(DbType.mysql, mysqlMapping);
		TYPE_MAPPINGS.put(DbType.doris, mysqlMapping);

		// SQL Server 类型映射
		Map<Pattern, String> sqlServerMapping = new HashMap<>();
		sqlServerMapping.put(Pattern.compile("\\btimestamp\\b"), "datetime");
		sqlServerMapping.put(Pattern.compile("sysdate"), "getdate()");
		sqlServerMapping.put(Pattern.compile("current_timestamp"), "getdate()");
		sqlServerMapping.put(Pattern.compile("varchar2"), "nvarchar");
		sqlServerMapping.put(Pattern.compile("clob"), "ntext");
		sqlServerMapping.put(Pattern.compile("boolean"), "bit");
		TYPE_MAPPINGS.put(DbType.sqlserver, sqlServerMapping);

		// 达梦类型映射（基于Oracle）
		Map<Pattern, String> dmMapping = new HashMap<>(oracleMapping);
		TYPE_MAPPINGS.put(DbType.dm, dmMapping);

		// ClickHouse 类型映射
		Map<Pattern, String> clickhouseMapping = new HashMap<>();
		clickhouseMapping.put(Pattern.compile("datetime"), "DateTime");
		clickhouseMapping.put(Pattern.compile("getdate\\(\\)"), "now()");
		clickhouseMapping.put(Pattern.compile("\\bbit\\b"), "UInt8");
		clickhouseMapping.put(Pattern.compile("\\bint\\b"), "Int32");
		clickhouseMapping.put(Pattern.compile("bigint"), "Int64");
		clickhouseMapping.put(Pattern.compile("nvarchar|varchar"), "String");
		clickhouseMapping.put(Pattern.compile("ntext|text|clob"), "String");
		TYPE_MAPPINGS.put(DbType.clickhouse, clickhouseMapping);
	}

	/**
	 * 转换数据类型到目标数据库格式
	 * 
	 * @param originalType 原始数据类型（假定为SQL Server格式）
	 * @param dbType       目标数据库类型
	 * @return 转换后的数据类型
	 */
	public static String convertDataType(String originalType, DbType dbType) {
		// Null or empty input is returned before the dbType lookup, so it never throws here.
		if (originalType == null || originalType.isEmpty()) {
			return originalType;
		}

		Map<Pattern, String> mappings = TYPE_MAPPINGS.get(dbType);
		if (mappings == null) {
			throw new UnsupportedOperationException("不支持的数据库类型: " + dbType);
		}

		String result = originalType;

		// 应用类型映射
		for (Map.Entry<Pattern, String> entry : mappings.entrySet()) {
			Matcher matcher = entry.getKey().matcher(result);
			result = matcher.replaceAll(entry.getValue());
		}

		return result;
	}

	/**
	 * Oracle-family names are upper-cased and PostgreSQL-family names lower-cased, while every
	 * other dialect keeps the name as given. A null name throws NullPointerException in the first
	 * two cases.
	 */
	public static String getTableNameWithCase(String tableName, Dialect dialect) {
		if (dialect.isOracleFamily()) {
			return tableName.toUpperCase();
		} else if (dialect.isPostgresFamily()) {
			return tableName.toLowerCase();
		}
		return tableName;
	}

	/**
	 * Applies the same rule as the table-name helper, to a column name.
	 */
	public static String getFieldNameWithCase(String fieldName, Dialect dialect) {
		if (dialect.isOracleFamily()) {
			return fieldName.toUpperCase();
		} else if (dialect.isPostgresFamily()) {
			return fieldName.toLowerCase();
		}
		return fieldName;
	}
}
