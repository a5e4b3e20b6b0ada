/*
 * Shows a grid of named switches whose icon follows each Control's status, and lets the user
 * toggle them when lineBus is not "0". A tap flips the status in the shared list, swaps the icon
 * at once and sends the new status to the server. The server reply is stored as the new token; a
 * failure only shows a toast and leaves the local status flipped.
 */
package com.example.zz.ekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Control;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import java.util.List;

public class SwitchGridViewAdapter extends BaseAdapter{

    private Context context;
    private List<Control> controls;
    private LayoutInflater inflater;
    private PreferencesService preferencesService;
    /**
     * Holds the status chosen by the latest tap; all rows share it and each click overwrites it.
     */
    private String status;
    /**
     * Set once in the constructor; "0" makes every switch read-only for the life of this adapter.
     */
    private String lineBus;

    public SwitchGridViewAdapter(Context context, List<Control> controls,String lineBus) {
        this.context = context;
        this.controls = controls;
        this.lineBus = lineBus;
        inflater = LayoutInflater.from(context);
        preferencesService = new PreferencesService(context);
    }

    @Override
    public int getCount() {
        return controls.size();
    }

    @Override
    public Object getItem(int position) {
        return controls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_gridview_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.switchName = (TextView) convertView.findViewById(R.id.switch_name);
            viewHolder.switchIv = (ImageView) convertView.findViewById(R.id.switch_auto);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.switchName.setText(controls.get(position).getName());
        // Status "0" means off; any other value, including null, shows the on icon.
        if("0".equals(controls.get(position).getStatus())){
            viewHolder.switchIv.setImageResource(R.mipmap.auto_sync_off);
        }else{
            viewHolder.switchIv.setImageResource(R.mipmap.auto_sync_on);
        }
        System.out.println("---------------------"+lineBus);
        if("0".equals(lineBus)){
            // With lineBus fixed per adapter, no row in a read-only grid ever receives a click
            // listener.
            viewHolder.switchIv.setClickable(false);
        }else{
            viewHolder.switchIv.setClickable(true);
            viewHolder.switchIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the status at click time, so repeated taps alternate: "0" becomes "1",
                    // then "1" becomes "0".
                    if("0".equals(controls.get(position).getStatus())){
                        viewHolder.switchIv.setImageResource(R.mipmap.auto_sync_on);
                        status = "1";
                    }else{
                        viewHolder.switchIv.setImageResource(R.mipmap.auto_sync_off);
                        status = "0";
                    }
                    controls.get(position).setStatus(status);

                    updateSwitch(controls.get(position).getId(),status);
                }
            });
        }

        return convertView;
    }

    /**
     * Passes the stored user id and token with the control id and the new status. On success the
     * whole response string is saved as the token, with the other login fields saved again
     * unchanged.
     */
    private void updateSwitch(String controlId,String controlStatus) {
        Api.updateSwitch(context, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"),controlId,controlStatus, new DataService.NetCallBack() {
            @Override
            public void success(String response) {
                System.out.println("成功修改开关的数据返回");
                preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), response);
            }
            @Override
            public void failed(String error) {
                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class ViewHolder{
        public TextView switchName;
        public ImageView switchIv;
    }
}
