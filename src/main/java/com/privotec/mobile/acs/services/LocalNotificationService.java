package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Responsible on scheduling and removing local notifications
 */
@Singleton
public class LocalNotificationService
{
	private Activity mMainActivity;
	private NotificationManager mNotificationManager = null;
	private int mNotificationsIssuedCounter = 0;
	private ArrayList<String> mNotificationMessages = new ArrayList<String>();
	private Class<?> mLocalNotificationReceiverClass;
	private int mNextUniqueId = -1;
	private static String mUserDataPrefix = "LocalNotification_";
	
	@Inject private UserDataService mUserDataService;

	
	public NotificationManager getNotificationManager()
	{
		return mNotificationManager;
	}
	
	public void setmNotificationManager(NotificationManager aNotificationManager)
	{
		mNotificationManager = aNotificationManager;
	}
	
	public int getNotificationsIssuedCounter()
	{
		return mNotificationsIssuedCounter;
	}
	
	public void incrementNotificationsIssuedCounter()
	{
		mNotificationsIssuedCounter++;
	}
	
	public ArrayList<String> getNotificationMessages()
	{
		return mNotificationMessages;
	}
	
	public void setNotificationsIssuedCounter(int newValue) 
	{
		mNotificationsIssuedCounter = newValue;
	}

	public void setLocalNotificationReceiverClass(Class<?> localNotificationReceiverClass) 
	{
		this.mLocalNotificationReceiverClass = localNotificationReceiverClass;
	}
	
	public static String getUserDataPrefix() 
	{
		return mUserDataPrefix;
	}
	
	/**
	 * load the next unique id for notification from storage if needed
	 */
	private void checkNextUniqueId()
	{
		if (mNextUniqueId < 0)
		{
			// The counter is stored under the key prefix plus "maxUniqueId", so it survives
			// restarts; parseInt throws if the stored text is not a number.
			String tempVal = mUserDataService.get(mUserDataPrefix + "maxUniqueId");
			
			if (tempVal != null)//unique id was previously saved in storage
			{
				mNextUniqueId = Integer.parseInt(tempVal);
			}
			else
			{
				// With nothing stored, numbering starts at 1000, so the first new notification id
				// gets 1000, the next 1001.
				mNextUniqueId = 1000;
			}
		}
	}
	
	/**
	 * save for future access to the unique id for notifications
	 * @param val - newly created unique id for notification
	 */
	private void setNextUniqueId(int val)
	{
		// Storage is written only when the id grows, so it always holds the highest id handed out.
		if (val > mNextUniqueId)
		{
			mUserDataService.put(mUserDataPrefix + "maxUniqueId", Integer.toString(val));		
		}
		
		mNextUniqueId = val;
	}
	
	public void setMainActivity(Activity anActivity)
	{
		mMainActivity = anActivity;
		// The counter must be loaded before any scheduling, since scheduleNotification reads
		// mNextUniqueId directly and would otherwise store -1.
		checkNextUniqueId();
	}
	
	/**
	 * Schedule a notification for later
	 * 
	 * @param notificationId
	 *            - unique id to identify this notification, used for canceling the notification later
	 * @param secondsDelay
	 *            - wall clock time at which the alarm fires, in seconds
	 * @param message
	 *            - message to display in the notification
	 * @param soundFile - file to use for sound
	 * @param extraParams - extra parameters passed on to the receiver
	 */
	public void scheduleNotification(String notificationId, int secondsDelay,
			String message, String soundFile, String extraParams)
	{
		int uniqueId = -1;

		String tempVal = mUserDataService.get(mUserDataPrefix + notificationId);
		
		// Each string id is mapped once to a numeric id; rescheduling the same string reuses that
		// number, so the new PendingIntent replaces the old alarm instead of adding one.
		if (null == tempVal)//a new notification id
		{
			mUserDataService.put(mUserDataPrefix + notificationId, Integer.toString(mNextUniqueId));
			uniqueId = mNextUniqueId;
			
			setNextUniqueId(mNextUniqueId + 1);//prepare unique id for the next notification id
			// The mapping and the counter are saved together so a restart does not reissue a
			// number already in use.
			mUserDataService.save();		
		}
		else//an exiting notification id
		{
			uniqueId = Integer.parseInt(tempVal);
		}
		
		Intent notificationIntent = new Intent(mMainActivity.getBaseContext(),mLocalNotificationReceiverClass);
		notificationIntent.putExtra("notification_id_numeric", uniqueId);
		notificationIntent.putExtra("notification_id", notificationId);
		notificationIntent.putExtra("notification_message", message);
		notificationIntent.putExtra("notification_sound", soundFile);	
		notificationIntent.putExtra("extra_params", extraParams);	
	
		// The numeric id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
		// existing matching broadcast.
		PendingIntent broadcast = PendingIntent.getBroadcast(mMainActivity.getBaseContext(), uniqueId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
		AlarmManager alarm = (AlarmManager)mMainActivity.getBaseContext().getSystemService(Activity.ALARM_SERVICE);
		// secondsDelay is treated as absolute wall clock seconds, so 1700000000 becomes
		// 1700000000000 ms; the long literal keeps the multiply from overflowing int.
		alarm.set(AlarmManager.RTC_WAKEUP, secondsDelay * 1000L, broadcast);
		
	}

	/**
	 * Remove a scheduled notification
	 * 
	 * @param notificationId
	 *            - ID of the notification to remove
	 */
	public void removeNotification(String notificationId)
	{
		String tempVal = mUserDataService.get(mUserDataPrefix + notificationId);
		// Unknown ids are ignored, so removing twice does nothing the second time.
		if (null != tempVal)
		{
			mUserDataService.remove(mUserDataPrefix + notificationId);	
		
			int uniqueId = Integer.parseInt(tempVal);

			Intent notificationIntent = new Intent(mMainActivity.getBaseContext(),mLocalNotificationReceiverClass);
			
			Context context = mMainActivity.getApplicationContext();
			// FLAG_NO_CREATE returns null when no matching broadcast exists, so nothing new is
			// made just to cancel it.
			PendingIntent intent = PendingIntent.getBroadcast(context, uniqueId, notificationIntent, PendingIntent.FLAG_NO_CREATE);
			if (intent != null)
			{
				intent.cancel();
			}
			
			String notificationService = Context.NOTIFICATION_SERVICE;
			mNotificationManager = (NotificationManager) context.getSystemService(notificationService);
			// Cancels the shown notification with id 0 and drops all stored messages, whichever id
			// was removed.
			mNotificationManager.cancel(0);
			mNotificationMessages.clear();
		}
	}	
	
	/**
	 * remove all known notifications from notification manager
	 */
	public void removeAllNotification()
	{
		Map<String, Object> allNotifications = mUserDataService.getAll();
		String key = null;
		if (null != allNotifications)
		{
			Set<String> notificationsIDs = allNotifications.keySet();
			for (Iterator<String> iterator = notificationsIDs.iterator(); iterator.hasNext();) 
			{
				key = iterator.next();
				
				// Only keys longer than the prefix and starting with it are treated as
				// notifications; the rest of the key is the string id passed to
				// removeNotification.
				if (key.length() > mUserDataPrefix.length())
				{
					key.substring(0, mUserDataPrefix.length());
				}
				
				if (key.length() > mUserDataPrefix.length())
				{
					if (key.substring(0, mUserDataPrefix.length()).compareTo(mUserDataPrefix) == 0)
					{
						key.substring(mUserDataPrefix.length());
						removeNotification(key.substring(mUserDataPrefix.length()));
					}
				}
			}
		}
	}	
}
