/*
 * Shows a statistics page: the fragment only inflates one fixed layout and keeps no state.
 */
package com.example.zz.ekeeper.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zz.ekeeper.R;

/**
 * 统计页。MainActivity 创建它，但不放进底部标签里显示。
 */
public class CountFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_count_layout, container, false);
    }
}
