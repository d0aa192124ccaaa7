/*
 * Drives the receiving-address screens end to end under Robolectric. Each test logs in through the
 * real login screen and reaches the address list from the profile screen. It then checks both what
 * the list shows and what the backend reached through ApiClient stores. Setup helpers such as save
 * and auth call the API directly with the stored userId and token, while rows() reads names back
 * off the screen, so each check compares screen and server. Saves made on the form reach the list
 * as DataEvent posts on the shared bus, which events() records. Every test that opens the list
 * expects the account to start with one address, shown as SEED.
 */
package com.dratara.zshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusManager;

import com.dratara.zshop.activity.AddAddressActivity;
import com.dratara.zshop.activity.ConfirmOrderActivity;
import com.dratara.zshop.activity.LoginActivity;
import com.dratara.zshop.activity.MainActivity;
import com.dratara.zshop.activity.ReceivingAddressActivity;
import com.dratara.zshop.activity.UserActivity;
import com.dratara.zshop.api.ApiClient;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.event.DataEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The seeded address as rows() renders it: its name plus the default mark, which it loses once
     * another address is made default.
     */
    private static final String SEED = "张三 默认";
    /**
     * Set by profile(). The main screen stays open under the profile, so later steps can still use
     * its cart tab.
     */
    private MainActivity main;

    @Before
    public void server() {
        Shop.startServer();
    }

    @Test
    public void listShowsTheStandInsAddressesWithTheDefaultMarkedOrEmptyOrOpensLogin() {
        UserActivity profile = profile();
        // Stores a second, non-default address through the API before the list opens, so the first
        // load already shows two rows.
        save(profile, "李四", 0);
        ReceivingAddressActivity list = open(profile, 2);
        assertEquals(Arrays.asList(SEED, "李四"), rows(list));
        assertTrue(Shop.texts(list).contains("收货地址：广东省深圳市南山区科技园路1号"));

        // Deletes every stored address of the logged-in user through the API, so the next open
        // loads no rows and the list falls back to its empty-state text.
        for (AddressModel a : ApiClient.getApiService().findAddress(auth(profile)).blockingFirst().getData()) {
            Map<String, Object> map = auth(profile);
            map.put("addressId", a.getId());
            ApiClient.getApiService().deleteAddress(map).blockingFirst();
        }
        ReceivingAddressActivity empty = open(profile, 0);
        Shop.waitUntil(() -> Shop.texts(empty).contains("暂无数据"));

        // With the session logged out, the profile entry still starts ReceivingAddressActivity,
        // which finishes itself and starts LoginActivity instead.
        UserSession.getInstance(profile).logout();
        profile.findViewById(R.id.mhv_receiving_address).performClick();
        ReceivingAddressActivity out = Shop.follow(profile, ReceivingAddressActivity.class);
        assertTrue(out.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addChecksTheFormPostsEvent2AndAppendsOrReloadsForADefault() {
        // Subscribed before the form opens, so events.get(0) is the event posted by the first
        // successful save.
        List<DataEvent> events = events();
        ReceivingAddressActivity list = open(profile(), 1);
        AddAddressActivity form = add(list);
        // Remembered so the check after the invalid save can tell that no new loading dialog
        // appeared, and so that no request was sent.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("新增地址", ((TextView) form.findViewById(R.id.tv_toolbar)).getText().toString());
        form.findViewById(R.id.bt_add_address_save).performClick();
        assertEquals("请输入收货人姓名", error(form, R.id.et_add_address_name));
        assertEquals("请输入11位手机号", error(form, R.id.et_add_address_phone));
        assertEquals("请输入详细地址", error(form, R.id.et_add_address_address));
        assertTrue(form.findViewById(R.id.et_add_address_name).isFocused());
        // A ten-digit phone such as 1390000000 still fails the eleven-digit rule, while the other
        // fields now pass.
        fill(form, "李四", "1390000000", "", false);
        form.findViewById(R.id.bt_add_address_save).performClick();
        assertEquals("请输入11位手机号", error(form, R.id.et_add_address_phone));
        assertTrue("nothing sent", loading == ShadowDialog.getLatestDialog());

        // With valid fields and the box unchecked, the save finishes the form and posts code 2
        // with the new AddressModel. The list appends that model without reloading.
        fill(form, "李四", "13900000000", "放门口", false);
        form.findViewById(R.id.bt_add_address_save).performClick();
        Shop.waitUntil(form::isFinishing);
        assertEquals(2, events.get(0).getCode());
        assertEquals("放门口", ((AddressModel) events.get(0).getData()).getRemarks());
        assertEquals(Arrays.asList(SEED, "李四"), rows(list));

        form = add(list);
        // Saving a new default makes the list reload instead of append, which is why the seed row
        // loses its mark and the new last row carries it.
        fill(form, "王五", "13700000000", "", true);
        form.findViewById(R.id.bt_add_address_save).performClick();
        Shop.waitUntil(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("张三", "李四", "王五 默认"), rows(list));
    }

    @Test
    public void editShowsTheAddressPostsEvent3AndReplacesTheRowOrReloadsForADefault() {
        List<DataEvent> events = events();
        UserActivity profile = profile();
        save(profile, "李四", 0);
        save(profile, "王五", 0);
        ReceivingAddressActivity list = open(profile, 3);
        // Row 1 is a middle row here, because two extra addresses give rows 0 to 2.
        AddAddressActivity form = edit(list, 1);
        assertEquals("编辑地址", ((TextView) form.findViewById(R.id.tv_toolbar)).getText().toString());
        assertEquals("李四", text(form, R.id.et_add_address_name));
        assertEquals("文三路李四", text(form, R.id.et_add_address_address));
        fill(form, "李四四", "13900000001", "周末送", false);
        form.findViewById(R.id.bt_add_address_save).performClick();
        Shop.waitUntil(form::isFinishing);
        assertEquals(3, events.get(0).getCode());
        // For code 3, the extra is the edited row's position.
        assertEquals(1, events.get(0).getExtra());
        assertEquals(Arrays.asList(SEED, "李四四", "王五"), rows(list));
        // Index 1 of the stored list matches row 1, so this proves the edit reached the server and
        // not just the screen.
        AddressModel stored = ApiClient.getApiService().findAddress(auth(list)).blockingFirst().getData().get(1);
        assertEquals("周末送", stored.getRemarks());
        assertEquals("13900000001", stored.getPhone());

        form = edit(list, 2);
        // Making an edited address the default takes the reload path, as adding one does.
        fill(form, "王五", "13700000000", "", true);
        form.findViewById(R.id.bt_add_address_save).performClick();
        Shop.waitUntil(() -> rows(list).contains("王五 默认"));
        assertEquals(Arrays.asList("张三", "李四四", "王五 默认"), rows(list));
    }

    @Test
    public void longPressSetsTheDefaultOrDeletesOnTheStandInAndInTheList() {
        UserActivity profile = profile();
        save(profile, "李四", 0);
        ReceivingAddressActivity list = open(profile, 2);
        // The long-press dialog has two buttons: negative sets the default and positive deletes.
        // choose() checks the label before clicking.
        choose(list, 1, DialogInterface.BUTTON_NEGATIVE, "设为默认");
        Shop.waitUntil(() -> rows(list).contains("李四 默认"));
        assertEquals(Arrays.asList("张三", "李四 默认"), rows(list));
        assertEquals(1, ApiClient.getApiService().findAddress(auth(list)).blockingFirst().getData().get(1).getIsDefault());

        // Deleting row 0, the old seed, leaves the new default as the only row and the only stored
        // address.
        choose(list, 0, DialogInterface.BUTTON_POSITIVE, "删除地址");
        Shop.waitUntil(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("李四 默认"), rows(list));
        List<AddressModel> stored = ApiClient.getApiService().findAddress(auth(list)).blockingFirst().getData();
        assertEquals(1, stored.size());
        assertEquals("李四", stored.get(0).getUsername());
    }

    @Test
    public void pickingForAnOrderReturnsTheTappedAddressWith108() {
        UserActivity profile = profile();
        save(profile, "李四", 0);
        Map<String, Object> item = auth(profile);
        item.put("goodsId", 1);
        item.put("sizeId", 1);
        item.put("colorId", 1);
        item.put("buyNum", 1);
        // Checkout needs a cart line, so one is added through the API with goods, size and colour
        // ids of 1 and a count of 1.
        ApiClient.getApiService().addCar(item).blockingFirst();
        main.findViewById(R.id.menu_shop_cart).performClick();
        RecyclerView cart = (RecyclerView) ((ViewGroup) main.findViewById(R.id.rv_shop_cart)).getChildAt(0);
        Shop.waitUntil(() -> cart.getAdapter().getItemCount() > 0);
        main.findViewById(R.id.cb_shop_all).performClick();
        main.findViewById(R.id.bt_shop_sale).performClick();
        ConfirmOrderActivity confirm = Shop.follow(main, ConfirmOrderActivity.class);
        // Confirm order preselects the default address, which is the seed until another is picked.
        Shop.waitUntil(() -> "收货人：张三".equals(text(confirm, R.id.tv_address_item_name)));

        confirm.findViewById(R.id.ll_product_item).performClick();
        ReceivingAddressActivity list = loaded(Shop.follow(confirm, ReceivingAddressActivity.class), 2);
        // In picker mode a plain tap on a row finishes the list with result code 108 and that
        // address in the result intent.
        holder(list, 1).itemView.performClick();
        assertTrue(list.isFinishing());
        assertEquals(108, shadowOf(list).getResultCode());
        // Robolectric does not deliver activity results on its own, so the picker's result is
        // handed to confirm explicitly.
        shadowOf(confirm).receiveResult(list.getIntent(), 108, shadowOf(list).getResultIntent());
        assertEquals("收货人：李四", text(confirm, R.id.tv_address_item_name));
        assertEquals("收货地址：浙江省杭州市西湖区文三路李四", text(confirm, R.id.tv_address_item_address));
    }

    @Test
    public void dataEventCodesEditTheListByPositionAndIgnoreOthers() {
        UserActivity profile = profile();
        save(profile, "李四", 0);
        ReceivingAddressActivity list = open(profile, 2);
        AddressModel other = new AddressModel();
        other.setUsername("赵六");
        other.setProvince("");
        other.setCity("");
        other.setArea("");
        other.setAddress("");
        // Code 0 removes by position; position 2 is past the two rows, so nothing changes. Code 5
        // is ignored as well.
        BusManager.getBus().post(new DataEvent(0, 2));
        BusManager.getBus().post(new DataEvent(5, other));
        assertEquals(Arrays.asList(SEED, "李四"), rows(list));
        // Code 3 replaces row 0 and code 2 appends, giving three rows with the event's name at
        // both ends.
        BusManager.getBus().post(new DataEvent(3, other, 0));
        BusManager.getBus().post(new DataEvent(2, other));
        Shop.waitUntil(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("赵六", "李四", "赵六"), rows(list));
        BusManager.getBus().post(new DataEvent(0, 1));
        Shop.waitUntil(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("赵六", "赵六"), rows(list));
        // Code 1 reloads from the server, so both local edits vanish and the two stored rows
        // return.
        BusManager.getBus().post(new DataEvent(1, ""));
        Shop.waitUntil(() -> rows(list).contains(SEED));
        assertEquals(Arrays.asList(SEED, "李四"), rows(list));
    }

    @Test
    public void aClosedAddressScreenTakesNoMoreEvents() {
        UserActivity profile = profile();
        profile.findViewById(R.id.mhv_receiving_address).performClick();
        org.robolectric.android.controller.ActivityController<ReceivingAddressActivity> closed = org.robolectric.Robolectric
                .buildActivity(ReceivingAddressActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        RecyclerView rv = (RecyclerView) ((ViewGroup) closed.get().findViewById(R.id.rv_receiving_address)).getChildAt(0);
        Shop.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // After destroy the screen must no longer take bus events: a code 2 post, which would
        // append, leaves the count at the seed's one.
        closed.pause().stop().destroy();
        AddressModel other = new AddressModel();
        other.setUsername("赵六");
        BusManager.getBus().post(new DataEvent(2, other));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void addressModelSurvivesAnIntent() {
        AddressModel a = new AddressModel();
        a.setId(7);
        a.setUsername("张三");
        a.setPhone("13800000000");
        a.setProvince("广东省");
        a.setCity("深圳市");
        a.setArea("南山区");
        a.setAddress("科技园路1号");
        a.setRemarks("工作日送货");
        a.setIsDefault(1);
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent to a Parcel and reading it back sends AddressModel through its
        // own Parcelable write and read, not just a bundle lookup.
        new Intent().putExtra("AddressModel", a).writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise createFromParcel would begin after the
        // written data.
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // Extras are unmarshalled when first read, and without the app's class loader the
        // AddressModel class could not be resolved.
        back.setExtrasClassLoader(AddressModel.class.getClassLoader());
        AddressModel b = back.getParcelableExtra("AddressModel");
        assertEquals(Arrays.asList(7, "张三", "13800000000", "广东省", "深圳市", "南山区", "科技园路1号", "工作日送货", 1),
                Arrays.asList(b.getId(), b.getUsername(), b.getPhone(), b.getProvince(), b.getCity(), b.getArea(),
                        b.getAddress(), b.getRemarks(), b.getIsDefault()));
    }

    /** Logs in on the real screen from the "me" tab, then opens the profile from that tab. */
    private UserActivity profile() {
        // Opening the me tab while logged out starts LoginActivity, which follow() brings up.
        main = Shop.launch();
        main.findViewById(R.id.menu_me).performClick();
        LoginActivity login = Shop.follow(main, LoginActivity.class);
        login.findViewById(R.id.bt_tel).performClick();
        ((TextView) login.findViewById(R.id.account)).setText("13800000000");
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        Shop.waitUntil(login::isFinishing);
        // Passes login's result code back to main so it sees the completed login; no data intent
        // is needed.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        main.findViewById(R.id.ll_user).performClick();
        return Shop.follow(main, UserActivity.class);
    }

    private static ReceivingAddressActivity open(UserActivity profile, int rows) {
        profile.findViewById(R.id.mhv_receiving_address).performClick();
        return loaded(Shop.follow(profile, ReceivingAddressActivity.class), rows);
    }

    /**
     * Waits for the row count and for a dialog that exists but no longer shows, meaning the load's
     * loading dialog was dismissed. A count of 0 alone would hold before any load.
     */
    private static ReceivingAddressActivity loaded(ReceivingAddressActivity list, int rows) {
        Shop.waitUntil(() -> rows(list).size() == rows && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private static AddAddressActivity add(ReceivingAddressActivity list) {
        list.findViewById(R.id.bt_receiving_address_add).performClick();
        return Shop.follow(list, AddAddressActivity.class);
    }

    private static AddAddressActivity edit(ReceivingAddressActivity list, int row) {
        holder(list, row).itemView.findViewById(R.id.iv_address_item_edit).performClick();
        return Shop.follow(list, AddAddressActivity.class);
    }

    /**
     * Clicks the given dialog button only after asserting its label, so swapped buttons fail the
     * test instead of taking the other action.
     */
    private static void choose(ReceivingAddressActivity list, int row, int button, String label) {
        holder(list, row).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
    }

    /**
     * The list view is the first child of the rv_receiving_address container. The holder is null
     * for a row that is not laid out.
     */
    private static RecyclerView.ViewHolder holder(ReceivingAddressActivity list, int row) {
        RecyclerView rv = (RecyclerView) ((ViewGroup) list.findViewById(R.id.rv_receiving_address)).getChildAt(0);
        return rv.findViewHolderForAdapterPosition(row);
    }

    /** Each shown row as its name, with " 默认" when it carries the default mark. */
    private static List<String> rows(ReceivingAddressActivity list) {
        RecyclerView rv = (RecyclerView) ((ViewGroup) list.findViewById(R.id.rv_receiving_address)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        // A list whose adapter is not yet set yields an empty result, and rows without a laid-out
        // holder are skipped.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h == null) continue;
            String name = ((TextView) h.itemView.findViewById(R.id.tv_address_item_name)).getText().toString();
            boolean mark = h.itemView.findViewById(R.id.tv_address_item_remarks).getVisibility() == View.VISIBLE;
            // substring(4) drops the four-character label before the name: 收货人：李四 becomes 李四. A
            // visible remarks view adds the default mark.
            rows.add(name.substring(4) + (mark ? " 默认" : ""));
        }
        return rows;
    }

    private static void fill(AddAddressActivity form, String name, String phone, String remarks, boolean isDefault) {
        // Province, city and area are fixed and the street is 文三路 plus the name, so an edited
        // row's stored address can be checked by name.
        String[] values = {name, phone, "浙江省", "杭州市", "西湖区", "文三路" + name, remarks};
        int[] ids = {R.id.et_add_address_name, R.id.et_add_address_phone, R.id.et_add_address_province,
                R.id.et_add_address_city, R.id.et_add_address_area, R.id.et_add_address_address,
                R.id.et_add_address_remarks};
        for (int i = 0; i < ids.length; i++) ((TextView) form.findViewById(ids[i])).setText(values[i]);
        ((CheckBox) form.findViewById(R.id.cb_add_address_default)).setChecked(isDefault);
    }

    /**
     * Reads the userId and token stored by the login, the two fields every direct API call here
     * carries; 0 and empty are used when a key is absent.
     */
    private static Map<String, Object> auth(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPref.getInstance(activity).get("userId", 0));
        map.put("token", SharedPref.getInstance(activity).get("token", ""));
        return map;
    }

    /** Stores an address on the stand-in as the app's form sends it. */
    private static void save(Activity activity, String name, int isDefault) {
        Map<String, Object> map = auth(activity);
        String[] kv = {"province", "浙江省", "city", "杭州市", "area", "西湖区", "address", "文三路" + name,
                "phone", "13900000000", "username", name, "remarks", ""};
        // kv holds alternating keys and values, so the loop steps by two to pair them.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        map.put("isDefault", isDefault);
        // blockingFirst waits for the reply, so the address is stored before the caller opens the
        // list.
        ApiClient.getApiService().saveAddress(map).blockingFirst();
    }

    private static List<DataEvent> events() {
        List<DataEvent> events = new ArrayList<>();
        // The subscription lasts for the rest of the test and records every DataEvent posted after
        // this call, in posting order.
        BusManager.getBus().toFlowable(DataEvent.class).subscribe(events::add);
        return events;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field has no error, so assertEquals can also check for no error.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
