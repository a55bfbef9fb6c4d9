/*
 * Second payment step: shows the outstanding balance, lets the user pick a payment type whose QR
 * image is loaded from the server, saves that image to the gallery once storage permission is
 * granted, and moves on to PayAdd3Activity_. Checking a radio button drives onPayTypeChanged,
 * while saving runs requestStoragePermission, onStoragePermissionResult, loadQrCode and then
 * saveBitmapToGallery asynchronously. A RESULT_OK from the next step is passed back and closes
 * this screen.
 */
package com.caltarel.elvshi.client.ui.activity.pay;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.agnetty.utils.StorageUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import com.bumptech.glide.Glide;
import options.ImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import config.ApiConfig;
import permission.PermissionRequester;

public class PayAdd2Activity extends BaseActivity {

    private static final String STR_PRICE_FMT = "<big><font color='red'>\uffe5%.2f</font></big>\u5143";

    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;

    TextView caseIdText;
    TextView lawyerText;
    TextView priceText;
    RadioGroup payTypeGroup;
    ImageView qrCodeView;

    Case caseItem;

    /**
     * Forwards only RESULT_OK, so the earlier screen can close in turn.
     */
    void handleResult(int resultCode) {
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    void onSaveClick(View v){
        requestStoragePermission();
    }

    void onNextClick(View v){
        // Code 102 is the one PayAdd2Activity_.onActivityResult routes to handleResult.
        PayAdd3Activity_.intentBuilder(this).withCaseItem(caseItem).startForResult(102);
    }

    void populateViews(){
        if(caseItem == null){
            finish();
            return;
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);
        titleText.setText("代理费支付");

        caseIdText.setText(caseItem.CaseID);
        lawyerText.setText(caseItem.ZBLS);
        // Shows only what remains: Price 1500 minus SPrice 500 displays 1000.00.
        priceText.setText(Html.fromHtml(String.format(STR_PRICE_FMT, caseItem.Price - caseItem.SPrice)));
        // The listener is attached before the default button is checked, so that check fires
        // onPayTypeChanged and loads the first QR image; in the reverse order the image would stay
        // empty until the user changed the selection.
        payTypeGroup.setOnCheckedChangeListener(this::onPayTypeChanged);

        RadioButton rb = payTypeGroup.findViewById(R.id.alipay);
        rb.setChecked(true);
    }

    private void onPayTypeChanged(RadioGroup radioGroup, int checkedId) {
        String url = ApiConfig.BASE_URL;
        // An id matching neither case leaves url as the bare BASE_URL.
        switch(checkedId){
            case R.id.alipay:
                url += "payimg/zfb.jpg";
                break;
            case R.id.weixin:
                url += "payimg/wx.jpg";
                break;
        }

        // Binding Glide to the view ties the request to it, and a new load into the same view
        // replaces the earlier one.
        Glide
                .with(qrCodeView)
                .load(url)
                .placeholder(ImageOptions.DEFAULT)
                .centerCrop()
                .into(qrCodeView);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void requestStoragePermission() {
        // The permission result arrives asynchronously; an error in that stream is only printed.
        new PermissionRequester(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onStoragePermissionResult, Throwable::printStackTrace);
    }

    private void onStoragePermissionResult(Boolean granted) {
        if(granted){
            loadQrCode();
        } else{
            showToastText("需要获取文件存储的权限，用于存储二维码图片。");
        }
    }

    private void loadQrCode(){
        int checkedId = payTypeGroup.getCheckedRadioButtonId();
        String url = ApiConfig.BASE_URL;
        // For the first option the saved image path differs from the displayed one, for the second
        // it is the same; with no checked id the bare BASE_URL is loaded.
        switch(checkedId){
            case R.id.alipay:
                url += "payimg/zfbxz.jpg";
                break;
            case R.id.weixin:
                url += "payimg/wx.jpg";
                break;
        }

        // Loaded as a Bitmap so it can be compressed to a file; the request is bound to this
        // activity, so if the activity is destroyed first nothing is saved.
        Glide
                .with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        saveBitmapToGallery(resource);
                    }
                });
    }

    private void saveBitmapToGallery(Bitmap bitmap) {
        String photoPath = null;
        try {
            // Any failure resolving the directory aborts with an error toast before any file is
            // touched.
            photoPath = StorageUtil.createFileDir(
                    this,
                    StorageUtil.FILE_TYPE_IMAGE);
        } catch (Exception e) {
            showToastText("保存出错了...");
            e.printStackTrace();
            return;
        }
        File dir = new File(photoPath);
        if (!dir.exists()) {
            // mkdir creates only the last path level and its result is not checked; if it fails,
            // opening the stream below throws FileNotFoundException.
            dir.mkdir();
        }
        // A millisecond timestamp name, e.g. 12345.jpg, keeps successive saves from overwriting
        // each other.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(dir,filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            //文件未找到
            showToastText("文件未发现");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            showToastText("保存出错了...");
            e.printStackTrace();
            return;
        } catch (Exception e){
            showToastText("保存出错了...");
            e.printStackTrace();
            return;
        } finally {
            // Closes the stream on the error paths too; a second close does nothing.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
        try {
            // Copies the file into the system image store; a FileNotFoundException is only logged
            // and the steps below still run.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(),filename, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast asks the media scanner to index the saved file so gallery apps can
        // list it.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        showToastText("保存成功");
    }
}
