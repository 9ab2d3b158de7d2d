package me.belvetra.booster.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for starting service on boot completed
 */
public class BootCompletedReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any broadcast reaching this receiver starts the service; the action is not checked.
		BoostService.start(context);
	}
}
