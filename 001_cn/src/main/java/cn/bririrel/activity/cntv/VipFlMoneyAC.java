/*
 * Shows a picture and a caption that the caller passes through startAC. A tap on the click area
 * first copies an optional text, then acts on nextType. For "zfb" or "wx" it saves the shown
 * picture to the gallery and calls JsxUtil.go2Zfb or go2Wx. Any other value is handed to
 * JsxUtil.startWebUrl. onCreate reads back the extras that startAC writes under the keys "t",
 * "pic", "detail", "nextType" and "copy", so both sides must use the same keys.
 */
package cn.bririrel.activity.cntv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.utils.FileUtils;
import cn.bririrel.utils.JsxUtil;
import cn.bririrel.utils.StringTools;
import cn.miratra.fmfmfm.R;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

public class VipFlMoneyAC extends Activity {
    ImageView simpleDraweeView;
    TextView tvZfb;
    private Context that ;
    String title ,detail,nextPic,nextType,copy;
    MainApplication mainApplication ;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_sy_zfb);
        that = this;
        mainApplication = (MainApplication) getApplication();
        simpleDraweeView = (ImageView) findViewById(R.id.ivPic);
        tvZfb = (TextView) findViewById(R.id.tvT);
        title = getIntent().getStringExtra("t");
        detail = getIntent().getStringExtra("detail");
        nextPic = getIntent().getStringExtra("pic");
        nextType = getIntent().getStringExtra("nextType");
        copy = getIntent().getStringExtra("copy");

        findViewById(R.id.rlClcik).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The copy happens before the branch, so it runs whatever nextType holds.
                    if(StringTools.isNotEmpty(copy)){
                        JsxUtil.copyany(copy);
                    }

                    // Comparing with "zfb".equals keeps a null nextType out of these branches;
                    // null and any other value, such as a web address, go to startWebUrl.
                    if("zfb".equals(nextType)){
                        save2Pic();
                        JsxUtil.go2Zfb(that);
                    }else if("wx".equals(nextType)){
                        save2Pic();
                        JsxUtil.go2Wx(that);
                    }else{
                        JsxUtil.startWebUrl(nextType);
                    }
                } catch (Exception e) {

                }
            }
        });
        setZfb();
    }

    /**
     * 把图片保存到手机相册
     */
    private void save2Pic(){
        // Only a BitmapDrawable is saved; any other image is skipped, and go2Zfb or go2Wx follows.
        Drawable d = simpleDraweeView.getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        if (b != null) {
            // Only a successful save shows a toast; a failed save is silent, and the app switch in
            // onClick still follows.
            boolean isSucc = FileUtils.saveImageToGallery(that, b);
            if(isSucc){
                ToastUtils.showShort("成功保存到相册");
            }
        }
    }

    private void setZfb(){
        // Glide loads the picture asynchronously, so a tap before the load completes finds no
        // bitmap, and save2Pic saves nothing.
        if(simpleDraweeView != null && StringTools.isNotEmpty(nextPic) ){
            Glide.with(that).load(nextPic).into(simpleDraweeView);
        }
        if(tvZfb != null && StringTools.isNotEmpty(detail)) {
            tvZfb.setText(detail);
        }
    }
    /**
     * The parameter order (detail, nextPic, nextType, title, nextCopy) differs from the order of
     * the extras, and every parameter is a String, so a swapped argument still compiles and only
     * shows up as wrong content.
     */
    public static void startAC(Context that ,String detail,String nextPic,String nextType ,String title ,String nextCopy) {
        Intent intent = new Intent();
        intent.setClass(that, VipFlMoneyAC.class);
        intent.putExtra("t",title);
        intent.putExtra("pic",nextPic);
        intent.putExtra("detail",detail);
        intent.putExtra("nextType",nextType);
        intent.putExtra("copy",nextCopy);
        that.startActivity(intent);
    }
}
