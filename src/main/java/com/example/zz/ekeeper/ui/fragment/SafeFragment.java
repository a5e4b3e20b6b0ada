/*
 * Runs the home screen. It loads the user's electric boxes into a drop-down list and lets a tap
 * make one the default. It opens each module's screen and runs a six-step check whose results are
 * fetched once and then shown one step at a time. A tap on the check text calls checkModule, which
 * stores the server's pdfPaths, faultNumber, lineOff, tempature and lastMonth values and fills the
 * first step's bar. Each "com.main.bar" broadcast becomes a handler message numbered by the static
 * bar field; the handler shows that step's result, moves bar to the next step and fills its bar,
 * and after step 5 sets bar back to 0. The flag field tracks whether the check view or the home
 * view is shown, label tracks whether the drop-down is open, and most taps first test the stored
 * electric code and send a user without one to AddDeviceActivity.
 */
package com.example.zz.ekeeper.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.adapter.BoxListBaseAdapter;
import com.example.zz.ekeeper.bean.Box;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.ui.AddDeviceActivity;
import com.example.zz.ekeeper.ui.PdfListActivity;
import com.example.zz.ekeeper.ui.QuantityDetailsActivity;
import com.example.zz.ekeeper.ui.SafeCueActivity;
import com.example.zz.ekeeper.ui.SwitchControlActivity;
import com.example.zz.ekeeper.ui.TemperatureControlActivity;
import com.example.zz.ekeeper.ui.ThreeDimenActivity;
import com.example.zz.ekeeper.util.APKVersionCodeUtils;
import com.example.zz.ekeeper.util.Api;
import com.example.zz.ekeeper.util.VersionUpdate;
import com.example.zz.ekeeper.widget.CheckCircleProgressBar;
import com.example.zz.ekeeper.widget.CircleProgressBar;
import com.example.zz.ekeeper.widget.NoScrollListview;
import com.example.zz.ekeeper.widget.ScaleProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class SafeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to 100 in onActivityCreated and at the start of every checkFault call; handler steps 1
     * and 3 set it back to 0.
     */
    private CircleProgressBar circleProgressBar;
    private ImageView displayBox;//展开/收起电箱列表
    private TextView boxCode, powerResult;//电箱编号
    private LinearLayout boxCodeLayout, homeLayout, logoLayout, homeBgLayout;//下拉框布局
    private NoScrollListview boxCodeList;//电箱列表
    /**
     * Scratch holder used while parsing each entry in getElectric; after a load it holds the last
     * entry parsed, not the selected box.
     */
    private Box box;//电箱实体
    /**
     * Null until the first successful reply in getElectric, then replaced as a whole on each load
     * together with the list's adapter.
     */
    private List<Box> boxes;//电箱集合
    private PreferencesService preferencesService;//SharedPreferences存储
    private ScaleProgressBar scaleProgressBar;
    /**
     * Filled from the checkModule reply and null before it arrives; the handler's results and the
     * check-row taps both read them.
     */
    private String lastMonth, lineOff, tempature, faultNumber, pdfPath;
    private TextView lineResult, safeResult, checkBtn;
    private TextView threeDResult, pdfResult, controlResult;
    private CheckCircleProgressBar powerProgressBar, pdfProgressBar, controlProgressBar, safeProgressBar, threeDProgressBar, lineProgressBar;
    private RelativeLayout cadLayout, dimenLayout;
    private RelativeLayout powerInfoLayout, checkFaultLayout;
    private RelativeLayout dangerHintsLayout, homeTitleLayout;
    private LinearLayout checkLayout;
    private ImageButton manageDevice;
    private RelativeLayout powerLayout, checkPdfLayout, checkThreeDLayout, checkLineLayout, checkSwitchLayout,
            checkSafeLayout, checkPowerLayout;
    /**
     * 0 while the home view is shown, 1 while the check view is shown; check_txt sets it to 1 and
     * manage_device sets it back to 0.
     */
    private int flag = 0;
    /**
     * 0 when the box drop-down is closed, 1 when open; every path that hides boxCodeLayout also
     * resets it to 0, so the next tap on the arrow opens the list again.
     */
    private int label = 0;
    /**
     * Static, so it is shared by every instance of this fragment. It holds the current check step
     * from 0 to 5; 0 also means no check is running, which manage_device tests before it leaves
     * the check view.
     */
    public static int bar = 0;
    /**
     * Holds the latest logo animation; a new one is loaded each time the view switches.
     */
    Animation animation;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_safe_layout, container, false);
        //透明状态栏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView(view);
        // Created before onActivityCreated calls getElectric and before any tap handler reads the
        // stored code.
        preferencesService = new PreferencesService(getContext());

        IntentFilter filter = new IntentFilter();
        //切换电箱
        filter.addAction("com.main.refresh");
        //检测完毕
        filter.addAction("com.main.bar");
        // Registered on the context and removed in onDestroy, not onDestroyView, so broadcasts are
        // received for the fragment's whole life. "com.main.refresh" reloads the boxes and
        // "com.main.bar" advances the check.
        getContext().registerReceiver(receiver, filter);

        return view;
    }

    /**
     * Looks up every view and sets this fragment as the click listener on the views that onClick
     * routes; the result texts and progress bars are only looked up. check_3d_layout and
     * check_power_layout get the listener, but onClick has no case for them, so a tap on them does
     * nothing.
     */
    private void initView(View view) {
        cadLayout = (RelativeLayout) view.findViewById(R.id.module_cad_layout);
        cadLayout.setOnClickListener(this);
        dimenLayout = (RelativeLayout) view.findViewById(R.id.module_3d_layout);
        dimenLayout.setOnClickListener(this);
        powerInfoLayout = (RelativeLayout) view.findViewById(R.id.module_control_info_layout);
        powerInfoLayout.setOnClickListener(this);
        checkFaultLayout = (RelativeLayout) view.findViewById(R.id.module_fault_info_layout);
        checkFaultLayout.setOnClickListener(this);
        dangerHintsLayout = (RelativeLayout) view.findViewById(R.id.danger_hints_layout);
        dangerHintsLayout.setOnClickListener(this);
        homeBgLayout = (LinearLayout) view.findViewById(R.id.home_bg_layout);
        homeTitleLayout = (RelativeLayout) view.findViewById(R.id.home_title);
        manageDevice = (ImageButton) view.findViewById(R.id.manage_device);
        manageDevice.setOnClickListener(this);
        homeLayout = (LinearLayout) view.findViewById(R.id.home_layout);
        powerLayout = (RelativeLayout) view.findViewById(R.id.moudel_power);
        powerLayout.setOnClickListener(this);
        checkLayout = (LinearLayout) view.findViewById(R.id.check_layout);
        circleProgressBar = (CircleProgressBar) view.findViewById(R.id.first_progressbar);
        scaleProgressBar = (ScaleProgressBar) view.findViewById(R.id.scale_progressbar);
        logoLayout = (LinearLayout) view.findViewById(R.id.logo_iv_layout);
        checkBtn = (TextView) view.findViewById(R.id.check_txt);
        checkBtn.setOnClickListener(this);
        pdfProgressBar = (CheckCircleProgressBar) view.findViewById(R.id.check_pdf_progress_bar);
        threeDProgressBar = (CheckCircleProgressBar) view.findViewById(R.id.check_3d_progress_bar);
        lineProgressBar = (CheckCircleProgressBar) view.findViewById(R.id.check_line_progress_bar);
        controlProgressBar = (CheckCircleProgressBar) view.findViewById(R.id.check_control_progress_bar);
        safeProgressBar = (CheckCircleProgressBar) view.findViewById(R.id.check_safe_progress_bar);
        powerProgressBar = (CheckCircleProgressBar) view.findViewById(R.id.check_power_progress_bar);
        pdfResult = (TextView) view.findViewById(R.id.check_pdf_result);
        threeDResult = (TextView) view.findViewById(R.id.check_3d_result);
        lineResult = (TextView) view.findViewById(R.id.check_line_result);
        controlResult = (TextView) view.findViewById(R.id.check_control_result);
        safeResult = (TextView) view.findViewById(R.id.check_safe_result);
        powerResult = (TextView) view.findViewById(R.id.check_power_result);
        checkPdfLayout = (RelativeLayout) view.findViewById(R.id.check_pdf_layout);
        checkPdfLayout.setOnClickListener(this);
        checkThreeDLayout = (RelativeLayout) view.findViewById(R.id.check_3d_layout);
        checkThreeDLayout.setOnClickListener(this);
        checkLineLayout = (RelativeLayout) view.findViewById(R.id.check_line_layout);
        checkLineLayout.setOnClickListener(this);
        checkSwitchLayout = (RelativeLayout) view.findViewById(R.id.check_switch_layout);
        checkSwitchLayout.setOnClickListener(this);
        checkSafeLayout = (RelativeLayout) view.findViewById(R.id.check_safe_layout);
        checkSafeLayout.setOnClickListener(this);
        checkPowerLayout = (RelativeLayout) view.findViewById(R.id.check_power_layout);
        checkPowerLayout.setOnClickListener(this);

        boxCodeLayout = (LinearLayout) view.findViewById(R.id.box_code_layout);
        boxCodeList = (NoScrollListview) view.findViewById(R.id.box_code_list);
        displayBox = (ImageView) view.findViewById(R.id.display_box_code);
        displayBox.setOnClickListener(this);
        boxCode = (TextView) view.findViewById(R.id.box_code);
    }

    /**
     * Runs after onCreateView, so initView has already set every field used here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the circle full before any box data arrives.
        circleProgressBar.setProgress(100);
        getElectric();
        //设置电箱列表点击事件
        boxCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen code is shown at once, but the stored default changes only when
                // setDefault's request succeeds. The position indexes the same boxes list the
                // adapter was built from.
                boxCode.setText(boxes.get(position).getCode());
                // Closes the drop-down and resets label so the next arrow tap opens it again.
                boxCodeLayout.setVisibility(View.GONE);
                displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                label = 0;
                setDefault(boxes.get(position).getId(), boxes.get(position).getCode());
            }
        });
    }

    /**
     * One instance is created with the fragment, so the object unregistered in onDestroy is the
     * one that was registered.
     */
    ReadReceiver receiver = new ReadReceiver();

    /**
     * Turns the two app broadcasts into work on this fragment: a box reload, or the next check
     * step.
     */
    public class ReadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.main.refresh")) {
                getElectric();
            } else if (intent.getAction().equals("com.main.bar")) {
                //pdf检测结束
                if (bar == 0) {
                    // The message number equals the current bar value, so the handler finishes
                    // that step. For example, with bar at 2, message 2 shows the line result, sets
                    // bar to 3 and fills the control bar.
                    handler.sendEmptyMessage(0);
                } else if (bar == 1) {
                    //3D检测结束
                    handler.sendEmptyMessage(1);
                } else if (bar == 2) {
                    //连线检测结束
                    handler.sendEmptyMessage(2);
                } else if (bar == 3) {
                    //断路检测结束
                    handler.sendEmptyMessage(3);
                } else if (bar == 4) {
                    //安全检测结束
                    handler.sendEmptyMessage(4);
                } else if (bar == 5) {
                    //用电量检测结束
                    handler.sendEmptyMessage(5);
                }
            }

        }
    }

    /**
     * Removes the receiver registered in onCreateView; after this, broadcasts no longer reach the
     * handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Taps on the arrow, the check text and the module tiles on the home view share one
        // switch; check-row taps open a detail screen only when that row's result is not normal.
        switch (v.getId()) {
            case R.id.display_box_code:
                //判断是否为新用户
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    // Toggles the drop-down and swaps the arrow icon between the up and down
                    // images.
                    if (label == 0) {
                        boxCodeLayout.setVisibility(View.VISIBLE);
                        displayBox.setBackgroundResource(R.mipmap.up_xx);
                        label = 1;
                    } else if (label == 1) {
                        boxCodeLayout.setVisibility(View.GONE);
                        displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                        label = 0;
                    }
                }
                break;
            case R.id.manage_device:
                // The drop-down is closed first, whichever branch runs next.
                boxCodeLayout.setVisibility(View.GONE);
                displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                label = 0;
                // On the home view the icon adds a device; on the check view (flag 1) the same
                // icon closes the check.
                if (flag == 0) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    // bar is 0 only before the first step or after step 5 has finished, so the
                    // check view can only be left when no step is running.
                    if (bar == 0) {
                        homeTitleLayout.setVisibility(View.VISIBLE);
                        // fillAfter keeps the pop-out animation's end state on checkLayout after
                        // it is hidden.
                        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.popout);
                        animation1.setFillAfter(true);
                        checkLayout.startAnimation(animation1);
                        checkLayout.setVisibility(View.GONE);
                        homeLayout.setVisibility(View.VISIBLE);
                        checkBtn.setText("立即检测");
                        checkBtn.setClickable(true);
                        homeBgLayout.setBackgroundResource(R.mipmap.bg_topxx);
                        manageDevice.setBackgroundResource(R.mipmap.add_icon_xx);
                        flag = 0;
                        animation = AnimationUtils.loadAnimation(getContext(), R.anim.blow);
                        animation.setFillAfter(true);
                        logoLayout.startAnimation(animation);
                        // Disables the check rows, hides every result and resets every bar to 0,
                        // so the next check starts from a blank view.
                        checkPdfLayout.setClickable(false);
                        checkPowerLayout.setClickable(false);
                        checkSafeLayout.setClickable(false);
                        checkSwitchLayout.setClickable(false);
                        checkLineLayout.setClickable(false);
                        checkThreeDLayout.setClickable(false);
                        pdfResult.setVisibility(View.GONE);
                        threeDResult.setVisibility(View.GONE);
                        lineResult.setVisibility(View.GONE);
                        controlResult.setVisibility(View.GONE);
                        safeResult.setVisibility(View.GONE);
                        powerResult.setVisibility(View.GONE);
                        pdfProgressBar.setProgress(0);
                        threeDProgressBar.setProgress(0);
                        lineProgressBar.setProgress(0);
                        controlProgressBar.setProgress(0);
                        safeProgressBar.setProgress(0);
                        powerProgressBar.setProgress(0);
                    } else {
                        // Shown when the close icon is tapped while a step is still running.
                        Toast.makeText(getActivity(), "正在检测，请稍后！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.check_txt:
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    // The request goes out first; the view switches at once, and the results
                    // arrive later in checkModule's callback.
                    checkModule();
                    boxCodeLayout.setVisibility(View.GONE);
                    displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                    label = 0;
                    homeTitleLayout.setVisibility(View.GONE);
                    homeLayout.setVisibility(View.GONE);
                    checkLayout.setVisibility(View.VISIBLE);
                    Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.popin);
                    animation1.setFillAfter(true);
                    checkLayout.startAnimation(animation1);
                    checkBtn.setText("正在检测...");
                    // Made unclickable so a check cannot be restarted while it runs. Handler step
                    // 5 changes only the text, and clickability comes back only through the
                    // manage_device path.
                    checkBtn.setClickable(false);
                    homeBgLayout.setBackgroundResource(R.mipmap.checking_xx);
                    manageDevice.setBackgroundResource(R.mipmap.del_icon_xx);
                    flag = 1;
                    animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale);
                    animation.setFillAfter(true);
                    logoLayout.startAnimation(animation);
                    // The check rows accept taps only while the check view is shown.
                    checkPdfLayout.setClickable(true);
                    checkPowerLayout.setClickable(true);
                    checkSafeLayout.setClickable(true);
                    checkSwitchLayout.setClickable(true);
                    checkLineLayout.setClickable(true);
                    checkThreeDLayout.setClickable(true);
                }
                break;
            case R.id.module_cad_layout:
                //判断是否为新用户
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    boxCodeLayout.setVisibility(View.GONE);
                    displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                    label = 0;
                    startActivity(new Intent(getActivity(), PdfListActivity.class));
                }
                break;
            case R.id.module_3d_layout:
                //判断是否为新用户
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    boxCodeLayout.setVisibility(View.GONE);
                    displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                    label = 0;
                    startActivity(new Intent(getActivity(), ThreeDimenActivity.class));
                }
                break;
            case R.id.module_fault_info_layout:
                //判断是否为新用户
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    boxCodeLayout.setVisibility(View.GONE);
                    displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                    label = 0;
                    startActivity(new Intent(getActivity(), SafeCueActivity.class));
                }
                break;
            case R.id.moudel_power:
                //判断是否为新用户
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    boxCodeLayout.setVisibility(View.GONE);
                    displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                    label = 0;
                    startActivity(new Intent(getActivity(), QuantityDetailsActivity.class));
                }
                break;
            case R.id.module_control_info_layout:
                //判断是否为新用户
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    boxCodeLayout.setVisibility(View.GONE);
                    displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                    label = 0;
                    startActivity(new Intent(getActivity(), SwitchControlActivity.class));
                }
                break;
            case R.id.danger_hints_layout:
                //判断是否为新用户
                if ("".equals(preferencesService.getElectricCode().get("code")) || preferencesService.getElectricCode().get("code") == null || "null".equals(preferencesService.getElectricCode().get("code"))) {
                    startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                } else {
                    boxCodeLayout.setVisibility(View.GONE);
                    displayBox.setBackgroundResource(R.mipmap.drop_down_xx);
                    label = 0;
                    startActivity(new Intent(getActivity(), TemperatureControlActivity.class));
                }
                break;
            case R.id.check_pdf_layout:
                // Opens the PDF list only when the PDF result was shown as abnormal, using the
                // same test as handler case 0.
                if ((pdfPath == null || "null".equals(pdfPath) || "".equals(pdfPath) || "[]".equals(pdfPath))) {
                    startActivity(new Intent(getActivity(), PdfListActivity.class));
                }
                break;
            case R.id.check_line_layout:
                // Any faultNumber other than "0", including null before the check reply, opens the
                // fault screen.
                if (!"0".equals(faultNumber)) {
                    startActivity(new Intent(getActivity(), SafeCueActivity.class));
                }
                break;
            case R.id.check_switch_layout:
                // Any lineOff other than "0", including null, opens the switch screen.
                if (!"0".equals(lineOff)) {
                    startActivity(new Intent(getActivity(), SwitchControlActivity.class));
                }
                break;
            case R.id.check_safe_layout:
                // Opens only when tempature is exactly "1", while handler case 4 marks any value
                // other than "0" as abnormal.
                if ("1".equals(tempature)) {
                    startActivity(new Intent(getActivity(), TemperatureControlActivity.class));
                }
                break;
        }
    }

    /**
     * 模块检测进度条
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case shows one step's result, hides that step's bar, shows the next bar, sets
            // bar to the next step and fills that bar through checkFault.
            switch (msg.what) {
                case 0:
                    pdfProgressBar.setVisibility(View.GONE);
                    pdfResult.setVisibility(View.VISIBLE);
                    // pdfPath counts as empty when it is null, "null", "" or "[]"; for example, a
                    // reply with pdfPaths "[]" shows 异常 in red.
                    if ((pdfPath == null || "null".equals(pdfPath) || "".equals(pdfPath) || "[]".equals(pdfPath))) {
                        pdfResult.setText("异常");
                        pdfResult.setTextColor(Color.parseColor("#B22222"));
                    } else {
                        pdfResult.setText("正常");
                        pdfResult.setTextColor(Color.parseColor("#02F49F"));
                    }
                    threeDProgressBar.setVisibility(View.VISIBLE);
                    System.out.println("===========11111");
                    // bar is advanced before checkFault, so the call fills the next row's bar
                    // (step 1, 3D).
                    bar = 1;
                    checkFault(bar);
                    break;
                case 1:
                    threeDResult.setVisibility(View.VISIBLE);
                    // The 3D step always reports normal; no reply value is tested.
                    threeDResult.setText("正常");
                    threeDProgressBar.setVisibility(View.GONE);
                    lineProgressBar.setVisibility(View.VISIBLE);
                    bar = 2;
                    checkFault(bar);
                    // Runs after checkFault has set the circle to 100, so the circle ends this
                    // step at 0.
                    circleProgressBar.setProgress(0);
                    break;
                case 2:
                    lineResult.setVisibility(View.VISIBLE);
                    // Normal only when faultNumber is exactly "0"; any other value, or null, shows
                    // 异常.
                    if ("0".equals(faultNumber)) {
                        lineResult.setText("正常");
                        lineResult.setTextColor(Color.parseColor("#02F49F"));
                    } else {
                        lineResult.setText("异常");
                        lineResult.setTextColor(Color.parseColor("#B22222"));
                    }
                    lineProgressBar.setVisibility(View.GONE);
                    controlProgressBar.setVisibility(View.VISIBLE);
                    bar = 3;
                    checkFault(bar);
                    break;
                case 3:
                    controlResult.setVisibility(View.VISIBLE);
                    // Normal only when lineOff is exactly "0".
                    if ("0".equals(lineOff)) {
                        controlResult.setText("正常");
                        controlResult.setTextColor(Color.parseColor("#02F49F"));
                    } else {
                        controlResult.setText("异常");
                        controlResult.setTextColor(Color.parseColor("#B22222"));
                    }
                    controlProgressBar.setVisibility(View.GONE);
                    safeProgressBar.setVisibility(View.VISIBLE);
                    bar = 4;
                    checkFault(bar);
                    circleProgressBar.setProgress(0);
                    break;
                case 4:
                    safeResult.setVisibility(View.VISIBLE);
                    // Normal only when tempature is exactly "0".
                    if ("0".equals(tempature)) {
                        safeResult.setText("正常");
                        safeResult.setTextColor(Color.parseColor("#02F49F"));
                    } else {
                        safeResult.setText("异常");
                        safeResult.setTextColor(Color.parseColor("#B22222"));
                    }
                    safeProgressBar.setVisibility(View.GONE);
                    powerProgressBar.setVisibility(View.VISIBLE);
                    bar = 5;
                    checkFault(bar);
                    break;
                case 5:
                    powerResult.setVisibility(View.VISIBLE);
                    // Shows last month's power use from the check reply, followed by the unit.
                    powerResult.setText(lastMonth + " kw.h");
                    powerProgressBar.setVisibility(View.GONE);
                    // Resetting bar to 0 ends the sequence: checkFault is not called, and
                    // manage_device may now leave the check view.
                    bar = 0;
                    checkBtn.setText("完成检测");
                    break;
            }
            // Passes the message on to the base handler after the step is handled.
            super.handleMessage(msg);
        }
    };

    /**
     * 推进当前模块的检测进度条
     */
    private void checkFault(int step) {
        // The circle is set to 100 first; steps 1 and 3 set it back to 0 after this returns.
        circleProgressBar.setProgress(100);
        // Steps map to rows in handler order: 0 PDF, 1 3D, 2 line, 3 control, 4 safe, 5 power. Any
        // other value changes only the circle. Each loop sets every value from 0 to 100 in one
        // pass on the calling thread.
        if (step == 0) {
            for (int i = 0; i < 101; i++) {
                pdfProgressBar.setProgress(i);
            }
        } else if (step == 1) {
            for (int i = 0; i < 101; i++) {
                threeDProgressBar.setProgress(i);
            }
        } else if (step == 2) {
            for (int i = 0; i < 101; i++) {
                lineProgressBar.setProgress(i);
            }
        } else if (step == 3) {
            for (int i = 0; i < 101; i++) {
                controlProgressBar.setProgress(i);
            }
        } else if (step == 4) {
            for (int i = 0; i < 101; i++) {
                safeProgressBar.setProgress(i);
            }
        } else if (step == 5) {
            for (int i = 0; i < 101; i++) {
                powerProgressBar.setProgress(i);
            }
        }
    }

    /**
     * 获取所有电箱
     */
    private void getElectric() {
        // Sends the stored user id and token; the reply carries a new token, which is saved before
        // the boxes are read.
        Api.getAllElectric(getContext(), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("返回的电箱列表");
                // A new list is built on every response; it and its adapter replace the shown ones
                // once the reply has parsed, so a tap always indexes the list it sees.
                List<Box> loaded = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    // Rewrites the whole login record, keeping the four stored fields and
                    // replacing only the token with the reply's one. checkModule saves it the same
                    // way.
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                    // entities is read as a string and parsed again, which accepts either an
                    // embedded array or an array encoded as text.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("entities"));
                    // With no boxes, the list empties and the stored electric code is left as it is.
                    if (jsonArray.length() == 0) {
                        // With no boxes the list empties, and the stored electric code is left as
                        // it was.
                        boxCode.setText("未绑定电箱");
                        boxes = loaded;
                        boxCodeList.setAdapter(new BoxListBaseAdapter(getContext(), boxes));
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Each entry needs all five keys; a missing one throws JSONException,
                            // the catch ends parsing, and the shown list stays as it was.
                            box = new Box(jsonObject1.getString("id"), jsonObject1.getString("electricCode"), jsonObject1.getString("electricName"), jsonObject1.getString("isFirst"), jsonObject1.getString("status"));
                            loaded.add(box);
                        }
                        boxes = loaded;
                        boxCodeList.setAdapter(new BoxListBaseAdapter(getContext(), boxes));
                        // The first box in the server's order is shown and stored, so each reload
                        // selects it whatever was chosen before.
                        boxCode.setText(boxes.get(0).getCode());
                        preferencesService.saveElectricCode(boxes.get(0).getCode());
                    }
                    // Runs after each successful box load, so every refresh broadcast also repeats
                    // the version check.
                    checkApp();
                } catch (JSONException e) {
                    // If parsing fails after the token line, the new token is already stored but
                    // the list and code are unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                // A reply that comes after the fragment has left its activity has no context to show in.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 判断是否更新app
     */
    private void checkApp() {
        // Asks the server for the latest app version and offers an update when it differs from the
        // installed one.
        Api.checkApp(getContext(), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功返回的数据" + rspData);
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    final String version = jsonObject.getString("version");
                    // The value is discarded, but getString still throws when the key is missing,
                    // which skips the update check for that reply.
                    jsonObject.getString("instructions");
                    final String url = jsonObject.getString("url");
                    // Compares version names as plain strings: any difference, older or newer,
                    // opens the update dialog.
                    if (!APKVersionCodeUtils.getVerName(getContext()).equals(version)) {
                        VersionUpdate.getInstance().createDialogUpdate(getContext(), url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                System.out.println("失败返回的数据" + msg);
            }
        });
    }

    /**
     * 设置为默认
     */
    private void setDefault(String boxId, final String boxCode) {
        // The boxCode parameter shadows the TextView field inside this method and its callback.
        Api.defaultElectric(getContext(), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), boxId, new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("成功设为默认");
                // On this call the whole response body is stored as the new token.
                preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), rspData);
                // The stored default code changes only after the server accepts the choice.
                preferencesService.saveElectricCode(boxCode);
            }

            @Override
            public void failed(String msg) {
                System.out.println("失败设为默认返回的数据" + msg);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 检测模块
     */
    private void checkModule() {
        // Fetches every module's check result in one reply; the steps then reveal them one at a
        // time.
        Api.checkModule(getContext(), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                System.out.println("检测请求的接口返回数据");
                try {
                    JSONObject jsonObject = new JSONObject(rspData);
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"), preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("userHeader"), preferencesService.getLogin().get("userName"), jsonObject.getString("token"));
                    // Each of the five keys must be present; a missing one throws, and the first
                    // bar is never shown or filled, so the check does not advance from here.
                    pdfPath = jsonObject.getString("pdfPaths");
                    faultNumber = jsonObject.getString("faultNumber");
                    lineOff = jsonObject.getString("lineOff");
                    lastMonth = jsonObject.getString("lastMonth");
                    tempature = jsonObject.getString("tempature");
                    pdfProgressBar.setVisibility(View.VISIBLE);
                    // bar is 0 when a check starts from the home view, so this fills the PDF row's
                    // bar, step 0.
                    checkFault(bar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String msg) {
                // getActivity is null once the fragment has left its activity, so the toast is
                // skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
