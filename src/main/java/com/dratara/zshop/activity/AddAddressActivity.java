/*
 * Address form screen. initData finds the views, reads the intent extras and, in edit mode, fills
 * the fields from the passed address. Save runs attemptSave, which validates the form. When every
 * required field passes and the user is logged in, it shows a loading dialog and calls the
 * presenter's add or update with the stored userId and token. finishRefresh closes that dialog,
 * and onDestroy closes it as well.
 */
package com.dratara.zshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DialogUtils;

import com.dratara.zshop.R;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.presenter.AddAddressPresenter;

/**
 * Address form. Extra "type" 0 adds a new address; type 1 edits the AddressModel in extra "Address",
 * found at row "position" of the caller's list. The presenter posts the DataEvent and finishes.
 */
public class AddAddressActivity extends XActivity<AddAddressPresenter> {

    private EditText etName;
    private EditText etPhone;
    private EditText etProvince;
    private EditText etCity;
    private EditText etArea;
    private EditText etAddress;
    private EditText etRemarks;
    private CheckBox cbDefault;

    private int type;
    private int position;
    private AddressModel address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public AddAddressPresenter newP() {
        return new AddAddressPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView toolBarText = findViewById(R.id.tv_toolbar);
        RelativeLayout backRl = findViewById(R.id.back);
        Button btSave = findViewById(R.id.bt_add_address_save);
        etName = findViewById(R.id.et_add_address_name);
        etPhone = findViewById(R.id.et_add_address_phone);
        etProvince = findViewById(R.id.et_add_address_province);
        etCity = findViewById(R.id.et_add_address_city);
        etArea = findViewById(R.id.et_add_address_area);
        etAddress = findViewById(R.id.et_add_address_address);
        etRemarks = findViewById(R.id.et_add_address_remarks);
        cbDefault = findViewById(R.id.cb_add_address_default);

        // Missing extras default to 0, which means add mode and row 0.
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        address = getIntent().getParcelableExtra("Address");
        // Edit mode needs both type 1 and a non-null address. With type 1 but no address, both the
        // title and the save in attemptSave fall back to adding.
        if (type == 1 && address != null) {
            toolBarText.setText("编辑地址");
            etName.setText(address.getUsername());
            etPhone.setText(address.getPhone());
            etProvince.setText(address.getProvince());
            etCity.setText(address.getCity());
            etArea.setText(address.getArea());
            etAddress.setText(address.getAddress());
            etRemarks.setText(address.getRemarks());
            // The default flag is an int, and only 1 counts as checked.
            cbDefault.setChecked(address.getIsDefault() == 1);
        } else {
            toolBarText.setText("新增地址");
        }
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSave();
            }
        });
    }

    /**
     * Every empty required field gets an error, and focus goes to the last one checked; nothing is
     * sent then. Remarks are optional; the phone needs exactly 11 characters.
     */
    private void attemptSave() {
        // Clears the errors left by a previous attempt. Remarks is cleared too, although it is
        // never given an error.
        EditText[] fields = {etName, etPhone, etProvince, etCity, etArea, etAddress, etRemarks};
        for (EditText field : fields) {
            field.setError(null);
        }
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String province = etProvince.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String area = etArea.getText().toString().trim();
        String street = etAddress.getText().toString().trim();
        String remarks = etRemarks.getText().toString().trim();

        // The checks run from the bottom field up, so the last one to set focusView is the topmost
        // invalid field. For example, with an empty name and an empty city both get errors and
        // focus lands on the name.
        View focusView = null;
        if (EmptyUtils.Check.isStringEmpty(street)) {
            etAddress.setError("请输入详细地址");
            focusView = etAddress;
        }
        if (EmptyUtils.Check.isStringEmpty(area)) {
            etArea.setError("请输入区/县");
            focusView = etArea;
        }
        if (EmptyUtils.Check.isStringEmpty(city)) {
            etCity.setError("请输入城市");
            focusView = etCity;
        }
        if (EmptyUtils.Check.isStringEmpty(province)) {
            etProvince.setError("请输入省份");
            focusView = etProvince;
        }
        // Only the trimmed length is checked, so any 11 characters pass.
        if (phone.length() != 11) {
            etPhone.setError("请输入11位手机号");
            focusView = etPhone;
        }
        if (EmptyUtils.Check.isStringEmpty(name)) {
            etName.setError("请输入收货人姓名");
            focusView = etName;
        }

        // Any failed field stops here, before the login check and before the loading dialog is
        // shown.
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        // A logged-out user is sent to the login screen; the form keeps its input and no request
        // is made.
        if (!UserSession.getInstance(this).isLoggedIn()) {
            ActivityStarter.from(this).to(LoginActivity.class).start();
            return;
        }
        // The Integer default makes get read an int and the String default a String, giving 0 and
        // "" when nothing is stored.
        int userId = SharedPref.getInstance(this).get("userId", 0);
        String token = SharedPref.getInstance(this).get("token", "");
        // Converts the checkbox to the same 1/0 flag that AddressModel.getIsDefault() holds.
        int isDefault = cbDefault.isChecked() ? 1 : 0;
        // The dialog stays up until finishRefresh or onDestroy dismisses it.
        DialogUtils.showLoading(this, "加载中");
        if (type == 1 && address != null) {
            // Update sends the edited address's id and also passes the row position from the
            // extras on to the presenter.
            getP().updateAddress(address.getId(), userId, token, province, city, area, street, phone, name,
                    remarks, isDefault, position);
        } else {
            getP().addAddress(userId, token, province, city, area, street, phone, name, remarks, isDefault);
        }
    }

    /**
     * Public so that code outside the activity can close the loading dialog when a request ends.
     */
    public void finishRefresh() {
        DialogUtils.dismissLoading();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Calling init() again applies these settings on top of the defaults the base class set
        // up.
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case it is still showing when the screen is destroyed, for
        // example when the user leaves during a request.
        DialogUtils.dismissLoading();
    }
}
