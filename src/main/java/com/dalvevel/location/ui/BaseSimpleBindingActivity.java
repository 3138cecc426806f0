package com.dalvevel.location.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * An activity whose content is the data binding of getLayoutId().
 */
public abstract class BaseSimpleBindingActivity<B extends ViewDataBinding> extends AppCompatActivity {
    private B binding;
    private float downX;

    protected abstract int getLayoutId();

    protected boolean isStatusBarLightMode() {
        return false;
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    // A swipe from the left edge to the right closes the screen.
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    public B getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decor = getWindow().getDecorView();
        if (isTransparentStatusBar()) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (isStatusBarLightMode()) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setLifecycleOwner(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            int width = getResources().getDisplayMetrics().widthPixels;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downX < width / 10f && ev.getX() - downX > width / 3f) {
                finish();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
