package com.example.zz.ekeeper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;

import stubserver.Model;
import stubserver.StubServer;

/** Job 1: the route tab shows the default address, masked, and reloads on the tab's refresh. */
public class RouteTest extends ScreenTest {

    @Test
    public void routeTabShowsTheDefaultAddressMaskedAndReloads() {
        Activity main = routeTab(loginDemo());
        await(() -> text(main, R.id.route_home_name).length() > 0);
        assertEquals("张*", text(main, R.id.route_home_name));
        assertEquals("138****0000", text(main, R.id.route_home_phone));
        assertEquals("科技园南路1号101室", text(main, R.id.route_home_address));

        // changed elsewhere: the tab shows it when the user comes back to it
        server.addresses.get(0).linkman = "欧阳明";
        server.addresses.get(0).cellPhone = "13912345678";
        click(main, R.id.id_tab_one);
        click(main, R.id.id_tab_two);
        await(() -> text(main, R.id.route_home_name).equals("欧*明"));
        assertEquals("139****5678", text(main, R.id.route_home_phone));
    }

    @Test
    public void routeTabWithoutAddressSaysSo() {
        server.addresses.clear();
        Activity main = routeTab(loginDemo());
        awaitToast("暂无收货地址！");
        assertEquals("暂无收地址！", text(main, R.id.route_home_address));
        assertEquals(View.GONE, main.findViewById(R.id.route_home_name).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.route_home_phone).getVisibility());
    }

    // ---- helpers the inspection tests share

    /** Shows the route tab of the main screen. */
    static Activity routeTab(Activity main) {
        click(main, R.id.id_tab_two);
        return main;
    }

    /** Waits until the list shows the given number of rows, and lays them out. */
    static ListView rows(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps a row of a list. */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Gives the demo user (id 1) one more address, not the default. */
    static Model.Address addAddress(StubServer server, int id, String linkman, String phone) {
        Model.Address a = new Model.Address();
        a.id = id;
        a.userId = 1;
        a.linkman = linkman;
        a.cellPhone = phone;
        a.district = "北京市海淀区";
        a.detailedAddress = "中关村大街1号";
        server.addresses.add(a);
        return a;
    }
}
