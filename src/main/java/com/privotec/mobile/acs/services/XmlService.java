package com.privotec.mobile.acs.services;

import android.util.Log;

import com.privotec.mpandroid.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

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
		Object root = parse(path);
		if (!(root instanceof Map))
		{
			return null;
		}
		Map<?, ?> rootDict = (Map<?, ?>)root;
		InAppItems items = new InAppItems();

		Object nonConsumables = rootDict.get(KEY_NON_CONSUMABLES);
		if (nonConsumables instanceof Map)
		{
			for (Map.Entry<?, ?> entry : ((Map<?, ?>)nonConsumables).entrySet())
			{
				items.inAppItems.put((String)entry.getKey(), namesOf(entry.getValue()));
			}
		}
		else
		{
			for (String name : namesOf(nonConsumables))
			{
				items.inAppItems.put(name, new Vector<String>());
			}
		}
		items.consumeableItems = namesOf(rootDict.get(KEY_CONSUMABLES));
		items.subscriptionItems = namesOf(rootDict.get(KEY_SUBSCRIPTIONS));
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
	 * The strings of an array, or the keys of a dict. Anything else gives an empty list.
	 */
	private static Vector<String> namesOf(Object value)
	{
		Vector<String> names = new Vector<String>();
		if (value instanceof List)
		{
			for (Object item : (List<?>)value)
			{
				if (item instanceof String)
				{
					names.add((String)item);
				}
			}
		}
		else if (value instanceof Map)
		{
			for (Object key : ((Map<?, ?>)value).keySet())
			{
				names.add((String)key);
			}
		}
		return names;
	}

	/**
	 * Reads the file at the path, or else the asset of that name. Returns the root value, or null
	 * on any failure.
	 */
	private static Object parse(String path)
	{
		if (path == null)
		{
			return null;
		}
		InputStream in = null;
		try
		{
			File file = new File(path);
			if (file.isFile())
			{
				in = new FileInputStream(file);
			}
			else if (mMainActivity != null)
			{
				in = mMainActivity.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
			}
			else
			{
				return null;
			}
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, null);
			// Skip to the <plist> element, then to its single value.
			int event = parser.next();
			while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT)
			{
				event = parser.next();
			}
			if (event == XmlPullParser.START_TAG && "plist".equals(parser.getName()))
			{
				event = parser.nextTag();
			}
			if (event != XmlPullParser.START_TAG)
			{
				return null;
			}
			return readValue(parser);
		}
		catch (IOException e)
		{
			Log.v(TAG, "cannot read " + path + ": " + e.getMessage());
		}
		catch (XmlPullParserException e)
		{
			Log.v(TAG, "cannot parse " + path + ": " + e.getMessage());
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// nop
				}
			}
		}
		return null;
	}

	/**
	 * Reads the value whose start tag is the current event and leaves the parser on its end tag.
	 * A dict becomes a LinkedHashMap (plist order kept), an array a List, true/false a Boolean
	 * and every other element its text.
	 */
	private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String tag = parser.getName();
		if ("dict".equals(tag))
		{
			Map<String, Object> dict = new LinkedHashMap<String, Object>();
			String key = null;
			while (parser.nextTag() == XmlPullParser.START_TAG)
			{
				if ("key".equals(parser.getName()))
				{
					key = parser.nextText().trim();
				}
				else
				{
					dict.put(key, readValue(parser));
				}
			}
			return dict;
		}
		if ("array".equals(tag))
		{
			List<Object> array = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG)
			{
				array.add(readValue(parser));
			}
			return array;
		}
		if ("true".equals(tag) || "false".equals(tag))
		{
			parser.nextTag();
			return Boolean.valueOf(tag);
		}
		return parser.nextText().trim();
	}
}
