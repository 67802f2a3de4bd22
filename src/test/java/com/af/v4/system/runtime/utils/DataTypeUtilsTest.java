/*
 * Tests check that DataTypeUtils rewrites SQL Server-style column types into each database type's
 * own names. They also check that it cases table and column names by dialect.
 */
package com.af.v4.system.runtime.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.af.v4.system.common.datasource.enums.DbType;
import org.junit.jupiter.api.Test;

class DataTypeUtilsTest {

	@Test
	void convertsSqlServerTypesForEachDatabase() {
		// Oracle gets varchar2, OpenGauss boolean, Doris char(36) and ClickHouse Int64, and SQL
		// Server maps clob to ntext.
		assertEquals("varchar2(50)", DataTypeUtils.convertDataType("varchar(50)", DbType.oracle));
		assertEquals("boolean", DataTypeUtils.convertDataType("bit", DbType.opengauss));
		assertEquals("char(36)", DataTypeUtils.convertDataType("uniqueidentifier", DbType.doris));
		assertEquals("Int64", DataTypeUtils.convertDataType("bigint", DbType.clickhouse));
		assertEquals("ntext", DataTypeUtils.convertDataType("clob", DbType.sqlserver));
	}

	@Test
	void convertDataTypeRules() {
		// Null and empty input come back unchanged, and a trailing default clause is converted
		// too.
		assertNull(DataTypeUtils.convertDataType(null, DbType.oracle));
		assertEquals("", DataTypeUtils.convertDataType("", DbType.oracle));
		assertEquals("number(19)", DataTypeUtils.convertDataType("bigint", DbType.oracle));
		assertEquals("datetime default getdate()",
				DataTypeUtils.convertDataType("timestamp default current_timestamp", DbType.sqlserver));
	}

	@Test
	void namesTakeEachDialectsCase() {
		// Case follows the dialect, not the DbType: dm takes Oracle's uppercase, postgresql
		// lowercases, and sqlserver and mysql keep names as given.
		assertEquals("T_USER", DataTypeUtils.getTableNameWithCase("T_User", DbType.dm.dialect));
		assertEquals("f_name", DataTypeUtils.getFieldNameWithCase("F_Name", DbType.postgresql.dialect));
		assertEquals("T_User", DataTypeUtils.getTableNameWithCase("T_User", DbType.sqlserver.dialect));
		assertEquals("F_Name", DataTypeUtils.getFieldNameWithCase("F_Name", DbType.mysql.dialect));
	}
}
