/*
 * Lists the user's delivery addresses, masking phone numbers, marking the default one, and
 * offering set-default and delete actions. The list passed in is shared and changed in place: a
 * select click clears every row's checked flag, checks one row and sets flag to 1, and the redraw
 * then calls setDefultAddress for the checked row. Delete calls the server and removes the row
 * locally straight away. Both server calls save the token from the reply back into the login
 * preferences.
 */
package com.example.zz.ekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.bean.Address;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListAdapter extends BaseAdapter {

    private Context context;
    private List<Address> addresses;
    private LayoutInflater inflater;
    private PreferencesService preferencesService;
    /**
     * Stays 0 until the first select click; after that getView shows the checked flag instead of
     * the default value and sends the default-address request for the checked row. Nothing sets it
     * back to 0.
     */
    private int flag = 0;

    public AddressListAdapter(Context context,List<Address> addresses){
        this.context = context;
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
        preferencesService = new PreferencesService(context);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_manage_address_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.address_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.address_phone);
            viewHolder.details = (TextView) convertView.findViewById(R.id.address_details);
            viewHolder.setSelectLayout = (LinearLayout) convertView.findViewById(R.id.set_select_layout);
            viewHolder.setSelectPic = (ImageView) convertView.findViewById(R.id.isdefult_pic);
            viewHolder.delAddress = (TextView) convertView.findViewById(R.id.del_address);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(addresses.get(position).getName());
        // Keeps the first three characters and everything from index 7, so "13812345678" shows as
        // "138****5678"; a phone under seven characters makes substring throw.
        viewHolder.phone.setText(addresses.get(position).getPhone().substring(0,3)+"****"+addresses.get(position).getPhone().substring(7,addresses.get(position).getPhone().length()));
        viewHolder.details.setText(addresses.get(position).getDistrict()+addresses.get(position).getDetails());
        // A default value of "0" marks the default address; any other value, including null, shows
        // the unselected icon.
        if("0".equals(addresses.get(position).getDefult())){
            viewHolder.setSelectPic.setImageResource(R.mipmap.select_pressed);
        }else{
            viewHolder.setSelectPic.setImageResource(R.mipmap.select_normal);
        }
        if(flag==1){
            // Runs on every bind of the checked row while flag is 1, so the default-address
            // request is sent each time that row is drawn.
            if(addresses.get(position).isCheched()){
                viewHolder.setSelectPic.setImageResource(R.mipmap.select_pressed);
                setDefultAddress(addresses.get(position).getId());
            }else{
                viewHolder.setSelectPic.setImageResource(R.mipmap.select_normal);
            }
        }
        viewHolder.setSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(Address address:addresses){
                    address.setCheched(false);
                }
                // Uses the position this view was last bound to; each bind replaces the listener,
                // so it follows the row currently shown.
                addresses.get(position).setCheched(true);
                flag =1;
                notifyDataSetChanged();
            }
        });

        viewHolder.delAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(addresses.get(position).getId());
                // The row is removed from the shared list without waiting for the server reply.
                addresses.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Sends the id as a string with the stored user id and token. On success the reply's "token"
     * field replaces the saved token while phone, id, header and name are saved again unchanged; a
     * reply without that field is caught and printed, keeping the old token.
     */
    public void setDefultAddress(int deliveryAddressId){
        Api.setDefultAddress(context,preferencesService.getLogin().get("userId"),preferencesService.getLogin().get("token"),deliveryAddressId+"",new DataService.NetCallBack() {
            @Override
            public void success(String response) {
                System.out.println("设置默认地址成功");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),preferencesService.getLogin().get("userId"),preferencesService.getLogin().get("userHeader"),preferencesService.getLogin().get("userName"),jsonObject.getString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(String error) {
                System.out.println("设置默认地址失败"+error);
            }
        });
    }

    /**
     * Same request shape and token refresh as setDefultAddress, but deletes the address on the
     * server.
     */
    public void deleteAddress(int deliveryAddressId){
        Api.deleteAddress(context,preferencesService.getLogin().get("userId"),preferencesService.getLogin().get("token"),deliveryAddressId+"",new DataService.NetCallBack() {
            @Override
            public void success(String response) {
                System.out.println("删除地址成功");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),preferencesService.getLogin().get("userId"),preferencesService.getLogin().get("userHeader"),preferencesService.getLogin().get("userName"),jsonObject.getString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(String error) {
                System.out.println("删除地址失败"+error);
            }
        });
    }


    class ViewHolder{
        public TextView name;
        public TextView phone;
        public TextView details;
        public LinearLayout setSelectLayout;
        public ImageView setSelectPic;
        public TextView delAddress;
    }
}
