/*
 * Exercises the address screens against the backend: adding, editing and deleting through the list
 * and the form, the form's refusals, and how a new default address replaces the old one. Data is
 * created either through the screens or directly through ShopSetup.call. It is checked on screen,
 * on the backend, or in the address list the app keeps in AppApplication. fill drives one save of
 * the form and hands back the activity on top afterwards.
 */
package com.hn.shouliao.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hn.shouliao.R;
import com.hn.shouliao.StartHost;
import com.hn.shouliao.app.AppApplication;
import com.hn.shouliao.ui.device.devicelist.AddressItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J35: the address list, adding, editing and deleting addresses; the form's checks; one default address. */
@RunWith(RobolectricTestRunner.class)
public class AddressManageTest {

    @After
    public void tearDown() {
        StartHost.closeAll();
    }

    /**
     * Types name, phone and street into the form, and optionally opens the region picker and
     * confirms its preselected region. It then saves and, after 1.5 seconds, returns the top
     * activity, which is the list again after a successful save.
     */
    private static Activity fill(Activity form, String name, String phone, boolean region, String detail) throws Exception {
        StartHost.step(form, "type:aet_name=" + name);
        StartHost.step(form, "type:aet_phone=" + phone);
        StartHost.step(form, "type:aet_detailedAddress=" + detail);
        if (region) {
            StartHost.step(form, "click:lll_regional_select");
            StartHost.step(form, "click:tv_address_confirm");
        }
        StartHost.step(form, "click:ll_save_address");
        return StartHost.settle(1.5);
    }

    @Test
    public void addEditAndDeleteAnAddressAndTheListKeepsItOverAFreshStart() throws Exception {
        ShopSetup.signIn("13800000351");
        Activity list = StartHost.launch(AddressManageActivity.class, new Intent());
        StartHost.settle(1);
        // A freshly signed-in phone has no addresses, so the empty-state view shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_not_address).getVisibility());

        StartHost.step(list, "click:ll_add_address");
        list = fill(StartHost.settle(0.5), "孙七", "13800000351", true, "幸福路5号");
        assertEquals(AddressManageActivity.class, list.getClass());
        // The confirmed region, 北京市北京市东城区 here, is shown joined to the street.
        assertNotNull(StartHost.find(list, "北京市北京市东城区幸福路5号"));

        StartHost.step(list, "click:atv_edit");
        Activity form = StartHost.settle(0.5);
        // The form opened for editing is filled with the stored full address.
        assertNotNull(StartHost.find(form, "北京市北京市东城区幸福路5号"));
        list = fill(form, "孙八", "13800000352", true, "幸福路6号");
        assertNotNull(StartHost.find(list, "孙八"));

        // After every screen is closed, a relaunched list must still show the edited phone and
        // address.
        StartHost.closeAll();
        list = StartHost.launch(AddressManageActivity.class, new Intent());
        StartHost.settle(1);
        assertNotNull(StartHost.find(list, "13800000352"));
        assertNotNull(StartHost.find(list, "北京市北京市东城区幸福路6号"));

        // Saved again with the shown address left as it is and the region chosen again: the region is not doubled.
        StartHost.step(list, "click:atv_edit");
        list = fill(StartHost.settle(0.5), "孙八", "13800000352", true, "北京市北京市东城区幸福路6号");
        assertEquals("北京市北京市东城区幸福路6号", AppApplication.Companion.getAddressItemList().get(0).getAddress());

        StartHost.step(list, "click:atv_edit");
        // Delete is reached from the edit form, and the list it returns to must again show the
        // empty state.
        StartHost.step(StartHost.settle(0.5), "click:ll_del_address");
        list = StartHost.settle(1.5);
        assertNull(StartHost.find(list, "孙八"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_not_address).getVisibility());
    }

    @Test
    public void theFormRefusesAnEmptyNameATooLongPhoneNoRegionAndAnEmptyAddress() throws Exception {
        ShopSetup.signIn("13800000353");
        Activity form = StartHost.launch(AddedDeliveryAddressActivity.class, new Intent());
        // Each case refills the same form. Case two leaves both the name and the region empty and
        // gets the name toast; case three has a bad phone and no region and gets the phone toast.
        // So a bad name or phone is reported before a missing region.
        fill(form, "周九", "13800000353", false, "幸福路7号");
        assertEquals("请选择所在地区！", ShadowToast.getTextOfLatestToast());
        fill(form, "", "13800000353", false, "幸福路7号");
        assertEquals("收货人不能为空！", ShadowToast.getTextOfLatestToast());
        // A twelve-digit phone gets the same toast as an empty one.
        fill(form, "周九", "138000003530", false, "幸福路7号");
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        fill(form, "周九", "13800000353", true, "");
        assertEquals("详细地址不能为空！！", ShadowToast.getTextOfLatestToast());
        // None of the four attempts may have added an address on the backend.
        assertEquals(0, ShopSetup.call("user_address_list", "uid", "" + ShopSetup.uid()).getAsJsonArray().size());
    }

    @Test
    public void anAddressSavedAsDefaultIsTheOnlyDefaultAndTheOrdersAddress() throws Exception {
        ShopSetup.signIn("13800000354");
        // defaults 1 marks this first address as the default.
        ShopSetup.call("add_user_address", "uid", "" + ShopSetup.uid(), "name", "吴一", "telephone", "13800000354",
                "address", "北京市北京市东城区幸福路8号", "defaults", "1");
        Activity list = StartHost.launch(AddressManageActivity.class, new Intent());
        StartHost.settle(1);
        StartHost.step(list, "click:ll_add_address");
        Activity form = StartHost.settle(0.5);
        // The default switch is turned on before the form is filled and saved.
        StartHost.step(form, "click:iv_default_address");
        fill(form, "郑二", "13800000355", true, "幸福路9号");

        List<AddressItem> stored = AppApplication.Companion.getAddressItemList();
        assertEquals(2, stored.size());
        // Of the two stored addresses only one may be default, and the new one becomes the app's
        // current address.
        assertEquals(1, stored.stream().filter(a -> a.getDefaults() == 1).count());
        assertEquals("郑二", AppApplication.Companion.getAddress().getName());
    }
}
