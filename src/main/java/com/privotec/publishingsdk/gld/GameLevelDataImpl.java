/*
 * Looks up named data files for the current language and returns them either as a parsed plist map
 * (via Plist) or as raw text. Each lookup tries four places in a fixed order and stops at the
 * first hit: the updated store for the language, the app assets for the language, the updated
 * store with no language folder, and the assets with no language folder. Updated-store paths are
 * relative and are made absolute by the runtime config from ServiceManager; asset paths are opened
 * through the Context's AssetManager. The language and the asset base folder are set by init, and
 * every later lookup reads them.
 */
package com.privotec.publishingsdk.gld;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.privotec.publishingsdk.core.Language;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.services.GameLevelData;
import com.privotec.xmlwise.Plist;
import com.privotec.xmlwise.XmlParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class GameLevelDataImpl implements GameLevelData, Language {

    /**
     * Has no leading dot, because it is used both as the extension passed to the path builders and
     * as the token searched for when a caller's file name already ends in ".plist".
     */
    private final static String PLIST_EXT = "plist";
    private static final String TAG = GameLevelDataImpl.class.getSimpleName();

    private final Context mContext;
    /**
     * Read on every lookup. When null or empty, the two language-specific steps return null at
     * once and only the two steps with no language folder can find data.
     */
    private String mLanguage;
    /**
     * Prefixes asset paths only. Updated-store paths never include it, so the same relative name
     * can point to different folders in the two stores.
     */
    private String mLocalBaseDir;

    /**
     * Keeps only the context, used to get assets on each local lookup; language and base dir stay
     * null until init or setLanguage sets them.
     */
    private GameLevelDataImpl(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void init(String language, String localBaseDir) {
        mLanguage = language;
        mLocalBaseDir = localBaseDir;
        Log.d(TAG, "PSDK FULL VERSION 4.20.1.932.1");
    }

    @Override
    public void setLanguage(String language) {
        mLanguage = language;
    }

    @Override
    public String getData(String fileName, String extension) {
        String dataValue;

        // One try covers the whole chain, so an exception thrown by any step ends the search and
        // the method returns null instead of trying the remaining sources.
        try {
            // check/get remote language data
            dataValue = getRemoteLanguageFileContent(fileName, extension);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in update for language '" + mLanguage + "'");
                return dataValue;
            }

            // check/get local language data
            dataValue = getLocalLanguageFileContent(fileName, extension);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in local resources for language '" + mLanguage + "'");
                return dataValue;
            }

            // check/get remote no-specific language data
            dataValue = getRemoteDefaultLanguageFileContent(fileName, extension);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in update for non specific language");
                return dataValue;
            }


            // check/get local no-specific language data
            dataValue = getLocalDefaultLanguageFileContent(fileName, extension);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in local resources for non specific language");
                return dataValue;
            }

            // didn't find data
            Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was not found!");

        } catch (Exception e) {
            Log.e(TAG, "getDataFileContent: data '"+ fileName+"' was not found! exception: "+e.getMessage());
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public Map<String, Object> getData(String fileName) {
        Map<String, Object> dataValue;

        if (null == fileName) {
            Log.d(TAG, "getData: failed - requested from data with file name: null");
            return null;
        }

        // The name is cut at the first "plist" anywhere in it. For example, "levels.plist" gives
        // pos 7, so the substring is "levels." and the dot check then leaves "levels". A name with
        // no "plist" in it is used unchanged.
        int pos = fileName.indexOf(PLIST_EXT);
        if (pos >= 0) {
            fileName = fileName.substring(0, pos);
            // drop the dot before the extension, it is added back when building the path
            if (fileName.endsWith(".")) {
                fileName = fileName.substring(0, fileName.length() - 1);
            }
        }

        try {

            // check/get remote language data
            dataValue = getRemoteLanguageData(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getData: data '"+ fileName+"' was found in update for language '" + mLanguage + "'");
                return dataValue;
            }

            // check/get local language data
            dataValue = getLocalLanguageData(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getData: data '"+ fileName+"' was found in local resources for language '" + mLanguage + "'");
                return dataValue;
            }

            // check/get remote no-specific language data
            dataValue = getRemoteDefaultLanguageData(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getData: data '"+ fileName+"' was found in update for non specific language");
                return dataValue;
            }

            // check/get local no-specific language data
            dataValue = getLocalDefaultLanguageData(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getData: data '"+ fileName+"' was found in local resources for non specific language");
                return dataValue;
            }

            // didn't find data
            Log.d(TAG, "getData: data '"+ fileName+"' was not found!");

        } catch (Exception e) {
            Log.e(TAG, "getData: data '"+ fileName+"' was not found! exception: "+e.getMessage());
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns null when the config cannot resolve the path, or when loading or parsing fails. Both
     * exceptions are logged and swallowed so that the caller can fall back to the next source.
     */
    private Map<String, Object> getRemoteData(String relativePath) {
        Map<String, Object> dataValue = null;

        String absolutePath = ServiceManager.instance().getRuntimeConfig().relativeToAbsolute(relativePath);
        if (null == absolutePath) {
            Log.d(TAG, "getRemoteData: failed to get absolute path for "+relativePath);
            return dataValue;
        }

        try {
            // Loads from the absolute filesystem path, while the asset branch in getLocalData
            // loads from a stream.
            dataValue = Plist.load(absolutePath);
        } catch (XmlParseException e) {
            Log.e(TAG, "getRemoteData: relativePath: "+relativePath+", XmlParseException: "+e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "getRemoteData: relativePath: "+relativePath+", IOException: "+e.getMessage());
            e.printStackTrace();
        }

        return dataValue;
    }


    /**
     * The language check comes before the path is built, so the path never contains "null/" or a
     * leading "/".
     */
    private Map<String, Object> getRemoteLanguageData(String fileName, String extension) {
        Map<String, Object> dataValue = null;

        // check that we have language
        if (mLanguage != null && !mLanguage.isEmpty()) {
            String relativePath = getRemoteLanguageFilePath(fileName, extension);
            dataValue = getRemoteData(relativePath);

        } else {
            Log.d(TAG, "getRemoteLanguageData: no language was set");
        }

        return dataValue;
    }

    private String getRemoteLanguageFilePath(String fileName, String extension){
        // With language "fr" and name "levels" this gives "fr/levels.plist", relative to whatever
        // root relativeToAbsolute resolves.
        return String.format("%s/%s.%s", mLanguage, fileName, extension);
    }

    private Map<String, Object> getRemoteDefaultLanguageData(String fileName, String extension) {
        String relativePath = getRemoteDefaultLanguageFilePath(fileName, extension);
        Map<String, Object> dataValue = getRemoteData(relativePath);
        return dataValue;
    }

    private String getRemoteDefaultLanguageFilePath(String fileName, String extension) {
        // Gives "levels.plist" for the same input, at the root of the updated store.
        return String.format("%s.%s", fileName, extension);
    }

    /**
     * Returns null when the asset is missing or does not parse.
     */
    private Map<String, Object> getLocalData(String filePath) {
        Map<String, Object> dataValue = null;

        AssetManager assetManager = mContext.getAssets();
        try {
            // AssetManager.open throws an IOException for a missing asset, so the normal "not
            // found" case ends up in the IOException branch below.
            InputStream inputStream = assetManager.open(filePath);
            if(null != inputStream) {
                dataValue = Plist.load(inputStream);
            } else {
                Log.e(TAG, "getLocalData: filePath: "+filePath+", failed to get InputStrem");
            }
        } catch (XmlParseException e) {
            Log.e(TAG, "getLocalData: filePath: "+filePath+", XmlParseException: "+e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "getLocalData: filePath: "+filePath+", IOException: "+e.getMessage());
            e.printStackTrace();
        }

        return dataValue;
    }

    private Map<String, Object> getLocalLanguageData(String fileName, String extension) {
        Map<String, Object> dataValue = null;
        // check that we have language
        if (mLanguage != null && !mLanguage.isEmpty()) {

            String filePath = getLocalLanguageFilePath(fileName, extension);
            dataValue = getLocalData(filePath);

        } else {
            Log.d(TAG, "getLocalLanguageData: no language was set");
        }

        return dataValue;
    }

    /**
     * With base dir "gld", language "fr" and name "levels" this gives "gld/fr/levels.plist". With
     * a null or empty base dir it gives "fr/levels.plist".
     */
    private String getLocalLanguageFilePath(String fileName, String extension) {
        String filePath;
        if (null != mLocalBaseDir && !mLocalBaseDir.isEmpty()) {
            filePath = String.format("%s/%s/%s.%s", mLocalBaseDir, mLanguage, fileName, extension);
        } else {
            filePath = String.format("%s/%s.%s", mLanguage, fileName, extension);
        }
        return filePath;
    }

    private Map<String, Object> getLocalDefaultLanguageData(String fileName, String extension) {
        String filePath = getLocalDefaultLanguageFilePath(fileName, extension);
        return getLocalData(filePath);
    }

    /**
     * Same rule without the language folder: "gld/levels.plist", or just "levels.plist" when there
     * is no base dir.
     */
    private String getLocalDefaultLanguageFilePath(String fileName, String extension) {
        String filePath;
        if (null != mLocalBaseDir && !mLocalBaseDir.isEmpty()) {
            filePath = String.format("%s/%s.%s", mLocalBaseDir, fileName, extension);
        } else {
            filePath = String.format("%s.%s", fileName, extension);
        }
        return filePath;
    }


    @Override
    public String getDataFileContent(String fileName) {
        String dataValue;

        if (null == fileName) {
            Log.d(TAG, "getDataFileContent: failed - requested from data with file name: null");
            return null;
        }

        int pos = fileName.indexOf(PLIST_EXT);
        if (pos >= 0) {
            fileName = fileName.substring(0, pos);
            // drop the dot before the extension, it is added back when building the path
            if (fileName.endsWith(".")) {
                fileName = fileName.substring(0, fileName.length() - 1);
            }
        }

        try {

            // check/get remote language data
            dataValue = getRemoteLanguageFileContent(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in update for language '" + mLanguage + "'");
                return dataValue;
            }

            // check/get local language data
            dataValue = getLocalLanguageFileContent(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in local resources for language '" + mLanguage + "'");
                return dataValue;
            }

            // check/get remote no-specific language data
            dataValue = getRemoteDefaultLanguageFileContent(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in update for non specific language");
                return dataValue;
            }

            // check/get local no-specific language data
            dataValue = getLocalDefaultLanguageFileContent(fileName, PLIST_EXT);
            if (null != dataValue) {
                Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was found in local resources for non specific language");
                return dataValue;
            }

            // didn't find data
            Log.d(TAG, "getDataFileContent: data '"+ fileName+"' was not found!");

        } catch (Exception e) {
            Log.e(TAG, "getDataFileContent: data '"+ fileName+"' was not found! exception: "+e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Delegates to the same path builders as the map lookups, so text and map lookups for one name
     * read the same files.
     */
    private String getRemoteLanguageFileContent(String fileName, String extension) {
        String remoteFileContent;
        // check that we have language
        if (mLanguage != null && !mLanguage.isEmpty()) {
            String relativePath = getRemoteLanguageFilePath(fileName, extension);
            remoteFileContent = getRemoteFileContent(relativePath);

        } else {
            remoteFileContent = null;
            Log.d(TAG, "getRemoteLanguageFileContent: no language was set");
        }

        return remoteFileContent;
    }

    private String getRemoteDefaultLanguageFileContent(String fileName, String extension) {
        String relativePath = getRemoteDefaultLanguageFilePath(fileName, extension);
        String remoteFileContent = getRemoteFileContent(relativePath);
        return remoteFileContent;
    }

    private String getRemoteFileContent(String relativePath) {
        // Each call gets the runtime config anew from ServiceManager, so a change to the store
        // root applies to the next lookup.
        String absolutePath = ServiceManager.instance().getRuntimeConfig().relativeToAbsolute(relativePath);
        String remoteFileContent;
        if (null == absolutePath) {
            remoteFileContent = null;
            Log.d(TAG, "getRemoteFileContent: failed to get absolute path for "+relativePath);
        } else {
            // A new utility object is made on each call. What getStringFromFile returns for a
            // missing file is left to that class, and any non-null value ends the search in the
            // caller.
            PublishingSDKFileUtils fileUtils = new PublishingSDKFileUtils();
            remoteFileContent = fileUtils.getStringFromFile(absolutePath);

        }
        return remoteFileContent;
    }

    private String getLocalLanguageFileContent(String fileName, String extension) {
        String remoteFileContent;
        // check that we have language
        if (mLanguage != null && !mLanguage.isEmpty()) {
            String filePath = getLocalLanguageFilePath(fileName, extension);
            remoteFileContent = getLocalFileContent(filePath);

        } else {
            remoteFileContent = null;
            Log.d(TAG, "getLocalLanguageFileContent: no language was set");
        }

        return remoteFileContent;
    }

    private String getLocalDefaultLanguageFileContent(String fileName, String extension) {
        String filePath = getLocalDefaultLanguageFilePath(fileName, extension);
        return getLocalFileContent(filePath);
    }


    /**
     * An asset that exists but is empty gives "" rather than null. The callers test only for null,
     * so an empty asset is still returned as the result and no later source is tried.
     */
    private String getLocalFileContent(String filePath) {
        String remoteFileContent;
        AssetManager assetManager = mContext.getAssets();
        try {
            InputStream inputStream = assetManager.open(filePath);
            if (null == inputStream) {
                Log.e(TAG, "getLocalFileContent: filePath: " + filePath + ", failed to get InputStrem");
            }

            // Each line of the returned text ends with "\n", whatever terminator the file used. A
            // plist read this way keeps its lines and its XML content.
            remoteFileContent = getStringFromInputStream(inputStream);
            // The empty result is only logged and is still returned.
            if (remoteFileContent.isEmpty()) {
                Log.e(TAG, "getLocalFileContent: filePath: " + filePath + ", failed to get read file from InputStrem");
            }

        } catch (IOException e) {
            Log.e(TAG, "getLocalFileContent: filePath: "+filePath+", IOException: "+e.getMessage());
            e.printStackTrace();
            // Null here, unlike the empty case, lets the caller move on to the next source, which
            // includes a missing asset.
            remoteFileContent = null;
        }

        return remoteFileContent;
    }

    @NonNull
    private String getStringFromInputStream(InputStream inputStream) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            // InputStreamReader with no charset argument decodes with the platform's default
            // charset.
            br = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }

        } catch (IOException e) {
            Log.e(TAG, "getStringFromInputStream: IOException: "+e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream under it. This runs even after a
            // read error, and an error on close is only printed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }


}
