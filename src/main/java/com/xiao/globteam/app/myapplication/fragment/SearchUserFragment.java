/*
 * Shows a vertical list of user entries in the same frg_hotfragment layout. onCreateView gets the
 * view from BaseFragment and binds recyclerView into it. initView gives the list a linear layout,
 * attaches a SearchUserAdapter started without data and sends item clicks back here, where they do
 * nothing.
 */
package com.xiao.globteam.app.myapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiao.globteam.app.myapplication.R;
import com.xiao.globteam.app.myapplication.adapter.SearchUserAdapter;
import com.xiao.globteam.app.myapplication.listener.OnItemClickListener;
import com.xiao.globteam.app.myapplication.utils.XRecyclerUtil;

public class SearchUserFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    private SearchUserAdapter searchUserAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_hotfragment;
    }

    @Override
    protected void initView() {
        //初始化recyclerview,lineaylayoutmanager
        XRecyclerUtil.initRecyclerViewLinearNor(getActivity(), recyclerView, RecyclerView.VERTICAL);

        //绑定adapter
        searchUserAdapter = new SearchUserAdapter(getActivity(), null);
        // The adapter starts with null data, so the list is empty until it is given items.
        recyclerView.setAdapter(searchUserAdapter);
        //设置item点击
        searchUserAdapter.setOnItemClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Until this binding runs on the base class's view, recyclerView holds no view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Row clicks are accepted, but this handler leaves them without effect.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
