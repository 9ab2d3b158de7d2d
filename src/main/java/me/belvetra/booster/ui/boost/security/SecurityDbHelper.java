/*
 * Creates security.db at version 1 with one apps table holding a single package text column, which
 * IgnoredAppStore reads and writes.
 */
package me.belvetra.booster.ui.boost.security;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecurityDbHelper extends SQLiteOpenHelper
{
	public SecurityDbHelper(Context context)
	{
		super(context, "security.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{
		database.execSQL("create table apps(package text)");
	}

	/**
	 * Does nothing, so raising the version number leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
	}
}
