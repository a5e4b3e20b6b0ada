/*
 * Shows the user's avatar and name from the saved login and opens other screens from four tappable
 * rows. onActivityCreated reads the login once and registers a receiver for "com.person.data".
 * That receiver reloads the avatar and name whenever such a broadcast arrives. The receiver is
 * registered on the activity and removed in onDestroy.
 */
package com.example.zz.ekeeper.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.ui.DeviceManageActivity;
import com.example.zz.ekeeper.ui.FeedBackActivity;
import com.example.zz.ekeeper.ui.PersonDataActivity;
import com.example.zz.ekeeper.ui.SettingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MineFragment extends Fragment implements View.OnClickListener{

    private RelativeLayout settingLayout;
    private LinearLayout personDataLayout;
    private RelativeLayout boxManageLayout;
    private RelativeLayout feedBackLayout;

    /*头像和昵称*/
    private ImageView userHeader;
    private TextView userName;

    private PreferencesService preferencesService;

    /*广播接收器*/
    InfoReceiver receiver=new InfoReceiver();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_mine_layout,container,false);

        userHeader= (ImageView) view.findViewById(R.id.user_header);
        userName= (TextView) view.findViewById(R.id.user_name);

        settingLayout= (RelativeLayout) view.findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(this);

        personDataLayout= (LinearLayout) view.findViewById(R.id.person_data);
        personDataLayout.setOnClickListener(this);

        boxManageLayout= (RelativeLayout) view.findViewById(R.id.box_manage_layout);
        boxManageLayout.setOnClickListener(this);

        feedBackLayout= (RelativeLayout) view.findViewById(R.id.feed_back_layout);
        feedBackLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the receiver is registered a few lines below, so InfoReceiver can always
        // read from it.
        preferencesService=new PreferencesService(getContext());
        /*注册自定义广播*/
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.person.data");
        getActivity().registerReceiver(receiver,intentFilter);
        //RoundedBitmapDisplayer 自定义截取
        DisplayImageOptions defaultOptions=new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(200)).build();
        ImageLoader.getInstance().displayImage(preferencesService.getLogin().get("userHeader"),userHeader,defaultOptions);

        // The saved name counts as missing when it is null, the text "null" or empty. In that case
        // a placeholder asking the user to edit the name is shown.
        if (preferencesService.getLogin().get("userName")!=null&&!"null".equals(preferencesService.getLogin().get("userName"))&&!"".equals(preferencesService.getLogin().get("userName"))){
            userName.setText(preferencesService.getLogin().get("userName"));
        }else {
            userName.setText("编辑名称");
        }

    }

    @Override
    public void onClick(View v) {
        // Each row only starts its activity; nothing is read back from the started screens here.
        switch (v.getId()){
            case R.id.setting_layout:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.person_data:
                startActivity(new Intent(getActivity(), PersonDataActivity.class));
                break;

            case R.id.box_manage_layout:
                startActivity(new Intent(getActivity(), DeviceManageActivity.class));
                break;
            case R.id.feed_back_layout:
                startActivity(new Intent(getActivity(),FeedBackActivity.class));
                break;

        }
    }

    //自定义广播接收器
    public class InfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike onActivityCreated, this path sets the name without the null, "null" or empty
            // check, so whatever is saved is shown as it stands.
            if(intent.getAction().equals("com.person.data")){
                //RoundedBitmapDisplayer 自定义截取
                DisplayImageOptions defaultOptions=new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(200)).build();
                ImageLoader.getInstance().displayImage(preferencesService.getLogin().get("userHeader"),userHeader,defaultOptions);
                userName.setText(preferencesService.getLogin().get("userName"));
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration on getActivity(). Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }
}
