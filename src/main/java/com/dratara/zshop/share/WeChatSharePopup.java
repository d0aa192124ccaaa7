/*
 * Full-screen bottom popup that shares a product web page to WeChat, either to a chat or to the
 * timeline. The constructor registers the app with the WeChat SDK, inflates the menu, shows the
 * popup at once and dims the host window; dismissing it restores the brightness after a short
 * delay. A share option builds the message, loads a thumbnail with Glide on a background thread,
 * keeps it under the size limit and sends the request, while the popup closes without waiting.
 */
package com.dratara.zshop.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dratara.zshop.R;
import com.dratara.zshop.config.AppConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import cn.droidlover.xdroidmvp.log.Logger;
import java.util.concurrent.ExecutionException;


public class WeChatSharePopup extends PopupWindow {
    private Context context;
    private IWXAPI wxApi;
    private int defaultScene = SendMessageToWX.Req.WXSceneSession;
    private int timelineScene = SendMessageToWX.Req.WXSceneTimeline;
    private String shareTitle="";
    private String shareDescription="";
    private String thumbUrl="";
    private Bitmap thumbBitmap=null;
    /**
     * This field is static, so every instance shares the id last passed to a constructor; it forms
     * the end of the shared page URL.
     */
    public static int shareId;
    public WeChatSharePopup(Context context,int shareId,String shareTitle,String shareDescription,String thumbUrl){
        super(context);
        this.context=context;
        this.shareId=shareId;
        this.shareTitle=shareTitle;
        this.shareDescription=shareDescription;
        this.thumbUrl=thumbUrl;
        wxApi = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID, true);
        wxApi.registerApp(AppConstants.WX_APP_ID);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must be an Activity: it is cast here and used both to anchor the popup and
        // to change the window alpha.
        final Activity activity = (Activity)context;
        View view=inflater.inflate(R.layout.view_dialog_pop, null);
        setContentView(view);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        TextView cancle=(TextView) view.findViewById(R.id.pop_cancle);
        TextView savePz=(TextView) view.findViewById(R.id.photo_pz);
        TextView savePhone=(TextView) view.findViewById(R.id.photo_phone);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The photo_pz option passes 1 (timeline) and photo_phone passes 2 (chat) to shareWebpage.
        savePz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebpage(1);
            }
        });
        savePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebpage(2);
            }
        });
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable is set, together with setOutsideTouchable, so that touches outside
        // the content can dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.BottomDialog);

        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
        setWindowAlpha(0.65f, activity);//进入，背景变灰
        //关闭事件
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {

                // Brightness returns to 1 only 290 ms after dismissal, posted on a Handler of the
                // thread that dismissed the popup.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setWindowAlpha(1f, activity);//推出，背景变亮
                    }
                },290);

            }
        });
    }
    private void shareWebpage(int type){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://api.shop.example/api/share/"+shareId;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;
        final FutureTarget<Bitmap> requestBuilder;
        // An empty thumbUrl loads the bundled icon; otherwise Glide also requests a 10% thumbnail.
        // submit returns a future, which is waited on only inside the thread below so the UI
        // thread does not block.
        if(thumbUrl.equals("")){
            requestBuilder= Glide.with(context).asBitmap().load(R.drawable.iconcopy).submit();
        }else{
            requestBuilder= Glide.with(context).asBitmap().thumbnail(0.1f).load(thumbUrl).submit();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed or interrupted load leaves thumbBitmap at its previous value,
                    // possibly null, and the null case falls through to the icon below.
                    thumbBitmap= requestBuilder.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                //缩略图加载失败时使用默认图标
                if (thumbBitmap == null) {
                    thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconcopy);
                }

                Bitmap bitmap;
                // The thumbnail is scaled to 70 by 70 before compression, and bitmapToBytes
                // recycles only this scaled copy.
                bitmap = Bitmap.createScaledBitmap(thumbBitmap, 70, 70, true);
                Logger.debug("shareWeb", String.valueOf(thumbBitmap.isRecycled()));

                byte[] bytes=bitmapToBytes(bitmap,true);
                // Integer division lets up to 33,791 bytes pass; for example, 33,000 / 1024 = 32.
                // A larger result is replaced by the bundled icon, compressed without scaling or
                // any size check.
                if((bytes.length/1024)<=32){
                    msg.thumbData = bytes;
                }else{
                    Bitmap fallbackIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconcopy);
                    msg.thumbData = bitmapToBytes(fallbackIcon,true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("webpage");
                req.message = msg;
                // type 1 selects the timeline scene; any other value selects the chat scene.
                if(type==1){
                    req.scene=  timelineScene;
                }else{
                    req.scene=  defaultScene;
                }
                wxApi.sendReq(req); }
        }).start();

        // The popup dismisses right away, while loading and sending go on in the thread.
        dismiss();
    }

    private String buildTransactionId(final String type) {
        // A null type gives only the current milliseconds; otherwise the type comes first, e.g.
        // "webpage" followed by the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void setWindowAlpha(float alpha,Activity activity) {
        // This changes the alpha of the whole activity window, not just the popup: 0.65 dims it
        // and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
    public byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value 70 has no effect on the output size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, output);

        if (needRecycle) {

            // Recycling happens after compress has written all the bytes, so the caller must not
            // use the bitmap afterwards.
            bitmap.recycle();

        }



        byte[] result = output.toByteArray();

        try {

            output.close();

        } catch (Exception e) {

            e.printStackTrace();

        }



        return result;

    }

}
