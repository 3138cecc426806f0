package com.dalvevel.location.ui;

import androidx.fragment.app.Fragment;

/**
 * The common type of the main screen's tabs.
 */
public abstract class BaseFragment extends Fragment {
}
