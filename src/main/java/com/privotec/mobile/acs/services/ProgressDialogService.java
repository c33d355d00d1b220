/*
 * Shows one non-cancelable spinner dialog over an activity, either at once or after a configurable
 * delay, so short operations never show it. initService must run first, because the other methods
 * use the activity and dialog it sets up. The volatile shouldShowDialog flag gates every show:
 * hiding clears it, so a delayed task that fires late does nothing. Pausing hides the dialog and
 * remembers to bring it back on resume.
 */
package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManager;

import com.google.analytics.tracking.android.Log;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.privotec.mobile.acs.services.di.DI;

import java.util.Timer;
import java.util.TimerTask;

@Singleton
public class ProgressDialogService 
{
	public static int progress_dialog;
	public static int TransparentProgressDialog;
	
	private volatile boolean isdialogShown = false;
	
	private Activity mActivity;
	private ProgressDialog dialog;
	
	/**
	 * Delay in seconds, 2.0 unless config sets busyIndicatorDelay; for example "0.5" gives a 500
	 * ms timer, while an unparsable value keeps 2.0.
	 */
	private float delay = 2.0f;
	private TimerTask timerTask; 
	
	private volatile boolean shouldShowDialog = false;
	private volatile boolean isPaused = false;
	
	@Inject ConfigurationService configurationService;
	@Inject UtilsService mUtilsService;
 
	public void initService(Activity activity)
	{
		mActivity = activity;
		
		dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		
		String delayStr = configurationService.get("busyIndicatorDelay");
		if (delayStr != null && !delayStr.isEmpty())
		{
			try
			{
				delay = Float.parseFloat(delayStr);
			}
			catch (NumberFormatException _nfe)
			{
				Log.e("ProgressDialogService: failed to parse busyIndicatorDelay property from config.json");
			}
		}

        mUtilsService = DI.getRootInjector().getInstance(UtilsService.class);
	}
	
	public synchronized void showProgressDialog(boolean runWithoutDelay)
	{
		shouldShowDialog = true;
		// Cancelling the earlier task stops repeated calls from stacking timers, so the delay
		// restarts from the latest call.
		if (timerTask != null)
		{
			timerTask.cancel();
		}
		if (runWithoutDelay)
		{
			showProgressDialogAfterDelay();
		}
		else
		{
			Timer timer = new Timer();
			timerTask = new TimerTask() 
			{
				@Override
				public void run() 
				{			
					showProgressDialogAfterDelay();
				}
			};
	
			timer.schedule(timerTask, (long)(delay*1000));
		}
	}
	
	/**
	 * Also the timer's target; it re-checks shouldShowDialog because hideProgressDialog may have
	 * run during the delay.
	 */
	public synchronized void showProgressDialogAfterDelay()
	{
		if (shouldShowDialog)
		{
            // Set before the UI thread has shown anything, so isProgressDialogShown can report
            // true slightly early.
            isdialogShown = true;
            
            mActivity.runOnUiThread(new Runnable() 
            { 
            	public void run()
            	{
                    dialog.onStart();
                    //Show the dialog without focus while hiding the system UI, then restore focusability
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    dialog.show();
                    mUtilsService.hideSystemUI(dialog.getWindow());
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    dialog.setContentView(progress_dialog);
            	}
            });
		}
	}
		
	public synchronized void hideProgressDialog()
	{
		shouldShowDialog = false;
		// Dropping the reference is enough to stop a pending show, since that task finds
		// shouldShowDialog false when it runs.
		timerTask = null;
		if (isdialogShown)
		{
            isdialogShown = false;
            
            mActivity.runOnUiThread(new Runnable() 
            { 
            	public void run() 
            	{
            		if(dialog.isShowing())
    				{
    					dialog.hide();
    				}
            	}
            });
		}
	}
	
	/**
	 * Acts only when a dialog is up or pending; isPaused lets resumeProgressDialogIfNeeded restore
	 * it, always through the delayed path.
	 */
	public synchronized void pauseProgressDialog()
	{
		if (isdialogShown || shouldShowDialog)
		{
			if (timerTask != null)
			{
				timerTask.cancel();
			}
			isPaused = true;
			hideProgressDialog();
		}
	}
	
	public synchronized void resumeProgressDialogIfNeeded()
	{
		if (isPaused)
		{
			showProgressDialog(false);
			isPaused = false;
		}
	}
	
	public boolean isProgressDialogShown()
	{
		return isdialogShown;
	}
}
