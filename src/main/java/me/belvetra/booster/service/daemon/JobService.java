package me.belvetra.booster.service.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import me.belvetra.booster.service.BoostService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobService extends android.app.job.JobService
{
	/**
	 * Set to false by the first scheduleJob call in this process, so later calls schedule nothing.
	 * The same flag is what onStopJob returns.
	 */
	private static boolean notYetScheduled = true;

	/**
	 * Starting the service is all the work, so the job is done when this returns.
	 */
	@Override
	public boolean onStartJob(JobParameters params)
	{
		BoostService.start(this);
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params)
	{
		BoostService.start(this);
		return notYetScheduled;
	}

	public static void scheduleJob(Context ctx)
	{
		if (notYetScheduled)
		{
			try
			{
				notYetScheduled = false;
				// Job id 1: scheduling again with the same id replaces the pending job.
				JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(ctx, JobService.class));

				builder.setPeriodic(5000);

				// Keeps the job across reboots.
				builder.setPersisted(true);

				((JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(builder.build());
			}
			catch (Exception e)
			{
				Log.e(JobService.class.getSimpleName(), e.getMessage(), e);
			}
		}
	}
}
