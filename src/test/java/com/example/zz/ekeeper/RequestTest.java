/*
 * Covers the three request forms reached from the route tab: a box request through ApplyBoxDialog,
 * a check request and a fault report. It also covers the service-phone button they share. A form
 * either starts with the default address, id 1, or takes one picked on ManageAddressActivity.
 * addAddress supplies a second, non-default address with id 7, so a pick can be told apart from
 * the default. The tests read the server's boxApplies, checkApplies and faultReports lists to see
 * what was sent. Validation cases leave one field missing at a time and expect nothing stored.
 */
package com.example.zz.ekeeper;

import static com.example.zz.ekeeper.RouteTest.addAddress;
import static com.example.zz.ekeeper.RouteTest.routeTab;
import static com.example.zz.ekeeper.RouteTest.rows;
import static com.example.zz.ekeeper.RouteTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.example.zz.ekeeper.ui.ApplyBoxActivity;
import com.example.zz.ekeeper.ui.CheckRecordActivity;
import com.example.zz.ekeeper.ui.ManageAddressActivity;
import com.example.zz.ekeeper.widget.ApplyBoxDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Model;

/** Jobs 3, 4 and 6: requesting a box, requesting a check, reporting a fault. */
public class RequestTest extends ScreenTest {

    @Test
    public void requestABoxForTheDefaultAddress() {
        Activity form = applyBox(loginDemo());
        // The address comes from the server, so the test waits for the default to appear before
        // filling the form.
        await(() -> text(form, R.id.apply_box_address).equals("广东省深圳市南山区科技园南路1号101室"));
        type(form, R.id.apply_name, "张三");
        type(form, R.id.apply_num, "13800000000");
        click(form, R.id.submit_apply);
        awaitToast("申请成功,等待发货！");
        assertTrue(form.isFinishing());
        // Index 0 relies on the seed holding no box requests.
        Model.Apply kept = server.boxApplies.get(0);
        // The three fields are joined into one string so a mismatch shows all of them at once, and
        // 1 is the default address id.
        assertEquals("张三 13800000000 1", kept.linkman + " " + kept.cellPhone + " " + kept.addressId);
    }

    @Test
    public void requestABoxForAPickedAddress() {
        addAddress(server, 7, "李四", "13912345678");
        Activity form = applyBox(loginDemo());
        click(form, R.id.address_details_layout);
        Activity manage = next(form);
        assertEquals(ManageAddressActivity.class, manage.getClass());
        // Row 0 is the default and row 1 the added address. Tapping it finishes the manage screen
        // and hands the address back to the form.
        tapRow(rows(manage, R.id.address_list, 2), 1);
        assertTrue(manage.isFinishing());
        assertEquals("北京市海淀区中关村大街1号", text(form, R.id.apply_box_address));
        // A picked address fills the contact name and phone as well as the address line.
        assertEquals("李四", text(form, R.id.apply_name));
        assertEquals("13912345678", text(form, R.id.apply_num));
        click(form, R.id.submit_apply);
        awaitToast("申请成功,等待发货！");
        assertEquals(7, server.boxApplies.get(0).addressId);
    }

    @Test
    public void aBoxRequestNeedsAddressContactAndPhone() {
        // With no addresses there is no default, so the form shows its placeholder instead.
        server.addresses.clear();
        Activity main = loginDemo();
        Activity form = applyBox(main);
        await(() -> text(form, R.id.apply_box_address).equals("请选择收货地址"));
        type(form, R.id.apply_name, "张三");
        type(form, R.id.apply_num, "13800000000");
        click(form, R.id.submit_apply);
        // Contact and phone are filled here, so only the missing address is refused.
        awaitToast("请填写收货地址！");

        addAddress(server, 7, "李四", "13912345678");
        // The added address becomes the only one and is marked default, so a freshly opened form
        // loads it.
        server.addresses.get(0).isDefault = true;
        // This is a new form opened from the same main screen; the first one stays open.
        Activity again = applyBox(main);
        await(() -> text(again, R.id.apply_box_address).length() > 0 && !text(again, R.id.apply_box_address).equals("请选择收货地址"));
        // The default address fills only the address line, so the contact is still empty.
        click(again, R.id.submit_apply);
        awaitToast("请填写联系人！");
        type(again, R.id.apply_name, "李四");
        click(again, R.id.submit_apply);
        awaitToast("请填写联系电话！");
        // None of the refused submissions reached the server.
        assertTrue(server.boxApplies.isEmpty());
    }

    @Test
    public void requestACheckForAPickedAddress() {
        addAddress(server, 7, "李四", "13912345678");
        Activity main = routeTab(loginDemo());
        // The third module of the route tab opens the check form.
        click(main, R.id.route_moudel_three_layout);
        Activity form = next(main);
        await(() -> text(form, R.id.apply_check_address).equals("广东省深圳市南山区科技园南路1号101室"));
        click(form, R.id.apply_check_address_details_layout);
        Activity manage = next(form);
        tapRow(rows(manage, R.id.address_list, 2), 1);
        assertEquals("北京市海淀区中关村大街1号", text(form, R.id.apply_check_address));
        assertEquals("李四", text(form, R.id.apply_check_name));
        click(form, R.id.submit_apply_check);
        awaitToast("申请成功,请等待检修！");
        Model.Apply kept = server.checkApplies.get(0);
        assertEquals("李四 13912345678 7", kept.linkman + " " + kept.cellPhone + " " + kept.addressId);

        // The check form also links to the record list.
        click(form, R.id.check_record);
        assertEquals(CheckRecordActivity.class, next(form).getClass());
    }

    @Test
    public void aCheckRequestNeedsAddressContactAndPhone() {
        Activity main = routeTab(loginDemo());
        click(main, R.id.route_moudel_three_layout);
        Activity form = next(main);
        // Any loaded address is enough here, since the default is what gets sent.
        await(() -> text(form, R.id.apply_check_address).length() > 0);
        click(form, R.id.submit_apply_check);
        awaitToast("请填写联系人！");
        type(form, R.id.apply_check_name, "张三");
        click(form, R.id.submit_apply_check);
        awaitToast("请填写联系电话！");
        // the default address goes with its own id
        type(form, R.id.apply_check_phone, "13800000000");
        click(form, R.id.submit_apply_check);
        awaitToast("申请成功,请等待检修！");
        // Id 1 is the seeded default address.
        assertEquals(1, server.checkApplies.get(0).addressId);
    }

    @Test
    public void reportAFault() {
        Activity main = routeTab(loginDemo());
        // The second module opens the fault form.
        click(main, R.id.route_moudel_two_layout);
        Activity form = next(main);
        // This choice is what the server stores as faultType, as asserted below.
        click(form, R.id.cash_two);
        type(form, R.id.submit_fault_info, "书房插座没电");
        click(form, R.id.submit_fault);
        awaitToast("请填写联系电话！");
        // The phone is checked before anything is sent.
        assertTrue(server.faultReports.isEmpty());

        type(form, R.id.submit_fault_phone, "13800000000");
        click(form, R.id.submit_fault);
        awaitToast("报修成功，等待回复！");
        Model.FaultReport kept = server.faultReports.get(0);
        // One string checks the chosen type, the phone and the typed detail together.
        assertEquals("小房间线路不通 13800000000 书房插座没电", kept.faultType + " " + kept.cellPhone + " " + kept.faultDetail);
        assertTrue(form.isFinishing());
    }

    /** The service phone on the three request screens; refused CALL_PHONE keeps the screen without a call. */
    @Test
    public void tappingTheServicePhoneCallsIt() {
        Activity main = routeTab(loginDemo());
        click(main, R.id.route_moudel_three_layout);
        // The check form is opened first and kept, so it can be tried in the loop below.
        Activity check = next(main);
        click(main, R.id.route_moudel_two_layout);
        Activity fault = next(main);
        click(fault, R.id.server_phone);
        // Without CALL_PHONE the app asks for it, and Robolectric records that request as a
        // started activity carrying the permission names.
        Intent ask = shadowOf(fault).getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // The activity is handed the same names with a denial in the results array, as the system
        // would return them.
        shadowOf(fault).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        awaitToast("获取权限失败！");
        // After a denial no call is started and the form stays open.
        assertNull(shadowOf(fault).getNextStartedActivity());
        assertFalse(fault.isFinishing());

        // Granting the permission at application level lets every later tap dial directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // applyBox opens a fresh box form, so all three screens are checked with the permission
        // held.
        for (Activity form : new Activity[]{applyBox(main), check, fault}) {
            click(form, R.id.server_phone);
            Intent call = shadowOf(form).getNextStartedActivity();
            // ACTION_CALL dials without a dialer screen, which is why CALL_PHONE must be held.
            assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getDataString());
        }
    }

    /** The route tab's box_apply: the dialog, then its "立即申请" to ApplyBoxActivity. */
    private Activity applyBox(Activity main) {
        click(routeTab(main), R.id.box_apply);
        // getLatestDialog returns the dialog shown by the box_apply click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ApplyBoxDialog);
        // The button dismisses the dialog and starts the form, and both are checked before it is
        // opened.
        dialog.findViewById(R.id.apply_box_now).performClick();
        assertFalse(dialog.isShowing());
        Activity form = next(main);
        assertEquals(ApplyBoxActivity.class, form.getClass());
        return form;
    }
}
