/*
 * Tests address management reached from the Mine tab's settings: adding through the form and its
 * three-wheel district picker, the form's field checks, editing a row, making another address the
 * default and deleting one. Each is checked both in the stub server's address list and on the
 * route tab. manageAddresses opens the list, RouteTest's helpers count and tap its rows, and
 * pickDistrict drives the picker dialog by searching the views that collect gathers. One test also
 * checks that a destroyed address list leaves no receiver for the refresh action.
 */
package com.example.zz.ekeeper;

import static com.example.zz.ekeeper.RouteTest.rows;
import static com.example.zz.ekeeper.RouteTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.zz.ekeeper.ui.ManageAddressActivity;
import com.example.zz.ekeeper.ui.NewAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

/** Job 2: addresses, from the settings: add, edit, make default, delete; the route tab follows. */
public class AddressTest extends ScreenTest {

    @Test
    public void addAnAddressWithThePicker() {
        Activity manage = manageAddresses(loginDemo());
        // The demo user starts with one address, so the new one lands at index 1 on the server.
        rows(manage, R.id.address_list, 1);
        click(manage, R.id.new_address);
        Activity form = next(manage);
        type(form, R.id.contact_name, "李四");
        type(form, R.id.contact_num, "13912345678");
        pickDistrict(form, "广东省", "深圳市", "福田区");
        assertEquals("广东省 深圳市 福田区", text(form, R.id.contact_district));
        type(form, R.id.input_details_address, "福华路8号");
        click(form, R.id.submit_address);
        awaitToast("添加地址成功！");
        assertTrue(form.isFinishing());

        Model.Address kept = server.addresses.get(1);
        // Joining the fields lets one comparison cover them all; a newly added address is not the
        // default.
        assertEquals("李四 13912345678 广东省 深圳市 福田区 福华路8号 false",
                kept.linkman + " " + kept.cellPhone + " " + kept.district + " " + kept.detailedAddress + " " + kept.isDefault);
        ListView list = rows(manage, R.id.address_list, 2);
        // The list shows the phone with its middle four digits masked.
        assertTrue(texts(list.getChildAt(1)).contains("139****5678"));
    }

    @Test
    public void closedAddressListStopsListening() {
        loginDemo();
        Robolectric.buildActivity(ManageAddressActivity.class).setup().destroy();
        // Once destroyed, the list screen must have unregistered its receiver for the refresh
        // broadcast.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.address.refresh")));
    }

    @Test
    public void eachEmptyFieldAndABadPhoneAreRefused() {
        Activity manage = manageAddresses(loginDemo());
        click(manage, R.id.new_address);
        Activity form = next(manage);
        String[] toasts = {"请填写联系人！", "请填写联系电话！", "请填写联系地区！", "请填写联系详情！"};
        Runnable[] fills = {() -> type(form, R.id.contact_name, "李四"), () -> type(form, R.id.contact_num, "12345"),
                () -> pickDistrict(form, "北京市", "北京市", "海淀区"), () -> type(form, R.id.input_details_address, "中关村大街1号")};
        // Each pass submits with field i and those after it still empty, expects that field's
        // toast, then fills it, so the fields are shown to be checked in this order; the
        // five-digit phone passes these checks and is refused only by the server below.
        for (int i = 0; i < toasts.length; i++) {
            click(form, R.id.submit_address);
            awaitToast(toasts[i]);
            fills[i].run();
        }
        // the server's refusal is shown, and the form stays
        click(form, R.id.submit_address);
        awaitToast("联系电话格式不正确");
        assertEquals(1, server.addresses.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editAnAddress() {
        Activity main = loginDemo();
        Activity manage = manageAddresses(main);
        tapRow(rows(manage, R.id.address_list, 1), 0);
        Activity form = next(manage);
        assertEquals(NewAddressActivity.class, form.getClass());
        assertEquals("张三", text(form, R.id.contact_name));
        type(form, R.id.contact_name, "张三丰");
        click(form, R.id.submit_address);
        awaitToast("修改成功！");

        assertEquals("张三丰", server.addresses.get(0).linkman);
        // Editing replaces the row instead of adding one.
        assertEquals(1, server.addresses.size());
        await(() -> texts(rows(manage, R.id.address_list, 1).getChildAt(0)).contains("张三丰"));
        RouteTest.routeTab(main);
        // The route tab shows the contact name with its middle character masked.
        await(() -> text(main, R.id.route_home_name).equals("张*丰"));
    }

    @Test
    public void makeDefaultAndDelete() {
        // A second address is put on the server before login, so the list opens with two rows.
        Model.Address other = RouteTest.addAddress(server, 7, "李四", "13912345678");
        Activity main = loginDemo();
        Activity manage = manageAddresses(main);
        ListView list = rows(manage, R.id.address_list, 2);
        // Tapping the second row's set-default area makes it the default on the server and clears
        // the first one's flag.
        list.getChildAt(1).findViewById(R.id.set_select_layout).performClick();
        await(() -> other.isDefault);
        assertFalse(server.addresses.get(0).isDefault);
        RouteTest.routeTab(main);
        await(() -> text(main, R.id.route_home_address).equals("中关村大街1号"));

        rows(manage, R.id.address_list, 2).getChildAt(1).findViewById(R.id.del_address).performClick();
        await(() -> server.addresses.size() == 1);
        assertEquals("张三", server.addresses.get(0).linkman);
        rows(manage, R.id.address_list, 1);
        // Switching away and back makes the route tab fetch again, now showing the remaining
        // address.
        click(main, R.id.id_tab_one);
        click(main, R.id.id_tab_two);
        await(() -> text(main, R.id.route_home_address).equals("科技园南路1号101室"));
    }

    /** From the main screen: Mine tab, settings, address management. */
    private Activity manageAddresses(Activity main) {
        click(main, R.id.id_tab_four);
        click(main, R.id.setting_layout);
        Activity setting = next(main);
        click(setting, R.id.manage_address_layout);
        return next(setting);
    }

    /** Opens the city picker of the address form, turns its three wheels and confirms. */
    static void pickDistrict(Activity form, String prov, String city, String area) {
        click(form, R.id.address_details_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // Wheels are filled in the order collect finds them, province first, then city, then area,
        // so the dialog must hold them in that order and at most three; each is set to the index
        // of the wanted text among its displayed values.
        int column = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                NumberPicker wheel = (NumberPicker) v;
                String wanted = new String[]{prov, city, area}[column++];
                wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(wanted));
            }
        }
        // Every TextView reading the confirm text is clicked, and idle lets the choice reach the
        // form.
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        idle();
    }

    /**
     * Gathers the view and its descendants depth first, parents before children; a NumberPicker's
     * own children are not entered, so it counts as one wheel and its inner text field is not
     * searched for the confirm text.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
