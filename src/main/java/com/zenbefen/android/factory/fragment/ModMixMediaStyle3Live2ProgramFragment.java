/*
 * Child fragment that shows two lists using adapters owned by its parent, so data the parent loads
 * appears here without extra wiring.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.modmixmediastyle3.R;

/**
 * 直播详情下方的频道列表和节目单，列表数据在所在的直播详情页里。
 */
public class ModMixMediaStyle3Live2ProgramFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mixmedia3_live_program_layout, container, false);
        // The cast fails unless this fragment was added by a
        // ModMixMediaStyle3LiveDetailVideoFragment, which creates both adapters before adding it.
        ModMixMediaStyle3LiveDetailVideoFragment parent = (ModMixMediaStyle3LiveDetailVideoFragment) getParentFragment();
        ((ListView) view.findViewById(R.id.mixmedia3_channel_list)).setAdapter(parent.channelAdapter);
        ((ListView) view.findViewById(R.id.mixmedia3_program_list)).setAdapter(parent.programAdapter);
        return view;
    }
}
