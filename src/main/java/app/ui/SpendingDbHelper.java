package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.LedgerDatabase;

/**
 * Schema version 7. The second constructor opens dbName without creating tables in onCreate,
 * though upgrades still run.
 */
public final class SpendingDbHelper extends SQLiteOpenHelper {
	public final boolean skipCreate;
	public final LedgerDatabase database;

	public SpendingDbHelper(Context context, LedgerDatabase database) {
		super(context, "spending.db", null, 7);
		this.database = database;
		this.skipCreate = false;
	}

	public SpendingDbHelper(LedgerDatabase database, Context context, String dbName) {
		super(context, dbName, null, 7);
		this.database = database;
		this.skipCreate = true;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		if (skipCreate) return;
		// Table creation runs in one transaction. A failure rolls it back and is rethrown.
		db.beginTransaction();
		try {
			LedgerDatabase.createTables(database, db, true);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LedgerDatabase database = this.database;
		db.beginTransaction();
		try {
			// Tables and columns are ensured on every upgrade. A database at version 2 or 3 gets
			// both migrations. Version 4 gets only the budget migration.
			LedgerDatabase.createTables(database, db, false);
			LedgerDatabase.ensureColumns(database, db);

			// upgrading from version 1 to 3
			if (oldVersion >= 1 && oldVersion <= 3)
				LedgerDatabase.migrateValues(database, db);

			// upgrading from version 1 to 4
			if (oldVersion >= 1 && oldVersion <= 4)
				LedgerDatabase.migrateBudgets(database, db);

			// All upgrade steps commit together. Any exception rolls every step back and is
			// rethrown.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
	}
}
