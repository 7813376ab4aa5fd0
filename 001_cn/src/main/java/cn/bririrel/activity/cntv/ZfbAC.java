/*
 * Shows a picture and a caption taken from MainApplication.getKeyValue under AppC.ZFB, using index
 * 2 for the picture address and index 1 for the text. A tap on the picture saves it to the
 * gallery. startAC passes no extras, so all content comes from the application object, and setZfb
 * must run after the views are found.
 */
package cn.bririrel.activity.cntv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.app.AppC;
import cn.bririrel.utils.FileUtils;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

/**
 * 支付宝扫码
 */
public class ZfbAC extends Activity {
    ImageView simpleDraweeView;
    TextView tvZfb;
    private Context that ;
    MainApplication mainApplication ;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_sy_zfb);
        that = this;
        mainApplication = (MainApplication) getApplication();
        simpleDraweeView = (ImageView) findViewById(R.id.ivPic);
        tvZfb = (TextView) findViewById(R.id.tvT);

        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no image has loaded yet, or the drawable is not a BitmapDrawable, this
                    // line throws; the empty catch then makes the tap do nothing.
                    Bitmap b = ((BitmapDrawable)simpleDraweeView.getDrawable()).getBitmap();
                    if (b != null) {
                        boolean isSucc = FileUtils.saveImageToGallery(that, b);
                        // A toast appears only when the save succeeds; a failed save gives no
                        // feedback.
                        if(isSucc){
                            ToastUtils.showShort("成功保存到相册");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        setZfb();
    }

    private void setZfb(){
        // Each index is read twice, once for the emptiness test and once for use; an empty value
        // leaves that view as the layout defines it.
        if(simpleDraweeView != null && StringTools.isNotEmpty(mainApplication.getKeyValue(AppC.ZFB,2)) ){
            Glide.with(that).load(mainApplication.getKeyValue(AppC.ZFB,2)).into(simpleDraweeView);
        }
        if(tvZfb != null && StringTools.isNotEmpty(mainApplication.getKeyValue(AppC.ZFB,1))) {
            tvZfb.setText(mainApplication.getKeyValue(AppC.ZFB,1));
        }
    }
    public static void startAC(Context that) {
        Intent intent = new Intent();
        intent.setClass(that, ZfbAC.class);
        that.startActivity(intent);
    }
}
