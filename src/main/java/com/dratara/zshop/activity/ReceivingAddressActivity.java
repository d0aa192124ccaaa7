/*
 * Shows the signed-in user's receiving addresses in a list and keeps that list in step with a
 * presenter and an event bus. On start it reads the user id and token from SharedPref, shows a
 * loading dialog and asks the presenter to load the list. The presenter answers through showData,
 * finishRefresh, setEmpty, setFail or setFailIntent. Long-pressing a row lets the user delete it
 * or make it the default. Tapping a row returns it to the caller when the screen was opened for
 * picking, and the adapter's edit hook opens AddAddressActivity. Changes made on other screens
 * arrive as DataEvents on the bus, which either patch the local list or trigger a full reload.
 */
package com.dratara.zshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecyclerView;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.ToastUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.dratara.zshop.R;
import com.dratara.zshop.adapter.ReceivingAddressAdapter;
import com.dratara.zshop.bean.AddressModel;
import com.dratara.zshop.config.AppConstants;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.event.DataEvent;
import com.dratara.zshop.presenter.ReceivingAddressPresenter;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressActivity extends XActivity<ReceivingAddressPresenter> {

    @BindView(R.id.tv_toolbar)
    TextView mToolBarText;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.bt_receiving_address_add)
    Button btAddAddress;
    @BindView(R.id.rv_receiving_address)
    SimpleRecyclerView rvAddress;

    /**
     * Read from the "action" extra. Only 1 makes a tap return the row to the caller; any other
     * value, including the default 0 when the extra is absent, makes a tap do nothing in this
     * class.
     */
    private int action;
    /**
     * Local copy of the rows the adapter shows. showData replaces this reference with the
     * presenter's list, while the bus handler edits it in place and then pushes it back with
     * adapter.setData.
     */
    private List<AddressModel> addresses = new ArrayList<>();
    private ReceivingAddressAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receiving_address;
    }

    @Override
    public ReceivingAddressPresenter newP() {
        return new ReceivingAddressPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no intent the action stays 0, so the screen works only as a plain address manager.
        if (getIntent() != null) {
            action = getIntent().getIntExtra("action",0);
        }
        // setupViews must run first, because setListeners attaches its callbacks to the adapter
        // created there.
        setupViews();
        setListeners();
        // Without a session the user is sent to LoginActivity and this screen closes, so no list
        // is requested.
        if (!UserSession.getInstance(this).isLoggedIn()) {
            ActivityStarter.from(this).to(LoginActivity.class).start();
            finish();
        } else {
            // The same userId and token keys are read again before every presenter call in this
            // class.
            int id = SharedPref.getInstance(this).get("userId", 0);
            String token = SharedPref.getInstance(this).get("token", "");
            // The loading dialog opened here is closed in finishRefresh or, at the latest, in
            // onDestroy.
            DialogUtils.showLoading(this,"加载中");
            getP().loadAddressList(id, token);
        }
    }

    private void setupViews() {
        mToolBarText.setText("地址管理");
        backRl.setVisibility(View.VISIBLE);

        adapter = new ReceivingAddressAdapter(this);
        // Vertical and not reversed, so rows appear top to bottom in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvAddress.setLayoutManager(linearLayoutManager);
        rvAddress.setAdapter(adapter);
    }

    private void setListeners() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // type 0 opens AddAddressActivity for a new address. The edit hook below passes type 1
        // together with the address and its row position.
        btAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStarter.from(ReceivingAddressActivity.this).putExtra("type",0).to(AddAddressActivity.class).start();
            }
        });

        adapter.setRecItemClick(new RecyclerItemCallback<AddressModel, RecyclerView.ViewHolder>() {
            // Long press: offer to delete the address or make it the default one
            @Override
            public void onItemLongClick(int position, AddressModel item, int viewType, RecyclerView.ViewHolder holder) {
                super.onItemLongClick(position, item, viewType, holder);
                final AlertDialog.Builder builder = new AlertDialog.Builder(ReceivingAddressActivity.this);
                builder.setMessage("您可以选择");
                // Copied to final locals so the anonymous dialog listeners can still reach them
                // after this method returns.
                final AddressModel model = item;
                final int itemPosition = position;
                builder.setPositiveButton("删除地址", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Login is checked at click time. Without a session the user goes to
                        // LoginActivity and this screen stays open.
                        if (!UserSession.getInstance(ReceivingAddressActivity.this).isLoggedIn()) {
                            ActivityStarter.from(ReceivingAddressActivity.this).to(LoginActivity.class).start();
                        } else {
                            int id = SharedPref.getInstance(ReceivingAddressActivity.this).get("userId", 0);
                            String token = SharedPref.getInstance(ReceivingAddressActivity.this).get("token", "");
                            DialogUtils.showLoading(ReceivingAddressActivity.this,"加载中");
                            // The local list is not touched here. In this class, rows are only
                            // removed by a code-0 DataEvent.
                            getP().deleteAddress(model.getId(),id, token,itemPosition);
                        }
                    }
                });

                builder.setNegativeButton("设为默认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!UserSession.getInstance(ReceivingAddressActivity.this).isLoggedIn()) {
                            ActivityStarter.from(ReceivingAddressActivity.this).to(LoginActivity.class).start();
                        } else {
                            int id = SharedPref.getInstance(ReceivingAddressActivity.this).get("userId", 0);
                            String token = SharedPref.getInstance(ReceivingAddressActivity.this).get("token", "");
                            DialogUtils.showLoading(ReceivingAddressActivity.this,"加载中");
                            // Unlike deleteAddress, no row position is passed, and the local list
                            // is not changed here.
                            getP().setDefaultAddress(model.getId(), id, token);
                        }
                    }
                });
                builder.show();
            }

            // Click: when opened for picking, return the chosen address
            @Override
            public void onItemClick(int position, AddressModel item, int viewType, RecyclerView.ViewHolder holder) {
                super.onItemClick(position, item, viewType, holder);
                if (action == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("AddressModel",item);
                    // RESULT_ADDRESS_CHOSEN is used as the result code, not RESULT_OK, so the caller
                    // has to compare against that constant.
                    setResult(AppConstants.RESULT_ADDRESS_CHOSEN, intent);
                    finish();
                }
            }
        });

        adapter.setListener(new ReceivingAddressAdapter.AddressEditListener() {
            @Override
            public void onEdit(int position, AddressModel address, RecyclerView.ViewHolder holder) {
                // The row position travels as the "position" extra. Case 3 of the bus handler
                // treats the event's extra as the index of the row to replace.
                ActivityStarter.from(ReceivingAddressActivity.this)
                        .putExtra("Address", address)
                        .putExtra("type", 1)
                        .putExtra("position",position).to(AddAddressActivity.class).start();
            }
        });

        // Only DataEvents of type TYPE_DATA are handled. Code 0 removes a row by position, 1
        // reloads the list, 2 adds an address and 3 replaces an edited one. Other codes are
        // ignored.
        BusManager.getBus().toFlowable(DataEvent.class).compose(this.<DataEvent>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<DataEvent>() {
            public void accept(DataEvent event) {
                handleEvent(event);
            }

            private void handleEvent(DataEvent event) {
                if (event.getEventType() == AppConstants.TYPE_DATA) {
                    switch (event.getCode()) {
                        case 0:
                            int position = (int) event.getData();
                            // Only the upper bound is checked. With 3 rows, position 3 is ignored,
                            // while positions 0 to 2 remove that row.
                            if (position < addresses.size()) {
                                addresses.remove(position);
                                adapter.setData(addresses);
                            }
                            break;
                        // This reload runs without the loading dialog, so the list refreshes
                        // silently.
                        case 1:
                            if (!UserSession.getInstance(ReceivingAddressActivity.this).isLoggedIn()) {
                                ActivityStarter.from(ReceivingAddressActivity.this).to(LoginActivity.class).start();
                            } else {
                                int id = SharedPref.getInstance(ReceivingAddressActivity.this).get("userId", 0);
                                String token = SharedPref.getInstance(ReceivingAddressActivity.this).get("token", "");
                                getP().loadAddressList(id, token);
                            }
                            break;
                        case 2:
                            AddressModel model = (AddressModel) event.getData();
                            // A new default address triggers a reload rather than a local append,
                            // so every row's default flag comes from the presenter's list. A
                            // non-default address is simply appended at the end.
                            if (model.getIsDefault() == 1) {
                                if (!UserSession.getInstance(ReceivingAddressActivity.this).isLoggedIn()) {
                                    ActivityStarter.from(ReceivingAddressActivity.this).to(LoginActivity.class).start();
                                } else {
                                    int id = SharedPref.getInstance(ReceivingAddressActivity.this).get("userId", 0);
                                    String token = SharedPref.getInstance(ReceivingAddressActivity.this).get("token", "");
                                    getP().loadAddressList(id, token);
                                }
                            } else {
                                addresses.add(model);
                                adapter.setData(addresses);
                            }
                            break;
                        case 3:
                            AddressModel address = (AddressModel) event.getData();
                            // Same split as case 2: a default address forces a reload. Otherwise
                            // the event's extra is used as the row index, and the list is patched
                            // and pushed back to the adapter.
                            if (address.getIsDefault() == 1) {
                                if (!UserSession.getInstance(ReceivingAddressActivity.this).isLoggedIn()) {
                                    ActivityStarter.from(ReceivingAddressActivity.this).to(LoginActivity.class).start();
                                } else {
                                    int id = SharedPref.getInstance(ReceivingAddressActivity.this).get("userId", 0);
                                    String token = SharedPref.getInstance(ReceivingAddressActivity.this).get("token", "");
                                    getP().loadAddressList(id, token);
                                }
                            } else {
                                addresses.remove(event.getExtra());
                                addresses.add(event.getExtra(),address);
                                adapter.setData(addresses);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * After this call, the field refers to the presenter's list, so later bus edits change that
     * list directly.
     */
    public void showData(List<AddressModel> addressList) {
        rvAddress.showContent();
        addresses = addressList;
        adapter.setData(addresses);
    }

    /**
     * Only closes the loading dialog. The content, empty, error or network views are set by the
     * other callbacks.
     */
    public void finishRefresh() {
        DialogUtils.dismissLoading();
    }

    /**
     * When rows are already shown, only a short message appears and the rows stay visible. With no
     * adapter or no rows, rvAddress.showEmpty() is called instead.
     */
    public void setEmpty() {
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(this,"暂无数据");
        } else {
            rvAddress.showEmpty();
        }
    }

    /**
     * Same split as setEmpty: a message if rows exist, otherwise rvAddress.showError().
     */
    public void setFail() {
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(this,"加载失败");
        } else {
            rvAddress.showError();
        }
    }

    /**
     * Same split again: a message if rows exist, otherwise rvAddress.showNetError().
     */
    public void setFailIntent() {
        if (adapter != null && adapter.getItemCount() >= 1) {
            ToastUtils.show(this,"请检查网络");
        } else {
            rvAddress.showNetError();
        }
    }

    /**
     * Colors both system bars with the primary color and fits the content inside them.
     * keyboardEnable is switched on for the soft keyboard.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog that is still open when the screen goes away before the
        // presenter answers.
        DialogUtils.dismissLoading();
    }
}
