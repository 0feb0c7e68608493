/*
 * Reads points of interest from the map database and map files: polygons rows become GeoItems with
 * coordinates and level, geo_mapping converts between numeric geo ids and legacy string ids,
 * pois.json supplies the Poi list, and getClickableList narrows a set of ids to clickable ones.
 * getGeoItems runs one extra geo_mapping query per row to attach legacy ids.
 */
package com.alsadex.modules.maphdm.map.datamanager.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alsadex.modules.maphdm.map.ExternalStorageMapUtil;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.map.datamanager.model.Poi;
import com.alsadex.modules.maphdm.utilities.L;
import com.alsadex.modules.maphdm.utilities.Utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PoiDao extends BaseDao {
	protected static final String TAG = PoiDao.class.getSimpleName();

	public PoiDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	/**
	 * Returns null when the id has no legacy id or that lookup fails, without querying polygons;
	 * otherwise builds the item from the first polygons row with that geo_id, passing the legacy
	 * id for both string arguments of GeoItem.
	 */
	public GeoItem getGeoItem(long id) 
	{
		GeoItem geoItem = null;
		
		final String legacy_id = getLegacyIDFromGeoID(id);

		if(!TextUtils.isEmpty(legacy_id))
		{
			String query = "SELECT * FROM polygons WHERE geo_id ='"+id+"'";
			
			Cursor rs = db.rawQuery(query, null);
			if (rs != null && rs.getCount() > 0) 
			{
				rs.moveToFirst();

                int idColumnIndex = rs.getColumnIndex("geo_id");
				long geo_id = rs.getLong(idColumnIndex);

                int xColumnIndex =rs.getColumnIndex("x");
                float x = rs.getFloat(xColumnIndex);

                int yColumnIndex =rs.getColumnIndex("y");
				float y = rs.getFloat(yColumnIndex);

				int levelColumnIndex =rs.getColumnIndex("level");
                int level = rs.getInt(levelColumnIndex);

				if(!rs.isClosed()) rs.close();

				geoItem = new GeoItem(geo_id, legacy_id, legacy_id, x, y, level);
			}
			if(rs != null && !rs.isClosed()) rs.close();
			
		}
		
		return geoItem;
    }

	/**
	 * Returns up to limit rows in database order, or an empty list; in SQLite a negative limit
	 * sets no bound. Unmapped rows get an empty legacy id, and the finally block closes the cursor
	 * even if reading a row throws.
	 */
	public List<GeoItem> getGeoItems(long limit)
	{
		List<GeoItem> geoItems = new ArrayList<GeoItem>();

		String query = "SELECT * FROM polygons LIMIT "+limit;

		Cursor rs = db.rawQuery(query, null);
		try
		{
		if (rs != null && rs.getCount() > 0) 
		{
			rs.moveToFirst();
			do
			{

                int idColumnIndex = rs.getColumnIndex("geo_id");
                long geo_id = rs.getLong(idColumnIndex);

                int xColumnIndex = rs.getColumnIndex("x");
                float x = rs.getFloat(xColumnIndex);

                int yColumnIndex = rs.getColumnIndex("y");
                float y = rs.getFloat(yColumnIndex);

				int levelColumnIndex =rs.getColumnIndex("level");
                int level = rs.getInt(levelColumnIndex);

				String legacy_id = getLegacyIDFromGeoID(geo_id);

				GeoItem geoItem = new GeoItem(geo_id, legacy_id, legacy_id, x, y, level);

				geoItems.add(geoItem);

			} while (rs.moveToNext());

            if(!rs.isClosed()) rs.close();
		}
		}
		finally
		{
			if(rs != null && !rs.isClosed()) rs.close();
		}

		return geoItems;
    }

	public List<Poi> getPoiListFromAssets() 
	{
		List<Poi> result = null;

		try 
		{
			if(ExternalStorageMapUtil.checkFileInAssetSubFolder(context, "pois.json"))
			{
				InputStream is = new FileInputStream(ExternalStorageMapUtil.getMapFile("pois.json"));

				JSONObject json;
				try
				{
					json = Utils.convertStreamToJson(is);
				}
				finally
				{
					// The stream is closed as soon as the JSON is read, before mapping it to Poi
					// objects.
					is.close();
				}

				Gson gson = new Gson();

				// Only the pois array of the top-level object is used; null is returned when the
				// file is missing or anything fails.
				Poi[] pois = gson.fromJson(json.getJSONArray("pois").toString(), Poi[].class);

				if(pois != null)
				{
					result = Arrays.asList(pois);
				}
			}
			else
			{
				L.i(TAG, "Error - No pois.json found");
			}
		} 
		catch (Exception e) 
		{
			L.e(TAG, "Error - During loading pois.json "+e.toString());
		}

		return result;
    }
	
	/**
	 * Uses the first exact match; returns 0, not the -1 of ObjectMapping, when nothing matches or
	 * the query fails.
	 */
	public long getGeoIDFromLegacyID(String legacyID) 
	{
		long geoID = 0;
		
		try
		{
			String query = "SELECT geo_id FROM geo_mapping WHERE legacy_id = ?";
			
			Cursor rs = db.rawQuery(query, new String[] { legacyID });
			if (rs != null && rs.getCount() > 0) 
			{
				rs.moveToFirst();

                int idColumnIndex = rs.getColumnIndex("geo_id");
				geoID = rs.getLong(idColumnIndex);

				if(!rs.isClosed()) rs.close();
			}
			if(rs != null && !rs.isClosed()) rs.close();
		}
		catch(Exception e)
		{
			L.e(TAG, "Error - "+e.toString());
		}
		
		return geoID;
    }
	
	/**
	 * Returns an empty string when the geo id has no mapping or the query fails, which getGeoItem
	 * treats as absent.
	 */
	public String getLegacyIDFromGeoID(long geoID) 
	{
		String legacyID = "";
		
		try
		{
			String query = "SELECT legacy_id FROM geo_mapping WHERE geo_id ='"+geoID+"'";
			
			Cursor rs = db.rawQuery(query, null);
			if (rs != null && rs.getCount() > 0) 
			{
				rs.moveToFirst();

                legacyID =rs.getString(rs.getColumnIndex("legacy_id"));

				if(!rs.isClosed()) rs.close();
			}
			if(rs != null && !rs.isClosed()) rs.close();
		}
		catch(Exception e)
		{
			L.e(TAG, "Error - "+e.toString());
		}
		
		return legacyID;
    }
	
	/**
	 * Returns the file name id.html when that file exists among the assets, not its content, and
	 * an empty string otherwise.
	 */
	public String getStaticPage(String id) 
	{
		String result = "";
		
		if(ExternalStorageMapUtil.checkFileInAsset(context, id+".html"))
		{
			result = id+".html";
		}
		
		return result;
    }
	
	/**
	 * Keeps only clickable polygons while preserving input order through a CASE that ranks each id
	 * by its position. Example: {7, 3, 9} gives IN (-1, 7, 3, 9) and CASE geo_id WHEN 7 THEN 0
	 * WHEN 3 THEN 1 WHEN 9 THEN 2 END; if only 3 and 9 are clickable the result is {3, 9}. Returns
	 * null for null or empty input or when no row matches.
	 */
	public long[] getClickableList(long[] idsVisible) 
	{
		long[] result = null;
		
		if(idsVisible != null && idsVisible.length > 0)
		{
			// These capacities are only starting sizes; the builders grow as needed.
			StringBuilder sb = new StringBuilder(idsVisible.length*6);
			StringBuilder sb_order = new StringBuilder(idsVisible.length*18);
			
			sb.append(idsVisible[0]);
			sb_order.append(" CASE geo_id WHEN "+idsVisible[0]+" THEN 0 ");
			
			for(int i=1; i<idsVisible.length; i++)
			{
				sb.append(", "+idsVisible[i]);
				sb_order.append(" WHEN "+idsVisible[i]+" THEN "+i+" ");
			}
			
			String range = sb.toString();
			String order_range = sb_order.append(" END ").toString();
			
			String query = "SELECT geo_id FROM polygons WHERE clickable ='1' AND geo_id IN (-1, "+range+" ) ORDER BY "+order_range;
			
			Cursor rs = db.rawQuery(query, null);
			if (rs != null && rs.getCount() > 0) 
			{
				rs.moveToFirst();
				// One slot per matching polygons row, so a geo_id held by several clickable rows
				// appears more than once.
				result = new long[rs.getCount()];
				
				int i =0;
				do
				{
                    int idColumnIndex = rs.getColumnIndex("geo_id");
					long geo_id = rs.getLong(idColumnIndex);
				
					result[i] = geo_id;
					i++;
				}
				while(rs.moveToNext());
			}
			if(rs != null && !rs.isClosed())
			{
				
				if(!rs.isClosed()) rs.close();
			}
		}
		
		return result;
    }
}
