/*
 * Tests check that UpgradeField builds a column-existence query and an add-column statement in the
 * syntax of the database type held by DynamicDataSource. That type is static state shared by every
 * test, so each case sets it before building a field. The expected strings show each family's
 * lookup table, identifier case, type conversion and current-time default.
 */
package com.af.v4.system.runtime.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.af.v4.system.common.datasource.DynamicDataSource;
import com.af.v4.system.common.datasource.enums.DbType;
import org.junit.jupiter.api.Test;

class UpgradeFieldTest {

	/**
	 * Sets the shared database type first, so the SQL from the field built next follows that
	 * type's dialect.
	 */
	private static UpgradeField field(DbType dbType, String type, String defaultValue) {
		DynamicDataSource.setDbType(dbType);
		return new UpgradeField("T_User", "F_Name", type, defaultValue);
	}

	@Test
	void searchSqlChecksColumnInDataSourceInUse() {
		// PostgreSQL lowercases both names and, unlike MySQL, adds no schema filter.
		assertEquals("select 1 from information_schema.columns where table_name = 't_user' and column_name = 'f_name'",
				field(DbType.postgresql, "datetime", null).getSearchSql());
	}

	@Test
	void addSqlAddsConvertedColumnWithNowDefault() {
		assertEquals("alter table t_user add column f_name timestamp default CURRENT_TIMESTAMP",
				field(DbType.postgresql, "datetime", "now").getAddSql());
	}

	@Test
	void eachFamilyUsesItsSyntaxAndIdentifierCase() {
		// The Oracle family uppercases names and omits the column keyword, and int becomes
		// number(10).
		UpgradeField oracle = field(DbType.oracle, "int", null);
		assertEquals("select 1 from user_tab_columns where table_name = 'T_USER' and column_name = 'F_NAME'",
				oracle.getSearchSql());
		assertEquals("alter table T_USER add F_NAME number(10)", oracle.getAddSql());

		// MySQL keeps names as given and limits the lookup to the current schema.
		UpgradeField mysql = field(DbType.mysql, "nvarchar(20)", null);
		assertEquals("select 1 from information_schema.columns where table_name = 'T_User' and column_name = 'F_Name'"
				+ " and table_schema = database()", mysql.getSearchSql());
		assertEquals("alter table T_User add column F_Name varchar(20)", mysql.getAddSql());

		// SQL Server takes varchar2(20) as nvarchar(20).
		UpgradeField sqlserver = field(DbType.sqlserver, "varchar2(20)", null);
		assertEquals("select 1 from syscolumns where id = object_id('T_User') and name = 'F_Name'",
				sqlserver.getSearchSql());
		assertEquals("alter table T_User add F_Name nvarchar(20)", sqlserver.getAddSql());

		// 同一家族的数据库生成相同的SQL
		DbType[][] siblings = { { DbType.dm, DbType.oracle }, { DbType.opengauss, DbType.postgresql },
				{ DbType.doris, DbType.mysql } };
		for (DbType[] pair : siblings) {
			// Both strings are read before the next call resets the shared type, so the check
			// holds whether UpgradeField reads the type when built or when asked.
			UpgradeField sibling = field(pair[0], "datetime", null);
			String search = sibling.getSearchSql(), add = sibling.getAddSql();
			UpgradeField family = field(pair[1], "datetime", null);
			assertEquals(family.getSearchSql(), search);
			assertEquals(family.getAddSql(), add);
		}
	}

	@Test
	void nowDefaultIsEachFamilysCurrentTimeInAnyCase() {
		// The match on now ignores case: NOW, Now and nOw each become their family's function.
		assertEquals("alter table T_USER add F_NAME timestamp default SYSDATE",
				field(DbType.oracle, "datetime", "NOW").getAddSql());
		assertEquals("alter table T_User add column F_Name datetime default NOW()",
				field(DbType.mysql, "datetime", "Now").getAddSql());
		assertEquals("alter table T_User add F_Name datetime default GETDATE()",
				field(DbType.sqlserver, "datetime", "nOw").getAddSql());
	}

	@Test
	void constantDefaultIsAppendedVerbatim() {
		// Only a bare now is replaced, and a quoted value is kept as written.
		assertEquals("alter table T_User add column F_Name varchar(8) default 'now()'",
				field(DbType.mysql, "varchar(8)", "'now()'").getAddSql());
	}

	@Test
	void noDefaultClauseWithoutDefaultValue() {
		// The three-argument constructor skips the helper, so the type is set here.
		DynamicDataSource.setDbType(DbType.mysql);
		assertEquals("alter table T_User add column F_Name int", new UpgradeField("T_User", "F_Name", "int").getAddSql());
		// An empty default, like a missing one, adds no default clause.
		assertEquals("alter table T_User add column F_Name int", field(DbType.mysql, "int", "").getAddSql());
	}

	@Test
	void clickhouseIsNotSupported() {
		UpgradeField clickhouse = field(DbType.clickhouse, "int", null);
		// Both getters throw UnsupportedOperationException instead of returning SQL.
		assertThrows(UnsupportedOperationException.class, clickhouse::getSearchSql);
		assertThrows(UnsupportedOperationException.class, clickhouse::getAddSql);
	}
}
