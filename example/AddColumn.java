import com.af.v4.system.common.datasource.DynamicDataSource;
import com.af.v4.system.common.datasource.enums.DbType;
import com.af.v4.system.runtime.dto.UpgradeField;

/**
 * Usage: java -cp target/classes example/AddColumn.java DBTYPE TABLE FIELD TYPE [DEFAULT]
 * Prints the column check query, then the statement that adds the column.
 */
public class AddColumn {

	public static void main(String[] args) {
		// Set this first, because the printed SQL follows this type. DbType.valueOf throws on any
		// name that DbType does not declare.
		DynamicDataSource.setDbType(DbType.valueOf(args[0]));
		UpgradeField field = args.length > 4 ? new UpgradeField(args[1], args[2], args[3], args[4])
				: new UpgradeField(args[1], args[2], args[3]);
		System.out.println(field.getSearchSql());
		System.out.println(field.getAddSql());
	}
}
