/*
 * Shows a donation screen whose buttons and image are shown or hidden by flags that
 * MainApplication reads under AppC.Donat with indexes 1 and 3, and loads the image with Glide from
 * the index-5 value when it is not empty. Tapping the first button hands the index-2 value to
 * AlipayDonate. Tapping the second button or the image runs donateWeixin, which either writes the
 * bundled QR resource to external storage for WeiXinDonate, or saves the displayed image to the
 * gallery and then calls JsxUtil.go2Wx. startAC is the static launcher.
 */
package cn.bririrel.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.didikee.donate.AlipayDonate;
import android.didikee.donate.WeiXinDonate;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.bririrel.MainApplication;
import cn.bririrel.app.AppC;
import cn.bririrel.utils.FileUtils;
import cn.bririrel.utils.JsxUtil;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 打赏
 */

public class DonatAC extends Activity {
    ImageView simpleDraweeView;
    Button btnWx;
    Button btnZfb;

    MainApplication mainApplication;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_donat);
        // that must be set before initView, because the click listeners and the Glide call use it
        // as their Context; it refers to the same object as this.
        this.that = this;
        mainApplication = (MainApplication) getApplication();
        initView();
    }

    private void initView() {
        simpleDraweeView = (ImageView) findViewById(R.id.ivPic);
        btnWx = findViewById(R.id.btWx);
        btnZfb = findViewById(R.id.btZfb);
        // Index 1 controls only the first button, while index 3 hides both the image and the
        // second button, so with index 3 off neither path to donateWeixin can be tapped on this
        // screen.
        if (!mainApplication.istKeyValueTo1(AppC.Donat,1)) {
            btnZfb.setVisibility(View.GONE);
        }
        if (!mainApplication.istKeyValueTo1(AppC.Donat,3)) {
            simpleDraweeView.setVisibility(View.GONE);
            btnWx.setVisibility(View.GONE);
        }
        btnZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When hasInstalledAlipayClient returns false the tap does nothing and no message
                // is shown.
                boolean hasAlipayClient = AlipayDonate.hasInstalledAlipayClient(that);
                if (hasAlipayClient) {
                    AlipayDonate.startAlipayClient(DonatAC.this,mainApplication.getKeyValue(AppC.Donat,2));
                }
            }
        });
        btnWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donateWeixin();
            }
        });
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donateWeixin();
            }
        });
        // When the index-5 value is empty no load is started, so save2Pic may later find no bitmap
        // to save.
        if (StringTools.isNotEmpty(mainApplication.getKeyValue(AppC.Donat,5))) {
            Glide.with(that).load(mainApplication.getKeyValue(AppC.Donat,5)).into(simpleDraweeView);
        }
    }

    private void donateWeixin() {
        //微信支付
        if (mainApplication.istKeyValueTo1(AppC.Donat,4)) {
            InputStream weixinQrIs = getResources().openRawResource(R.raw.wx_donat);
            // The QR is written under a fixed AndroidDonateSample folder at the external storage
            // root; the stream is closed after decoding, and a failure to close is ignored.
            String qrPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AndroidDonateSample" + File.separator + "do_weixin.png";
            WeiXinDonate.saveDonateQrImage2SDCard(qrPath, BitmapFactory.decodeStream(weixinQrIs));
            try {
                weixinQrIs.close();
            } catch (IOException e) {
            }
            WeiXinDonate.donateViaWeiXin(this, qrPath);
        } else {
            save2Pic();
            JsxUtil.go2Wx(that);
        }
    }

    /**
     * Saves whatever bitmap the image view holds at the moment of the tap; an image still loading
     * or not a bitmap is not saved. A success toast appears only when the gallery save reports true.
     */
    private void save2Pic() {
        Drawable drawable = simpleDraweeView.getDrawable();

        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null) {
            boolean save = FileUtils.saveImageToGallery(that, bitmap);
            if (save) {
                ToastUtils.showShort("成功保存到相册");
            }
        }
    }
    private Context that;

    /**
     * Builds an explicit Intent for this class and starts it from the caller's context.
     */
    public static void startAC(Context that) {
        Intent intent = new Intent();
        intent.setClass(that, DonatAC.class);
        that.startActivity(intent);
    }
}
