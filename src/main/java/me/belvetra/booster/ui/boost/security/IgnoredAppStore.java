/*
 * Keeps a list of package names in the apps table of security.db through a single enum instance.
 * Each call opens and closes the database and swallows any error.
 */
package me.belvetra.booster.ui.boost.security;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.App;

/**
 * Stores package names in the apps table
 */
public enum IgnoredAppStore
{
	INSTANCE;

	/**
	 * Built when INSTANCE is first used, with the application context rather than an activity.
	 */
	private SecurityDbHelper dbHelper = new SecurityDbHelper(App.getAppContext());

	/**
	 * No uniqueness is enforced, so adding the same name twice stores two rows.
	 */
	public void addPackage(String packageName)
	{
		try
		{
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			if (database != null && database.isOpen())
			{
				ContentValues values = new ContentValues();
				values.put("package", packageName);
				database.insert("apps", null, values);
				database.close();
			}
		}
		catch (Exception ignored)
		{

		}
	}

	public void removePackage(String packageName)
	{
		try
		{
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			if (database != null && database.isOpen())
			{
				// Deletes every row with this name, duplicates included.
				database.delete("apps", "package=?", new String[]{packageName});
			}
			database.close();
		}
		catch (Exception ignored)
		{

		}
	}

	public List<String> getPackages()
	{
		List<String> packages = new ArrayList<>();
		try
		{
			SQLiteDatabase database = dbHelper.getReadableDatabase();
			if (database != null && database.isOpen())
			{
				Cursor cursor = database.rawQuery("select * from apps", null);
				if (cursor != null)
				{
					while (cursor.moveToNext())
					{
						// Column 0 is the table's only column, package; if anything fails, the
						// list gathered so far is returned, empty at worst.
						packages.add(cursor.getString(0));
					}
				}
				cursor.close();
				database.close();
			}
		}
		catch (Exception ignored)
		{

		}
		return packages;
	}
}
