package me.belvetra.booster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import me.belvetra.booster.App;
import me.belvetra.booster.R;
import me.belvetra.booster.service.daemon.JobService;
import me.belvetra.booster.ui.boost.activity.BoostActivity;
import me.belvetra.booster.ui.boost.activity.BoostResultActivity;
import me.belvetra.booster.ui.boost.state.ProcessScanner;
import me.belvetra.booster.ui.locker.activity.SmartLockerActivity;
import me.belvetra.booster.utils.AlarmScheduler;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.SystemInfo;
import me.belvetra.booster.widget.TipsWidget;

/**
 * Main App background Service
 *
 * It checks memory usage every 10 seconds
 * and shows result as broadcast intent
 *
 * Handles all broadcast receivers and callbacks
 */
public class BoostService extends Service
{
	/**
	 * Created with the service on the main thread, so the memory check and every repost run on the
	 * main looper.
	 */
	private Handler handler = new Handler();
	private boolean isCharging;
	private boolean autoStartOnCharge;
	private FirebaseRemoteConfig remoteConfig;

	/**
	 * Only the first start runs onCreate and sets up the timers and receivers. Later calls reach
	 * the running service and repeat none of that.
	 */
	public static void start(Context context)
	{
		Intent intent = new Intent(context, BoostService.class);
		context.startService(intent);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// One try covers every step, so an exception in an earlier step skips all later ones,
		// including receiver registration and remote config.
		try
		{
			// RUN MEMORY CHECK EVERY 10 SECONDS
			handler.postDelayed(memCheckTask, 10 * 1000L);

			// RUN ALARM MANAGER ONLY FOR APIs < LOLLIPOP
			// LOLLIPOP+ USES JOB SCHEDULER
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// RUN JOB SCHEDULER FOR APIs 21+
				JobService.scheduleJob(this);
			}
			else
			{
				// RUN ALARM MANAGER FOR APIs < 21
				com.a.a.b.a(this, BoostService.class, 120);
			}

			// REGISTER SOME RECEIVERS
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			// Battery changes are sticky, so the receiver gets the current battery state right
			// after registration.
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			filter.addAction("show_clean_tips_action");
			filter.addAction("hide_clean_tips_action");
			filter.addAction("get_remote_config_action");
			// Callbacks run on the main thread after onCreate returns, so remoteConfig is already
			// set when get_remote_config_action is handled, unless initRemoteConfig threw. Only
			// the system and this app's own pending intents reach the receiver.
			AppUtils.registerPrivateReceiver(this, actionReceiver, filter);

			// INIT REMOTE CONFIG
			initRemoteConfig();

			// RUN REMOTE CONFIG TASK EVERY 4 HOURS
			int startTime = 0;
			// 4 h = 14,400,000 ms, well inside int range. With startTime 0 the first fire is
			// immediate, and every new onCreate restarts the schedule from now.
			int interval = 60 * 60 * 4 * 1000;  // 4 HOURS
			AlarmScheduler.schedule(this, System.currentTimeMillis() + startTime, interval);
		}
		catch (Exception e)
		{
			// DO NOTHING
		}
	}

	/**
	 * Runnable task for checking phone memory
	 */
	private Runnable memCheckTask = new Runnable()
	{
		@Override
		public void run()
		{
			// The repost sits at the end of the try, so any exception stops the loop until the
			// service is created again.
			try
			{
				// Check current mem percent
				int percent;
				if (ProcessScanner.isCooldownOver(getApplicationContext()))
				{
					percent = SystemInfo.getMemoryUsagePercent(getApplicationContext());
					// Strictly above 70: a reading of exactly 70 shows nothing. At most one tip
					// per hour.
					if (isNotificationDue() && percent > 70)
					{
						PrefsHelper.putBoolean(getApplicationContext(), "NOTIF_IS_SHOW_KEY", true);
						PrefsHelper.putLong(getApplicationContext(), "NOTIF_TIME_KEY", System.currentTimeMillis());

						// Update small widget
						TipsWidget.INSTANCE.show(getApplicationContext());
					}
				}
				else
				{
					// The fallback reading is computed on every pass, even when a stored value
					// exists.
					percent = PrefsHelper.getInt(App.getAppContext(), "BOOSTED_CURRENT_MEM_PERCENT_KEY", SystemInfo.getMemoryUsagePercent(App.getAppContext()));
				}

				// Send current broadcast
				Intent broadcast = new Intent("MEM_PERCENT_ACTION");
				broadcast.putExtra("MEM_PERCENT_KEY", percent);
				sendBroadcast(broadcast);

				// Schedule again after 10 second delay
				handler.postDelayed(this, 10000);
			}
			catch (Exception ignored)
			{
			}
		}
	};

	// Checks if more than an hour has passed since the last notification
	private boolean isNotificationDue()
	{
		// With no stored time the default 0 makes the first check due at once. Example: last shown
		// at T, due again from T + 3,600,001 ms.
		long lastNotifTime = PrefsHelper.getLong(this, "NOTIF_TIME_KEY", 0L);
		return System.currentTimeMillis() - lastNotifTime > DateUtils.HOUR_IN_MILLIS;
	}

	@Override
	public void onDestroy()
	{
		handler.removeCallbacks(memCheckTask);
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Start-only service; binding is not supported.
		return null;
	}

	private void initRemoteConfig()
	{
		remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
		remoteConfig.setConfigSettings(configSettings);
		remoteConfig.setDefaults(R.xml.remote_config_defaults);
	}

	private void fetchRemoteConfig()
	{
		// Seconds, not milliseconds: cached values younger than an hour are reused instead of
		// fetched.
		long cacheExpiration = 3600; // 1 hour in seconds.
		// If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
		// retrieve values from the service.
		if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled())
		{
			cacheExpiration = 0; // force retrieving data from remote service
		}

		// cacheExpirationSeconds is set to cacheExpiration here, indicating the next fetch request
		// will use fetch data from the Remote Config service, rather than cached parameter values,
		// if cached parameter values are more than cacheExpiration seconds old.
		remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>()
		{
			@Override
			public void onComplete(Task<Void> task)
			{
				if (task.isSuccessful())
				{
					// Fetched values become active only on success.
					remoteConfig.activateFetched();
				}

				// Runs on failure too, copying whatever is active, or the XML defaults, into
				// prefs.
				applyRemoteConfig();
			}
		});
	}

	/**
	 * Copies remote values into prefs under the same keys they are read with, so other screens can
	 * read them without remote config. Doubles are narrowed to float.
	 */
	private void applyRemoteConfig()
	{
		double percBoostResFB = remoteConfig.getDouble("percent_boost_result_fb_ad");
		double percJunkResDU = remoteConfig.getDouble("percent_junk_result_du_ad");
		double percLockerDU = remoteConfig.getDouble("percent_locker_du_ad");
		double percLockerAdmob = remoteConfig.getDouble("percent_locker_admob_ad");
		double percLockerInmobi = remoteConfig.getDouble("percent_locker_inmobi_ad");
		double percLockerBoostDU = remoteConfig.getDouble("percent_locker_click_boost_du_ad");
		double percJunkResultInterstitial = remoteConfig.getDouble("percent_junk_result_interstitial_ad");
		double percBoostResultInterstitial = remoteConfig.getDouble("percent_boost_result_interstitial_ad");

		boolean smartLockerEnable = remoteConfig.getBoolean("smart_locker_enable");
		String junkAdId = remoteConfig.getString("fb_junk_result_ad_id");
		String boostAdId = remoteConfig.getString("fb_boost_result_ad_id");
		Log.i("booster1", "getRemoteConfig: " + junkAdId + "  /   " + boostAdId);

		PrefsHelper.putFloat(this, "percent_boost_result_fb_ad", (float) percBoostResFB);
		PrefsHelper.putFloat(this, "percent_junk_result_du_ad", (float) percJunkResDU);
		PrefsHelper.putFloat(this, "percent_locker_du_ad", (float) percLockerDU);
		PrefsHelper.putFloat(this, "percent_locker_admob_ad", (float) percLockerAdmob);
		PrefsHelper.putFloat(this, "percent_locker_click_boost_du_ad", (float) percLockerBoostDU);
		PrefsHelper.putFloat(this, "percent_junk_result_interstitial_ad", (float) percJunkResultInterstitial);
		PrefsHelper.putFloat(this, "percent_boost_result_interstitial_ad", (float) percBoostResultInterstitial);
		PrefsHelper.putFloat(this, "percent_locker_inmobi_ad", (float) percLockerInmobi);

		PrefsHelper.putBoolean(this, "smart_locker_enable", smartLockerEnable);
		PrefsHelper.putString(this, "fb_junk_result_ad_id", junkAdId);
		PrefsHelper.putString(this, "fb_boost_result_ad_id", boostAdId);
	}

	/**
	 * Receiver for all intended Actions
	 */
	private final BroadcastReceiver actionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, Intent intent)
		{

			String action = intent.getAction();
			// The filter only lets through the five actions below, so action is never null here.
			switch (action)
			{
				// Starts Smart Locker Activity on Screen off
				case Intent.ACTION_SCREEN_OFF:
					SmartLockerActivity.startIfEnabled(context);
					break;

				// Starts Smart Locker Activity when charging begins
				case Intent.ACTION_BATTERY_CHANGED:
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
					isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
					// Default false: after install nothing starts on charge until the charger has
					// been unplugged once.
					autoStartOnCharge = PrefsHelper.getBoolean(context, "BATTERY_CHARGING_AUTO_START_KEY", false);

					// When autostart on charger is enabled and device is charging
					if (autoStartOnCharge && isCharging)
					{
						SmartLockerActivity.startIfEnabled(context);

						// disable until charging stops
						PrefsHelper.putBoolean(context, "BATTERY_CHARGING_AUTO_START_KEY", false);
					}

					// When device is not charging, re-enable auto start
					// for the next time the charger is connected
					if (!isCharging)
					{
						// With the reset above, the locker opens once per charging session: the
						// flag is consumed by the first charging event and restored by the first
						// non-charging one.
						PrefsHelper.putBoolean(context, "BATTERY_CHARGING_AUTO_START_KEY", true);
					}
					break;

				// Tapping on clean tips notification
				case "show_clean_tips_action":

					// Mark notification as no longer shown
					PrefsHelper.putBoolean(getApplicationContext(), "NOTIF_IS_SHOW_KEY", false);

					// Unlike dismissal, tapping does not refresh the stored tip time.
					if (ProcessScanner.isCooldownOver(context))
					{
						AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categorySmartLocker, AnalyticsTracker.notiClickBoostScan);
						BoostActivity.startNewTask(context, 120);
					}
					else
					{
						AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categorySmartLocker, AnalyticsTracker.notiClickBoostResult);
						BoostResultActivity.startInNewTask(context, null, null, 120);
					}
					break;

				// Dismissing notification action receiver
				// Stops Showing Clean Tips View
				case "hide_clean_tips_action":

					// We don't need to show this notification for some time
					PrefsHelper.putBoolean(context, "NOTIF_IS_SHOW_KEY", false);
					// Dismissing restarts the one-hour wait checked by isNotificationDue.
					PrefsHelper.putLong(getApplicationContext(), "NOTIF_TIME_KEY", System.currentTimeMillis());
					break;

				case "get_remote_config_action":

					// Schedule next alarm in 4 hours, repeating every 4 hours
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						int startTime = 60 * 60 * 4 * 1000; // 4 hours
						int interval = 60 * 60 * 4 * 1000;
						AlarmScheduler.schedule(context, System.currentTimeMillis() + startTime, interval);
					}

					// Refresh data
					fetchRemoteConfig();
					break;
			}
		}
	};

}
