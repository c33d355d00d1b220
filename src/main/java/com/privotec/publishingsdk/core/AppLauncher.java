/*
 * Opens an installed app by package name, or else sends the user to a store or web page.
 * OpenAppImpl first asks the package manager for the app's launch intent. If there is none, it
 * builds a VIEW intent for a URL taken from the given URL or built from the store type. When
 * several activities can handle that intent and none is marked default, it pins the first one.
 * Every Intent and Context call goes through the static wrappers below, and any exception is
 * caught and logged, so the caller never gets an error back.
 */
package com.privotec.publishingsdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public class AppLauncher
{
	private static final String 	GOOGLE_PREFIX 	= "https://play.google.com/store/apps/details?id=";
	private static final String 	AMAZON_PREFIX 	= "http://www.amazon.com/gp/mas/dl/android?p=";
	private static final String		TAG	 			= AppLauncher.class.getSimpleName();

	public void OpenAppImpl(final String sStoreType, final String sPackageName, final String sURL, final Context mainActivity)
	{
		Intent openAppIntent = null;
		try
		{
            // With a null package name the launch lookup is skipped and the store branch runs.
            if(sPackageName != null)
            {
                openAppIntent = mainActivity.getPackageManager().getLaunchIntentForPackage(sPackageName);
            }
			
			if(openAppIntent != null)
			{
				// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the given Context is not
				// an Activity.
				safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(openAppIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(mainActivity, openAppIntent);
			}
			else	// Open app in store
			{
				String urlToOpen = null;

				// With no usable URL, the store type picks the prefix and is matched exactly and
				// case-sensitively; for example "google" with "com.example.game" gives
				// GOOGLE_PREFIX followed by "com.example.game". Any other store type logs and
				// returns without starting anything.
				if(sURL == null || sURL.isEmpty ())
				{
					if (sStoreType.compareTo ("amazon") == 0)
					{
						urlToOpen = AMAZON_PREFIX + sPackageName;
					}
					else if (sStoreType.compareTo ("google") == 0)
					{
						urlToOpen = GOOGLE_PREFIX + sPackageName;
					}
					else
					{
						Log.e(TAG, "unknow store: " + sStoreType);
						return;
					}
				}
				else
				{
					if (!sURL.startsWith ("http://") && !sURL.startsWith ("https://"))
					{
						urlToOpen = "http://" + sURL;
					}
					else
					{
						urlToOpen = sURL;
					}
				}				
				
			    openAppIntent= new Intent ();
			    safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(openAppIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			    
			    //build the intent to view the url
			    safedk_Intent_setAction_93e98bf38d6b42cf221406daa2001971(openAppIntent, Intent.ACTION_VIEW);
			    safedk_Intent_setData_4e47bd7213b3cd11747152f22aeac757(openAppIntent, Uri.parse (urlToOpen));
			    
			    //check if there are any applications which can handle this intent
				List<ResolveInfo> possibleIntentActivities = mainActivity.getPackageManager().queryIntentActivities (openAppIntent, 0);
				
				// This branch only logs; the start below is still attempted, and any exception it
				// throws is caught by the outer handler.
				if (possibleIntentActivities.size () == 0)
				{
					Log.e (TAG, "AppLauncher::OpenAppImpl failed to open url: " + urlToOpen + " no matching Intent Activities");
				}
				else if (possibleIntentActivities.size () > 1)
				{
					//in case there are more than one possible intent activity
					//make sure that one of them is not assigned as the default.
					//if none is the default, use the first one
					boolean		isFirst 			= true;
					boolean		isDefaultActivity 	= false;
					String 		activityName 		= null;
					String 		activityPckgName 	= null;
					
					// The first entry is remembered as the fallback. If any entry is marked
					// default, both names are cleared and the loop stops, so the system picks the
					// handler. For [A, B] the intent is pinned to A; for [A, B(default)] nothing
					// is pinned.
					for (ResolveInfo res : possibleIntentActivities)
					{
						//setup the best package name to launch with in case there is no default
						if(isFirst)
						{
							activityPckgName 	= res.activityInfo.packageName;
							activityName 		= res.activityInfo.name;
							isFirst = false;
						}
						
						isDefaultActivity = res.isDefault;
						if (isDefaultActivity == true)
						{
							activityPckgName = null;
							activityName = null;
							break;			
						}
					}	
					
					// With exactly one matching activity this block is never reached, and the
					// system resolves the intent itself.
					if (activityPckgName != null && activityName != null)
					{
						ComponentName openAppPackageComponent = new ComponentName (activityPckgName, activityName);
						safedk_Intent_setComponent_ea0a84c42c8ed9ec4df35f45393ece53(openAppIntent, openAppPackageComponent);
						safedk_Intent_addCategory_3528dcb40e06aaf0fec96938958b295d(openAppIntent, Intent.CATEGORY_BROWSABLE);
					}			
				}
				
				safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(mainActivity, openAppIntent);
			}
		}
		catch(Exception exc)
		{
			Log.e(TAG, "AppLauncher::OpenAppImpl failed to open, exception: " + exc.getMessage ());
		}
	}

	/**
	 * Logs a debug line, then starts the activity; a null intent is silently ignored.
	 */
	public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
		{
			return;
		}
		context.startActivity(intent);
	}

	public static Intent safedk_Intent_addCategory_3528dcb40e06aaf0fec96938958b295d(Intent intent, String category)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addCategory(Ljava/lang/String;)Landroid/content/Intent;");
		if (intent == null)
		{
			// Each Intent wrapper follows the same pattern. It logs a debug line, and for a null
			// intent it returns the object from DexBridge.generateEmptyObject instead of calling
			// into the Intent; otherwise it returns the result of the real call.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.addCategory(category);
	}

	public static Intent safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(Intent intent, int flags)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (intent == null)
		{
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.addFlags(flags);
	}

	public static Intent safedk_Intent_setAction_93e98bf38d6b42cf221406daa2001971(Intent intent, String action)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setAction(Ljava/lang/String;)Landroid/content/Intent;");
		if (intent == null)
		{
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setAction(action);
	}

	public static Intent safedk_Intent_setComponent_ea0a84c42c8ed9ec4df35f45393ece53(Intent intent, ComponentName component)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setComponent(Landroid/content/ComponentName;)Landroid/content/Intent;");
		if (intent == null)
		{
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setComponent(component);
	}

	public static Intent safedk_Intent_setData_4e47bd7213b3cd11747152f22aeac757(Intent intent, Uri data)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
		if (intent == null)
		{
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setData(data);
	}
	
}
