/*
 * Reads configuration values through two layers: first the dictionary that a shared
 * ConfigurationFetcher keeps for a given type, then a local map supplied at construction. get
 * performs that lookup, and every typed accessor builds on it, returning a default or null instead
 * of throwing when a value is missing or has another type. A helper created with a null type never
 * touches the fetcher and so reads only its local map; getMap and getHelper wrap nested JSON
 * objects this way.
 */
package com.privotec.publishingsdk.core.utils;

import android.util.Log;

import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.ConfigurationFetcher;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationFetcherHelper {

    private static final String TAG = ConfigurationFetcherHelper.class.getSimpleName();
    /**
     * Stays null when the type is null, which makes getTypeDictionary return null and limits
     * lookups to mConfig.
     */
    private ConfigurationFetcher mConfigurationFetcher;
    private String mType;
    /**
     * Local fallback values; the JSON constructor fills it with the top-level keys of the given
     * object.
     */
    private Map<String,Object>mConfig;

    public ConfigurationFetcherHelper(Map<String,Object> config,String type, ConfigurationFetcherDelegate delegate)
    {
        mType = type;
        mConfig = config;
        if (type == null)
            return;

        mConfigurationFetcher = ServiceManager.instance().getConfigurationFetcher();
        // Registers the type with the shared fetcher on every construction with a non-null type; a
        // null delegate is simply not added.
        mConfigurationFetcher.addConfigurationType(type);
        if (delegate!= null)
            mConfigurationFetcher.addConfigurationFetcherDelegate(delegate);
    }

    public ConfigurationFetcherHelper(JSONObject config, String type, ConfigurationFetcherDelegate delegate) {
        // The delegating constructor runs first, so any fetcher registration happens before the
        // keys are copied into the new empty map.
        this(new HashMap<String, Object>(), type, delegate);

        // org.json returns null from names() for an object with no keys, which leaves mConfig
        // empty.
        JSONArray names = config.names();
        if (names == null)
            return;

        for (int i=0; i<names.length(); i++)
        {
            String name;
            try {
                name = names.getString(i);
                // A key whose value cannot be read is logged and skipped, and the remaining keys
                // are still copied.
                mConfig.put(name, config.get(name));
            } catch (JSONException e) {
                Log.e(TAG,"Failed to create mConfig from JSONArray - " + e.toString());
            }
        }
    }

    public Object get(String key)
    {
        Object param = null;
        Map<String,Object> dic = getTypeDictionary(mType);
        if (dic != null)
            param = dic.get(key);
        // JSONObject.NULL counts as missing, so a fetched null falls through to the local value;
        // e.g. fetched {"a": null} with local {"a": 3} yields 3.
        if ((param == null || param == JSONObject.NULL) && mConfig != null)
            param = mConfig.get(key);

        return param;
    }

    /**
     * Only real String values are returned; a number stored under the key gives null rather than
     * its text.
     */
    public String getString(String key){
        String ret = null;
        Object obj = get(key);
        if (obj != null && obj instanceof String)
        {
            try {
                ret = (String)obj;
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to parse string for key " + key);
                ret = null;
            }
        }
        return ret;
    }

    public String getString(String key, String defaultVal)
    {
        String ret = getString(key);
        if (ret == null)
            return defaultVal;
        return ret;
    }

    public int getInt(String key, int defaultVal){
        int ret = defaultVal;
        Object obj = get(key);
        // org.json gives a whole number as Integer or Long, so both are read.
        if (obj instanceof Integer || obj instanceof Long)
        {
            try {
                // intValue keeps only the low 32 bits of a Long, e.g. 5000000000L becomes
                // 705032704.
                ret = ((Number) obj).intValue();
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to parse integer for key " + key);
            }
        }
        return ret;
    }

    /**
     * A Double such as 3.0 is not accepted here and yields defaultVal.
     */
    public long getLong(String key, long defaultVal){
        long ret = defaultVal;
        Object obj = get(key);
        // org.json gives a whole number as Integer or Long, so both are read.
        if (obj instanceof Integer || obj instanceof Long)
        {
            try {
                ret = ((Number) obj).longValue();
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to parse long for key " + key);
            }
        }
        return ret;
    }

    /**
     * Accepts Float, Double, Long and Integer and narrows each to float; any other type, including
     * a numeric String, yields defaultVal.
     */
    public float getFloat(String key, float defaultVal){
        float ret = defaultVal;
        Object obj = get(key);
        if (obj != null)
        {
            if (obj instanceof Float) {
                try {
                    ret = ((Float) obj).floatValue();
                } catch (RuntimeException e) {
                    Log.e(TAG, "failed to parse float for key " + key);
                }
            }
            else if (obj instanceof Double) {
                try {
                    ret = ((Double) obj).floatValue();
                } catch (RuntimeException e) {
                    Log.e(TAG, "failed to parse float for key " + key);
                }
            }
            else if (obj instanceof Long) {
                try {
                    ret = ((Long) obj).floatValue();
                } catch (RuntimeException e) {
                    Log.e(TAG, "failed to parse float for key " + key);
                }
            }
            else if (obj instanceof Integer) {
                try {
                    ret = ((Integer) obj).floatValue();
                } catch (RuntimeException e) {
                    Log.e(TAG, "failed to parse float for key " + key);
                }
            }
        }
        return ret;
    }

    /**
     * Only a Boolean counts; the string "true" yields defaultVal.
     */
    public boolean getBool(String key, boolean defaultVal){
        boolean ret = defaultVal;
        Object obj = get(key);
        if (obj != null && obj instanceof Boolean)
        {
            try {
                ret = ((Boolean) obj).booleanValue();
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to parse boolean for key " + key);
            }
        }
        return ret;
    }

    public JSONArray getJSONArray(String key){
        JSONArray ret = null;
        Object obj = get(key);
        if (obj != null && obj instanceof JSONArray)
        {
            try {
                ret = (JSONArray)obj;
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to parse array for key " + key);
                ret = null;
            }
        }
        return ret;
    }

    public JSONObject getJSONObject(String key){
        JSONObject ret = null;
        Object obj = get(key);
        if (obj != null && obj instanceof JSONObject)
        {
            try {
                ret = (JSONObject)obj;
            } catch (RuntimeException e) {
                Log.e(TAG, "failed to parse json for key " + key);
                ret = null;
            }
        }
        return ret;
    }

    private Map<String, Object> getTypeDictionary(String key)
    {
        if (mConfigurationFetcher != null)
            return mConfigurationFetcher.getDictionary(key);
        return null;
    }

    /**
     * Converts a nested JSONObject through ServiceManager's JsonObjectToMap; a JSONException
     * during conversion is logged and null is returned.
     */
    public Map<String, Object> getDictionary(String key)
    {
        Object obj = get(key);
        if (obj != null && obj instanceof JSONObject)
        {
            try {
                JSONObject json = (JSONObject)obj;
                return ServiceManager.instance().JsonObjectToMap(json);
            } catch (JSONException e) {
                Log.e(TAG,"Failed to parse sub dictionary");
            }
        }
        return null;
    }

    /**
     * Returns the field itself, so changes made by the caller alter later fallback lookups.
     */
    public Map<String, Object> getMap()
    {
        return mConfig;
    }

    /**
     * Wraps a nested JSONObject in a type-less helper and returns that helper's copied top-level
     * map.
     */
    public Map<String, Object> getMap(String key)
    {
        Map<String, Object> ret = null;
        Object obj = get(key);
        if (obj != null && obj instanceof JSONObject)
        {
            try {
                return (new ConfigurationFetcherHelper((JSONObject)obj,null,null)).getMap();
            } catch (RuntimeException e) {
                Log.e(TAG,"");
            }
        }
        // Reached when get did not yield a JSONObject, e.g. when the fetched dictionary holds a
        // String under key while mConfig holds an object; the local object is then used.
        if (mConfig.containsKey(key) && mConfig.get(key) instanceof JSONObject)
        {
            try {
                ret = (new ConfigurationFetcherHelper((JSONObject)mConfig.get(key),null,null)).getMap();
            } catch (RuntimeException e) {
                Log.e(TAG,"");
                ret = null;
            }
        }
        return ret;
    }

    /**
     * The returned helper has no type, so it reads only the nested object's keys and does not
     * register with the fetcher; the result is null if the value is not a JSONObject.
     */
    public ConfigurationFetcherHelper getHelper(String key)
    {
        ConfigurationFetcherHelper ret = null;
        Object obj = get(key);
        if (obj != null && obj instanceof JSONObject)
        {
            ret = new ConfigurationFetcherHelper((JSONObject)obj,null,null);
        }
        return ret;
    }
}
