/*
 * Lets the user write a comment on one order item, attach pictures, and send both as multipart
 * parts through the presenter. initData wires the views, reads orderItemId from the Intent, and
 * hands the one selectList to both the picture picker and GridImageAdapter. onActivityResult
 * refills that list in place. attemptSend checks the text and the login, turns each picked
 * picture's path into a File, and shows a loading dialog before it calls addComment. finishRefresh
 * and onDestroy both dismiss that dialog, so it does not outlive the request or the screen.
 */
package com.dratara.zshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.kit.EmptyUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.ActivityStarter;
import cn.droidlover.xdroidmvp.util.DialogUtils;
import cn.droidlover.xdroidmvp.util.MultipartUtils;

import com.dratara.zshop.R;
import com.dratara.zshop.adapter.GridImageAdapter;
import com.dratara.zshop.config.UserSession;
import com.dratara.zshop.presenter.AddCommentPresenter;
import com.dratara.zshop.view.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Comment on the order item in extra "orderItemId": a text plus up to nine pictures. The presenter
 * shows the server's message and finishes on success.
 */
public class AddCommentActivity extends XActivity<AddCommentPresenter> {

    /**
     * Picture limit handed both to the picker and to the adapter, so the two limits match.
     */
    private static final int MAX_PICTURES = 9;

    private EditText etComment;
    private GridImageAdapter adapter;
    /**
     * Shared with the adapter, whose delete taps remove items from this same list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int orderItemId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_comment;
    }

    @Override
    public AddCommentPresenter newP() {
        return new AddCommentPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView toolBarText = findViewById(R.id.tv_toolbar);
        RelativeLayout backRl = findViewById(R.id.back);
        Button btSend = findViewById(R.id.bt_add_comment_send);
        RecyclerView rvImages = findViewById(R.id.rv_add_comment_images);
        etComment = findViewById(R.id.et_add_comment);
        // A missing extra yields 0, and that value is passed to addComment as is.
        orderItemId = getIntent().getIntExtra("orderItemId", 0);

        toolBarText.setText("评价");
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Four pictures per row, laid out vertically.
        rvImages.setLayoutManager(new FullyGridLayoutManager(this, 4, FullyGridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(this, new GridImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Opens an image-only gallery with the current selection pre-marked and at most
                // MAX_PICTURES picks. The result arrives in onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(AddCommentActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_PICTURES)
                        .selectionMedia(selectList)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        adapter.setMaxSelectNum(MAX_PICTURES);
        adapter.setImages(selectList);
        rvImages.setAdapter(adapter);

        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSend();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current selection unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker returns the whole selection (it was handed the current one), so it
            // replaces the list's content; the adapter keeps the same list object.
            selectList.clear();
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty text is refused on the field and nothing is sent.
     */
    private void attemptSend() {
        // Clears the previous error first, so a send that now passes does not keep the old
        // message.
        etComment.setError(null);
        String comment = etComment.getText().toString().trim();
        // The text is trimmed first, so whitespace alone also counts as empty.
        if (EmptyUtils.Check.isStringEmpty(comment)) {
            etComment.setError("请输入评价内容");
            etComment.requestFocus();
            return;
        }
        // When not logged in, this opens login and drops this send; the user has to tap send again
        // after logging in.
        if (!UserSession.getInstance(this).isLoggedIn()) {
            ActivityStarter.from(this).to(LoginActivity.class).start();
            return;
        }
        // Each picked picture becomes a File built from its local path. With nothing picked, the
        // list is empty and only the text goes with the request.
        List<File> files = new ArrayList<>();
        for (LocalMedia media : selectList) {
            files.add(new File(media.getPath()));
        }
        // userId and token are read straight from the stored login values rather than from the
        // session object.
        int userId = SharedPref.getInstance(this).get("userId", 0);
        String token = SharedPref.getInstance(this).get("token", "");
        // Shown before the request starts; finishRefresh is the call that hides it again.
        DialogUtils.showLoading(this, "加载中");
        getP().addComment(userId, token, orderItemId, comment, MultipartUtils.buildMultipartParts(files));
    }

    /**
     * Called back when the request ends; it only dismisses the loading dialog.
     */
    public void finishRefresh() {
        DialogUtils.dismissLoading();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Both system bars take the primary colour, and keyboardEnable lets the layout move up
        // when the keyboard covers the comment field.
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the screen closes while a request is still running, so the
        // dialog is not left behind with a finished activity.
        DialogUtils.dismissLoading();
    }
}
