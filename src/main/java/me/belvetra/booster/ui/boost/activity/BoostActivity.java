/*
 * Runs the memory boost scan screen. initViews starts a ScanTask on the thread pool. Its progress
 * callbacks post message 100 to ActivityHandler, which grows totalMemToClean and the counter. Its
 * completion fills runningProcesses, the same list the adapter shows, and posts message 200 to
 * reveal the results. A 15-second progress animation posts 200 as a fallback if no process has
 * arrived by then. Tapping a row toggles it and adjusts the total and the selected count, and the
 * clean button hands the checked processes and the shown memory text to BoostResultActivity.
 */
package me.belvetra.booster.ui.boost.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.base.BaseActivity;
import me.belvetra.booster.ui.boost.activity.ignore.IgnoreActivity;
import me.belvetra.booster.ui.boost.adapter.BoostAppAdapter;
import me.belvetra.booster.ui.boost.bean.RunningProcessBean;
import me.belvetra.booster.ui.boost.scan.ScanListener;
import me.belvetra.booster.ui.boost.scan.ScanTask;
import me.belvetra.booster.utils.AnalyticsTracker;
import me.belvetra.booster.utils.AppUtils;
import me.belvetra.booster.utils.SystemInfo;
import me.belvetra.booster.utils.itemanim.CustomItemAnimator;
import me.belvetra.booster.utils.manager.WrapContentLinearLayoutManager;
import me.belvetra.booster.widget.CleanBounceButton;
import me.belvetra.booster.widget.LoadingLayout;
import me.belvetra.booster.widget.NumberAnimTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for scanning and showing running processes
 */
public class BoostActivity extends BaseActivity
{
	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.boost_loading_ll)
	LoadingLayout mBoostLoadingLl;

	@BindView(R.id.loading_cir_fl)
	FrameLayout mLoadingFl;

	// Running process view
	@BindView(R.id.running_app_title)
	TextView mRunningAppTitleTv;

	// Selected and Cleanable memory
	@BindView(R.id.boost_mem_can_clean_sum_tv)
    TextView mSelectedTv;

	@BindView(R.id.boost_header_main_ll)
    LinearLayout mMainHeaderLl;

	@BindView(R.id.boost_mem_can_clean_tv)
	NumberAnimTextView mMemCanCleanTv;

	// Boost clean button
	@BindView(R.id.boost_clean_btn)
	CleanBounceButton mBoostCleanBtn;

	@BindView(R.id.boost_recycler_view)
	RecyclerView mBoostRv;

	// Strings
	@BindString(R.string.running_apps_selected)
	String mSelectedStr;

	@BindString(R.string.memory_boost_text)
	String mTitleStr;

	@BindDrawable(R.drawable.tac_ic_rocket_white)
	Drawable mBoostDrawable;

	/**
	 * Target colour of the header and status bar fade that starts when the scan begins.
	 */
	@BindColor(R.color.color_red_400)
	int toColor;

	// List for running processes
	private List<RunningProcessBean> runningProcesses = new ArrayList<>();
	private BoostAppAdapter appAdapter;
	/**
	 * Created with the activity on the main thread, so its messages are handled there; onDestroy
	 * sets it to null, and the progress animation callback checks for that.
	 */
	private ActivityHandler uiHandler = new ActivityHandler(this);
	private CustomItemAnimator itemAnimator = new CustomItemAnimator();

	/**
	 * Sum of memory counted as cleanable: each scan progress message adds to it, and each row tap
	 * adds or subtracts that row's memory.
	 */
	private long totalMemToClean;
	/**
	 * Number shown in mSelectedTv; it is set to the whole list size when results appear, then
	 * moved by one per tap.
	 */
	private int selectedCount;
	private ScanTask scanTask;
	/**
	 * Caller code read from the BOOST_WITCH_KEY extra, 120 when absent, and passed on to
	 * BoostResultActivity when cleaning.
	 */
	private int boostSource;

	public static void start(Context context, int comeFromKey)
	{
		Intent starter = new Intent(context, BoostActivity.class);
		starter.putExtra("BOOST_WITCH_KEY", comeFromKey);
		context.startActivity(starter);
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a non-activity context such as
	 * a service's receiver.
	 */
	public static void startNewTask(Context context, int comeFromKey)
	{
		Intent starter = new Intent(context, BoostActivity.class);
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		starter.putExtra("BOOST_WITCH_KEY", comeFromKey);
		context.startActivity(starter);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_boost;
	}

	@Override
	public void initViews()
	{
        // Set Color
        setStatusBarColor(defColor);
		setToolbar(mToolbar);
		getSupportActionBar().setTitle(mTitleStr);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AnalyticsTracker.INSTANCE.trackScreen(AnalyticsTracker.boostVisit);

		// register event bus
		EventBus.getDefault().register(this);
		
		// Get Clicked Source
		boostSource = getIntent().getIntExtra("BOOST_WITCH_KEY", 120);

        // Get App Process List Adapter
        appAdapter = new BoostAppAdapter(this, runningProcesses);
		// The adapter is given runningProcesses itself, so rows added in onComplete become visible
		// once notifyInserted is called.
		mBoostRv.setAdapter(appAdapter);

		mBoostRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
		mBoostRv.setItemAnimator(itemAnimator);

		mBoostCleanBtn.setCleanButtonDrawable(mBoostDrawable);
		// Bounces the clean button when all pending item animations have finished, after the rows
		// animate in.
		itemAnimator.setAnimationEndListener(new CustomItemAnimator.OnAllAnimationsEndListener()
		{
			@Override
			public void onAllAnimationsEnd()
			{
				mBoostCleanBtn.startBounce();
			}
		});

		// Set some view styles
		mMemCanCleanTv.setTypeface(Typeface.createFromAsset(getAssets(), "BebasNeue.otf"));

		appAdapter.setItemClickListener(new BoostAppAdapter.ItemClickListener()
		{
			@Override
			public void onItemClick(RunningProcessBean processBean)
			{
				// Reverse check process bean
				processBean.setChecked(!processBean.isChecked());
				// Keeps the total and count in step with the check state: with a total of 300 and
				// 5 selected, unchecking a process whose memory is 50 gives 250 and 4, and
				// checking it again restores 300 and 5.
				appAdapter.notifyDataSetChanged();

				// if bean is checked, we should add it to mem store
				if (processBean.isChecked())
				{
					totalMemToClean += processBean.getMemory();
					selectedCount++;
				}
				else
				{
					totalMemToClean -= processBean.getMemory();
					selectedCount--;
				}

				// Update values on screen
				mSelectedTv.setText(String.format(mSelectedStr, selectedCount));
				mMemCanCleanTv.setText(SystemInfo.formatSize(totalMemToClean, false));
			}
		});

		// Animate memory counter
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Runs a climbing counter animation on Lollipop and later only; at its end the real
            // total replaces the text if anything was counted, and a total of 0 leaves the text as
            // the animation left it.
            mMemCanCleanTv.animateRandomIncrement(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    if (totalMemToClean > 0)
                    {
						mMemCanCleanTv.setText(SystemInfo.formatSize(totalMemToClean, false));
                    }
                }
            });
        }

        // Run the scanning process
		scanTask = new ScanTask(new ScanListener()
		{
			@Override
			public void onStart()
			{
				// Animate backgrounds
				animateBackground(defColor, toColor, 1000, 2000);
			}

			@Override
			public void onProgress(long memToClean)
			{
				try
				{
					// Update running memory variable
					Message msg = uiHandler.obtainMessage(100);
					msg.obj = memToClean;
					uiHandler.sendMessageDelayed(msg, 50);
				}
				catch (Exception ignored)
				{
				}
			}

			@Override
			public void onComplete(List<RunningProcessBean> list)
			{
				try
				{
					// Fills the adapter's backing list before message 200 asks for the results to
					// be shown.
					runningProcesses.addAll(list);
					mBoostLoadingLl.hideLoading();
					uiHandler.sendEmptyMessage(200);
				}
				catch (Exception ignored)
				{
				}
			}
		});

		// Fallback after 15 seconds: if the scan has delivered no processes, posts 200 anyway so
		// showScanResults can send the user on to the result screen.
		AppUtils.runProgressAnimation(15000, new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				try
				{
					// uiHandler and runningProcesses are null after onDestroy, so an animation
					// that ends after the screen closes does nothing.
					if (uiHandler != null && runningProcesses != null && runningProcesses.size() == 0)
					{
						uiHandler.sendEmptyMessage(200);
					}
				}
				catch (Exception ignored)
				{
				}
			}
		});
		// Uses the thread pool instead of the default serial executor, so other AsyncTasks queued
		// in the app do not hold up the scan.
		scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.boost_scan_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true for the two handled items and leaves every other item to the superclass.
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}
		else if (item.getItemId() == R.id.action_add_ignore)
		{
			IgnoreActivity.start(this);
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@OnClick(R.id.boost_clean_btn)
	public void onClick(View view) {
	    switch (view.getId()) {
	        case R.id.boost_clean_btn:
	            AnalyticsTracker.INSTANCE.sendEvent(AnalyticsTracker.categoryMain, AnalyticsTracker.clickRocketButton);
	            cleanSelected();
	            break;
        }
	}

	/**
	 * Any component can close this screen by posting the string FINISH_BOOST_ACT on the default
	 * EventBus; delivery happens on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String event)
	{
		switch (event)
		{
			case "FINISH_BOOST_ACT":
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		uiHandler = null;
		runningProcesses = null;
		// cancel(true) lets the scan's worker thread be interrupted if it is still running.
		scanTask.cancel(true);
	}

	private void showScanResults()
	{
		try
		{
			mSelectedTv.setVisibility(View.VISIBLE);
			selectedCount = runningProcesses.size();
			mSelectedTv.setText(String.format(mSelectedStr, selectedCount));
			// Slides the title in from the right; rows are inserted only when the slide ends, and
			// the item animator's end listener then bounces the clean button.
			YoYo.with(Techniques.SlideInRight)
					.duration(500)
					.pivot(Float.MAX_VALUE, Float.MAX_VALUE)
					.interpolate(new AccelerateDecelerateInterpolator())
					.withListener(new AnimatorListenerAdapter()
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
							super.onAnimationStart(animation);
							mRunningAppTitleTv.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{
							super.onAnimationEnd(animation);
							appAdapter.notifyInserted();
						}
					})
					.playOn(mRunningAppTitleTv);

			// If there is no running process
			// go to clean result act
			if (runningProcesses != null && runningProcesses.size() == 0)
			{
				BoostResultActivity.start(this, null, null, 120);
			}
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * Collects the selected processes and opens the result screen
	 * after the button animation ends
	 */
	private void cleanSelected()
	{
		try
		{
			final List<RunningProcessBean> selectedProcesses = new ArrayList<>();
			selectedProcesses.clear();
			// Only checked processes are passed on; the memory text sent is whatever the counter
			// shows at the time of the tap.
			for (RunningProcessBean process : runningProcesses)
			{
				if (process.isChecked())
				{
					selectedProcesses.add(process);
				}
			}

			// The result screen opens only after the button bounce has finished.
			mBoostCleanBtn.startBounce(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					BoostResultActivity.start(BoostActivity.this, selectedProcesses, String.valueOf(mMemCanCleanTv.getText()), boostSource);
				}
			});
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * BoostActivity Handler
	 * Used for handling UI updates on this Activity
	 */
	protected static class ActivityHandler extends Handler
	{
		/**
		 * A weak reference keeps queued messages from holding a destroyed activity in memory;
		 * messages that arrive after it is collected are dropped.
		 */
		private WeakReference<BoostActivity> activityRef = null;

		public ActivityHandler(BoostActivity activity)
		{
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			BoostActivity activity = activityRef.get();
			if (activity != null)
			{
				// 200 shows the scan results; 100 adds msg.obj, the boxed long from onProgress, to
				// the total and refreshes the counter.
				switch (msg.what)
				{
					case 200:
						activity.showScanResults();
						break;

					// Update values
					case 100:
						activity.totalMemToClean += (long) msg.obj;
						activity.mMemCanCleanTv.setText(SystemInfo.formatSize(activity.totalMemToClean, false));
						break;
				}
			}
		}
	}

	private void animateBackground(int fromColor, int toColor, long delay, long duration)
	{
		// ArgbEvaluator blends each colour channel separately, so middle frames are true
		// in-between colours rather than an average of the packed ints.
		ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
		// One drawable is reused for every frame, and only its colour changes.
		final ColorDrawable colorDrawable = new ColorDrawable(fromColor);
		colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				int color = (Integer) animation.getAnimatedValue();
				colorDrawable.setColor(color);
                setStatusBarColor(color);
                mMainHeaderLl.setBackgroundDrawable(colorDrawable);
			}
		});
		colorAnim.setStartDelay(delay);
		colorAnim.setDuration(duration);
		colorAnim.start();
	}
}
