/*
 * Shows the signed-in user's profile screen: it fills the nickname and phone rows from
 * UserSession, sends row taps to other screens, and handles avatar replacement and logout. An
 * avatar change runs onClick, then requestCameraPermission, then showImageSourceChooser, then the
 * picker result in onActivityResult. That result wraps the cropped file as a multipart part and
 * passes it to the presenter's updateHeaderPic with the userId and token read from SharedPref. A
 * loading dialog opened before the upload is dismissed by finishRefresh or onDestroy. The
 * selectedFiles list is created in initViews and reused by onActivityResult, so initData must run
 * before any picker result arrives.
 */
package com.dratara.zshop.activity;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusManager;
import cn.droidlover.xdroidmvp.router.ActivityStarter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.MultipartUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.dratara.zshop.R;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.event.KeyValueEvent;
import com.dratara.zshop.presenter.UserPresenter;
import com.dratara.zshop.view.MyHorizontalView;
import com.dratara.zshop.viewcontrol.SelectDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * newP supplies the UserPresenter this screen uses for the avatar upload.
 */
public class UserActivity extends XActivity<UserPresenter> implements View.OnClickListener{

    @BindView(R.id.tv_toolbar)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.back)
    RelativeLayout backRl;
    @BindView(R.id.mhv_head)
    MyHorizontalView head;
    @BindView(R.id.mhv_nickname)
    MyHorizontalView nickname;
    @BindView(R.id.mhv_phone)
    MyHorizontalView phone;
    @BindView(R.id.mhv_modify_code)
    MyHorizontalView modifyCode;
    @BindView(R.id.mhv_receiving_address)
    MyHorizontalView receivingAddress;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Holds one file at most after each pick, because onActivityResult clears it before adding the
     * single cropped image.
     */
    private List<File> selectedFiles;
    /**
     * Rebuilt from selectedFiles on every pick; only its first element is sent to the presenter.
     */
    private List<MultipartBody.Part> uploadParts;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews creates selectedFiles, which onActivityResult later clears and refills.
        initViews();
        bindListeners();
    }

    @Override
    public UserPresenter newP() {
        return new UserPresenter();
    }

    private void initViews() {
        mTitle.setText("个人信息");
        backRl.setVisibility(View.VISIBLE);
        // The local phone shadows the field of the same name, so the row view is reached through
        // this.phone below.
        String username = UserSession.getInstance(this).getString("username");
        String phone = UserSession.getInstance(this).getString("phone");
        // The right-hand text is only replaced when the stored value passes the EmptyUtils.Check check;
        // otherwise the layout's default stays.
        if (!EmptyUtils.Check.isStringEmpty(username)) nickname.setTvRight(username);
        if (!EmptyUtils.Check.isStringEmpty(phone)) this.phone.setTvRight(phone);
        selectedFiles = new ArrayList<>();
    }

    private void bindListeners() {
        // Back gets its own listener because the shared onClick switch has no case for R.id.back.
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These views share this activity's onClick, which picks an action by view id; the phone
        // row has no case there and the nickname case is empty, so tapping either does nothing.
        receivingAddress.setOnClickListener(this);
        modifyCode.setOnClickListener(this);
        phone.setOnClickListener(this);
        nickname.setOnClickListener(this);
        head.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Colors the status and navigation bars with colorPrimary, keeps content below the system
        // bars and lets the layout adjust when the soft keyboard opens.
        immersionBar.
                fitsSystemWindows(true).
                statusBarColor(R.color.colorPrimary).
                navigationBarColor(R.color.colorPrimary).
                keyboardEnable(true).
                init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mhv_head:
                // The avatar flow asks for camera permission first, because one of the chooser's
                // options takes a photo.
                requestCameraPermission();
                break;
            case R.id.mhv_nickname:
                break;
            case R.id.mhv_modify_code:
                ActivityStarter.from(this).to(ModifyPasswordActivity.class).start();
                break;
            case R.id.mhv_receiving_address:
                ActivityStarter.from(this).
                        to(ReceivingAddressActivity.class).
                        start();
                break;
            case R.id.tv_logout:
                // The session is cleared before the event is posted, so any subscriber that reads
                // UserSession sees the logged-out state; the event carries the not-logged-in label
                // with an empty value.
                UserSession.getInstance(this).logout();
                BusManager.getBus().post(new KeyValueEvent("未登陆", ""));
                finish();
                break;
        }
    }

    private void requestCameraPermission() {
        // The Consumer receives one Boolean for the single requested permission: true opens the
        // chooser, and false shows a toast explaining that the avatar upload needs the permission.
        getRxPermissions().request(new String[]{Manifest.permission.CAMERA})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            showImageSourceChooser();
                        } else {
                            Toast.makeText(UserActivity.this,
                                    "上传头像需要选择相片权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds the dialog every time but shows it only while the activity is not finishing, since
     * showing a window on a finishing activity can fail; the dialog is returned either way.
     */
    private SelectDialog showSelectDialog(
            SelectDialog.OnItemSelectedListener itemListener,
            List<String> items) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                itemListener, items);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void showImageSourceChooser() {
        // The list order must match the positions in the switch below: 0 opens the gallery and 1
        // opens the camera.
        List<String> items = new ArrayList<>();
        items.add("从手机相册选择");
        items.add("拍照");
        showSelectDialog(new SelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Single selection with cropping and a circular dimmed layer; the result
                        // returns to onActivityResult under CHOOSE_REQUEST.
                        PictureSelector.create(UserActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .cropCompressQuality(3)
                                .compress(true)
                                .scaleEnabled(true)//是否可缩放
                                .rotateEnabled(true)//是否可旋转
                                .freeStyleCropEnabled(true)//是否自由裁剪
                                .circleDimmedLayer(true)//是否圆形裁剪
                                .previewEggs(true)
                                .enableCrop(true)
                                .isZoomAnim(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case 1:
                        // Uses the same options as the gallery path, so both paths produce a
                        // cropped file that onActivityResult reads through getCutPath.
                        PictureSelector.create(UserActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .cropCompressQuality(3)
                                .compress(true)
                                .scaleEnabled(true)//是否可缩放
                                .rotateEnabled(true)//是否可旋转
                                .freeStyleCropEnabled(true)//是否自由裁剪
                                .circleDimmedLayer(true)//是否圆形裁剪
                                .previewEggs(true)
                                .enableCrop(true)
                                .isZoomAnim(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                }
            }
        }, items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns some other result code and leaves the state
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectedFiles.clear();
                    // In SINGLE mode the list holds the one picked image, so index 0 is read;
                    // because cropping is enabled, getCutPath gives the cropped file.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    selectList.get(0).getPictureType();
                    String path = selectList.get(0).getCutPath();
                    File file = new File(path);
                    selectedFiles.add(file);
                    new MultipartUtils();
                    uploadParts = MultipartUtils.buildMultipartParts(selectedFiles);
                    // If nothing is stored, userId falls back to 0 and the token to an empty
                    // string, and both are passed on unchanged.
                    int userId = SharedPref.getInstance(this).get("userId", 0);
                    String authorization = SharedPref.getInstance(this).get("token", "");
                    // The loading dialog is shown before the size check; only finishRefresh or
                    // onDestroy closes it.
                    DialogUtils.showLoading(this, "加载中");
                    if (uploadParts.size() > 0) {
                        // Only the first part is uploaded, which matches the single selection.
                        getP().updateHeaderPic(userId, authorization, uploadParts.get(0));
                    }
                    break;
            }
        }
    }

    /**
     * Public, with no caller in this class. It makes the same DialogUtils.dismissLoading() call as onDestroy.
     */
    public void finishRefresh() {
        DialogUtils.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still open so it does not outlive the activity.
        super.onDestroy();
        DialogUtils.dismissLoading();
    }
}
