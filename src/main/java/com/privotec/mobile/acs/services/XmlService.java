package com.privotec.mobile.acs.services;

import android.util.Log;

import com.privotec.mpandroid.MainActivity;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the in-app product lists from property-list (plist) XML files.
 * MKStoreKitConfigs.plist is a dict with the keys "Non-Consumables", "Consumables" and
 * "Subscriptions". A list is either an array of product names or a dict keyed by product name.
 * When "Non-Consumables" is a dict, the value of each product lists its sub-products.
 * RemoveAds.plist is an array (or a dict keyed) of product names.
 */
public class XmlService
{
	private static final String TAG = "XmlService";

	private static final String KEY_NON_CONSUMABLES = "Non-Consumables";
	private static final String KEY_CONSUMABLES = "Consumables";
	private static final String KEY_SUBSCRIPTIONS = "Subscriptions";

	/**
	 * The activity is needed only for asset lookup. Until it is set, only files on disk can be
	 * read.
	 */
	private static MainActivity mMainActivity;

	public static class InAppItems
	{
		/**
		 * Product name to its sub-product names, in the order of the plist: the first entry is
		 * the full version and the second remove-ads.
		 */
		public Map<String, Vector<String>> inAppItems = new LinkedHashMap<String, Vector<String>>();
		public Vector<String> consumeableItems = new Vector<String>();
		public Vector<String> subscriptionItems = new Vector<String>();
	}

	public static void setMainActivity(MainActivity mainActivity)
	{
		mMainActivity = mainActivity;
	}

	/**
	 * Returns null when the file cannot be read or is not a plist dict.
	 */
	public static InAppItems getInAppItemsIDsUsingParser(String path)
	{
		NSObject root = parse(path);
		if (!(root instanceof NSDictionary))
		{
			return null;
		}
		NSDictionary rootDict = (NSDictionary)root;
		InAppItems items = new InAppItems();

		NSObject nonConsumables = rootDict.objectForKey(KEY_NON_CONSUMABLES);
		if (nonConsumables instanceof NSDictionary)
		{
			NSDictionary products = (NSDictionary)nonConsumables;
			// The LinkedHashMap keeps the plist order of the keys, which the
			// full-version-then-remove-ads order above depends on.
			for (String name : products.allKeys())
			{
				// Each value may be an array or a dict of sub-product names. Any other value gives
				// no sub-products.
				items.inAppItems.put(name, namesOf(products.objectForKey(name)));
			}
		}
		else
		{
			// An array gives products without sub-products. A missing key gives no products at
			// all.
			for (String name : namesOf(nonConsumables))
			{
				items.inAppItems.put(name, new Vector<String>());
			}
		}
		// A missing key gives an empty list, never null.
		items.consumeableItems = namesOf(rootDict.objectForKey(KEY_CONSUMABLES));
		items.subscriptionItems = namesOf(rootDict.objectForKey(KEY_SUBSCRIPTIONS));
		return items;
	}

	/**
	 * Returns an empty list when the file is missing or unreadable.
	 */
	public static Vector<String> getRemoveAdsInAppItemsIDsUsingParser(String path)
	{
		return namesOf(parse(path));
	}

	/**
	 * The strings of an array, or the keys of a dict (in plist order). Anything else gives an
	 * empty list.
	 */
	private static Vector<String> namesOf(NSObject value)
	{
		Vector<String> names = new Vector<String>();
		if (value instanceof NSArray)
		{
			for (NSObject item : ((NSArray)value).getArray())
			{
				if (item instanceof NSString)
				{
					names.add(((NSString)item).getContent());
				}
			}
		}
		else if (value instanceof NSDictionary)
		{
			Collections.addAll(names, ((NSDictionary)value).allKeys());
		}
		return names;
	}

	/**
	 * Reads the file at the path, or else the asset of that name. Returns the root value, or null
	 * on any failure.
	 */
	private static NSObject parse(String path)
	{
		if (path == null)
		{
			return null;
		}
		File file = new File(path);
		// A file on disk comes first. The asset fallback needs the activity.
		if (!file.isFile() && mMainActivity == null)
		{
			return null;
		}
		try (InputStream in = file.isFile() ? new FileInputStream(file)
				: mMainActivity.getAssets().open(path.startsWith("/") ? path.substring(1) : path))
		{
			return PropertyListParser.parse(in);
		}
		catch (Exception e)
		{
			Log.v(TAG, "cannot read " + path + ": " + e.getMessage());
			return null;
		}
	}
}
