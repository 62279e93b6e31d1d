/*
 * Abstract fragment base that, in onCreateView, stores the host activity as mContext and creates a
 * Gson instance; subclasses implement initView and setView.
 */
package com.selrevio.opcProject.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {

    protected Context mContext = null;
    Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and gson stay null until onCreateView runs, so a subclass that overrides it
        // must call super first.
        mContext =getActivity();
        gson=new Gson();


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void initView(View view);

    public abstract void setView(View view);

}
