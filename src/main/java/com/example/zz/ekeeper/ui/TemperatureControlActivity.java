/*
 * Shows the current and target temperatures from the server on a gauge view and a text label.
 * getRealTem fetches both values, stores the token from the reply, and updates the gauge, the
 * target label and a status line. It runs once in onCreate and again each time the set-temperature
 * popup reports back.
 */
package com.example.zz.ekeeper.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.view.NoiseboardView;
import com.example.zz.ekeeper.widget.SetTemPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureControlActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private Button setTemBtn;
    private TextView keepTem,temInfo;
    private NoiseboardView noiseboardView;
    private int currentTem,standardTem;
    private PreferencesService preferencesService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_control);
        preferencesService=new PreferencesService(this);
        titleBack=(ImageView)findViewById(R.id.set_title_back);
        titleBack.setOnClickListener(this);
        setTemBtn=(Button) findViewById(R.id.set_temperature_btn);
        setTemBtn.setOnClickListener(this);
        keepTem=(TextView) findViewById(R.id.keep_temperature);
        temInfo=(TextView)findViewById(R.id.current_tem_info);

        noiseboardView=(NoiseboardView)findViewById(R.id.boardView);
        getRealTem();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_title_back:
                finish();
                break;
            case R.id.set_temperature_btn:
                // The popup opens with the label's current text, such as "26℃", including the
                // degree sign.
                SetTemPopupWindow popupWindow=new SetTemPopupWindow(this, keepTem.getText().toString(), new SetTemPopupWindow.OnSetTemOnlistener() {
                    @Override
                    public void back(String string) {
                        // The returned text is shown at once, and the fetch after it then replaces
                        // it with the server's target.
                        keepTem.setText(string);
                        getRealTem();
                    }
                });
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                break;
        }
    }

    /**
     * Needs the stored login to hold userId and token, and sends both with the request.
     */
    private void getRealTem() {
        Api.getTemperature(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token")
                , new DataService.NetCallBack() {
                    @Override
                    public void success(String rspData) {
                        try {
                            JSONObject jsonObject=new JSONObject(rspData);
                            // Phone, id, header and name are written back unchanged; only the
                            // token comes from the reply.
                            preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                                    preferencesService.getLogin().get("userId"),
                                    preferencesService.getLogin().get("userHeader"),
                                    preferencesService.getLogin().get("userName"),
                                    jsonObject.getString("token"));
                            // Both fields must hold whole numbers as text. Integer.valueOf rejects
                            // values such as "25.5" or "", and the reply is then left unshown.
                            currentTem=Integer.valueOf(jsonObject.getString("currentTemperature"));
                            standardTem=Integer.valueOf(jsonObject.getString("standardTemperature"));
                            noiseboardView.setRealTimeValue(currentTem,standardTem);
                            // The label shows the whole number with a degree sign, for example 26
                            // becomes "26℃".
                            keepTem.setText(standardTem+"℃");
                            // Only a reading below the target counts as normal: 24 against 26 is
                            // normal, but 26 against 26 or higher is shown as abnormal.
                            if(currentTem<standardTem){
                                temInfo.setText("当前温度正常");
                            }else {
                                temInfo.setText("当前温度异常");
                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        Toast.makeText(TemperatureControlActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
