/*
 * Hosts the main screen's bottom tabs and swaps fragments in one container as tabs are picked.
 * onCreate first checks the saved login: with no stored phone it opens LoginActivity and finishes,
 * otherwise it builds the fragments and the tab views. A tab click maps its view id to an index,
 * some tabs broadcast a refresh first, and selectTab hides the old fragment, shows the new one and
 * moves the selected state. A back press exits only when repeated within one second.
 */
package com.example.zz.ekeeper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.ui.LoginActivity;
import com.example.zz.ekeeper.ui.fragment.ControlFragment;
import com.example.zz.ekeeper.ui.fragment.CountFragment;
import com.example.zz.ekeeper.ui.fragment.MineFragment;
import com.example.zz.ekeeper.ui.fragment.RouteCheckFragment;
import com.example.zz.ekeeper.ui.fragment.SafeFragment;

public class MainActivity extends BaseActivity {

    /**
     * Tab views indexed like the fragments array, so mTabs[i] marks fragments[i]; selectTab uses
     * the same index on both arrays.
     */
    private LinearLayout[] mTabs;
    /**
     * Fragment索引值
     */
    private int currentTabIndex;
    /**
     * 选中哪个Fragment的索引值
     */
    private int index;

    private SafeFragment safeFragment;

    private ControlFragment controlFragment;

    private CountFragment countFragment;

    private MineFragment mineFragment;

    private RouteCheckFragment routeCheckFragment;

    private Fragment[] fragments;

    private PreferencesService preferencesService;


    /**
     * 初始化Fragment
     */
    public void initFragment() {
        safeFragment = new SafeFragment();
        controlFragment = new ControlFragment();
        countFragment = new CountFragment();
        mineFragment = new MineFragment();
        routeCheckFragment = new RouteCheckFragment();
        //添加显示第一个fragment、

       fragments = new Fragment[]{safeFragment,routeCheckFragment, mineFragment };
        // Only the first fragment is added here; the others are added lazily by selectTab on their
        // first visit. The array has three entries, so valid indices are 0 to 2.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0]).show(fragments[0]).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        preferencesService = new PreferencesService(this);
        // An empty stored phone means no logged-in user; the activity then finishes without
        // calling initFragment or initView, so mTabs and fragments stay null.
        if("".equals(preferencesService.getLogin().get("userPhone"))){
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }else{
            initFragment();
            initView();
        }

    }

    private void initView() {
        // Only three tabs are kept; the third slot holds the id_tab_four view, matching
        // fragments[2].
        mTabs = new LinearLayout[3];
        mTabs[0] = (LinearLayout) findViewById(R.id.id_tab_one);
        mTabs[1] = (LinearLayout) findViewById(R.id.id_tab_two);
        mTabs[2] = (LinearLayout) findViewById(R.id.id_tab_four);

        // 把第一个tab设为选中状态
        mTabs[0].setSelected(true);
    }

    private void selectTab() {

        // Re-selecting the current tab skips the transaction but still re-applies the selected
        // states below; commitAllowingStateLoss lets the switch go ahead even after the activity's
        // state was saved.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    //首次点击退出时间
    private long firstTime = 0;

    //底部tab选择
    public void onTabClicked(View view) {
        tabSelect(view.getId());
    }

    public void tabSelect(int id) {
        switch (id) {
            case R.id.id_tab_one:
                sendBroadcast(new Intent("com.main.refresh"));
                index = 0;
                selectTab();
                break;
            case R.id.id_tab_two:
                sendBroadcast(new Intent("com.route.refresh"));
                index = 1;
                selectTab();
                break;
            // Both id_tab_three and id_tab_four map to index 2, the third fragment; only the first
            // two tabs send a refresh broadcast before switching.
            case R.id.id_tab_three:

                index = 2;
                selectTab();
                break;
            case R.id.id_tab_four:
                index = 2;
                selectTab();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts; key repeats and other keys go to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            long secondTime = System.currentTimeMillis();
            // Example: firstTime starts at 0, so a press at 5000 ms shows the toast and stores
            // 5000; a press at 5600 ms gives 600, not over 1000, and the app exits, while a press
            // at 6200 ms would toast again.
            if (secondTime - firstTime > 1000) { // 如果两次按键时间间隔大于1000毫秒，则不退出
                Toast.makeText(MainActivity.this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;// 更新firstTime
            } else { // 两次按键小于1000毫秒，退出
                // Exit closes all activities the manager tracks, calls the application's
                // onTerminate, then ends the process.
                ActivityManager.getScreenManager().popAllActivity();
                BaseApplication.instance().onTerminate();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
