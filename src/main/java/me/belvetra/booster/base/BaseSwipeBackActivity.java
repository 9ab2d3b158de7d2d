/*
 * Base for activities that can be closed by sliding: setContentView wraps the subclass layout
 * inside a sliding container, which reports its progress back through onSlide. onCreate inflates
 * getLayoutId through that override, binds views, then calls initViews. onSlide finishes the
 * activity without a transition once the slide is complete.
 */
package me.belvetra.booster.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import me.belvetra.booster.R;
import me.belvetra.booster.widget.SlidingLayout;

public abstract class BaseSwipeBackActivity extends AppCompatActivity implements SlidingLayout.SlidingListener {
    private SlidingLayout slidingLayout;
    private View previewView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.slide_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        previewView = findViewById(R.id.iv_preview);
        FrameLayout contentView = findViewById(R.id.content_view);
        // Inflating with a null parent drops the layout_ attributes on the subclass layout's root,
        // so the FrameLayout's default params apply to it.
        contentView.addView(inflater.inflate(layoutResID, null));
        slidingLayout = findViewById(R.id.slide_layout);
        slidingLayout.setSlideable(true);
        slidingLayout.setSlidingListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    public abstract int getLayoutId();
    public abstract void initViews();

    @Override
    public void onSlide(View slideableView, float slideOffset) {
        // Offsets of 0 or less, and any value strictly between 0 and 1, leave the activity alone;
        // only an offset of 1 or more, as after a full swipe, resets the preview and finishes.
        if (slideOffset <= 0.00f) {
            return;
        }
        if (!(slideOffset < 1.00f)) {
            previewView.setTranslationX(0);
            finish();
            //关闭系统默认activity的转场动画
            overridePendingTransition(0, 0);
        }
    }
}
