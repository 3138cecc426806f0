package com.dalvevel.location.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.dalvevel.location.BR;

/**
 * A fragment whose view is the data binding of getLayoutId(), with its view model set as the
 * layout's viewModel variable and observing the fragment's lifecycle.
 */
public abstract class BaseBindingFragment<VM extends BaseViewModel, B extends ViewDataBinding> extends BaseFragment {
    private VM viewModel;
    private B binding;

    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    public VM getViewModel() {
        return viewModel;
    }

    public B getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(getViewModelClass());
        getLifecycle().addObserver(viewModel);
        binding.setVariable(BR.viewModel, viewModel);
        return binding.getRoot();
    }
}
