/*
 * Base for the data-access classes, holding the SQLite database and Context they share, plus a
 * Gson helper that reads JSON from a stream into an object of a given class.
 */
package com.alsadex.modules.maphdm.map.datamanager.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseDao {
	protected static final String TAG = BaseDao.class.getSimpleName();

	protected SQLiteDatabase db;
    protected Context context;

	public BaseDao(SQLiteDatabase db, Context context) {
		this.db = db;
        this.context = context;
	}
	
	/**
	 * Returns null for a null stream or when reading or parsing fails.
	 */
	public <T> T load(InputStream is, Class<T> type) 
	{
		T result = null;

		if(is != null)
		{
			try 
			{
				Gson gson = new Gson();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				result = gson.fromJson(reader, type);
			} 
			catch (Exception ex) { }
		}
		return result;
	}
}
