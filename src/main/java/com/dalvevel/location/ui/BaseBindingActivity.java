package com.dalvevel.location.ui;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.dalvevel.location.BR;

/**
 * Adds the screen's view model, which observes the screen's lifecycle. With data binding enabled
 * the base also sets it as the layout's viewModel variable.
 */
public abstract class BaseBindingActivity<VM extends BaseViewModel, B extends ViewDataBinding> extends BaseSimpleBindingActivity<B> {
    private VM viewModel;

    protected abstract Class<VM> getViewModelClass();

    protected boolean isDataBindingEnabled() {
        return false;
    }

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        getLifecycle().addObserver(viewModel);
        if (isDataBindingEnabled()) {
            getBinding().setVariable(BR.viewModel, viewModel);
        }
    }
}
