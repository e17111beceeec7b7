package com.xiao.globteam.app.myapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Inflates getLayoutResource(). Subclasses bind their views in their own onCreateView (after
 * super), so initView runs later, in onViewCreated, once per created view.
 * onFragmentVisibleChange reports when the page becomes shown or hidden in a ViewPager.
 */
public abstract class BaseFragment extends Fragment {
    public JSONObject myJsonObject;
    /**
     * True between initView and onDestroyView.
     */
    private boolean isViewReady = false;
    private boolean isFragmentVisible = false;

    protected abstract int getLayoutResource();

    protected void initView() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        isViewReady = true;
        // A page that is already the shown one gets no later setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onViewCreated reports the state instead.
        if (!isViewReady) {
            return;
        }
        if (isVisibleToUser && !isFragmentVisible) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (!isVisibleToUser && isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        isFragmentVisible = false;
    }
}
