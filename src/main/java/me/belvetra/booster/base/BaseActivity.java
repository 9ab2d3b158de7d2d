/*
 * Base for activities that use annotation-based view binding: onCreate inflates the subclass's
 * layout, binds fields such as defColor, then calls initViews, and onDestroy unregisters the
 * activity from the default EventBus.
 */
package me.belvetra.booster.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindColor;
import butterknife.ButterKnife;

import me.belvetra.booster.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    @BindColor(R.color.color_main)
    public int defColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding runs after setContentView so the views exist, and initViews runs last so
        // subclasses can rely on bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setStatusBarColor(int color){
        com.jaeger.library.StatusBarUtil.a(this, color);
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public abstract int getLayoutId();
    public abstract void initViews();
}
