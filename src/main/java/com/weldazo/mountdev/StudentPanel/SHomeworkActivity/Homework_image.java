/*
 * Shows one homework image, whose URL arrives in the "himg" extra, in a zoomable TouchImageView
 * loaded through Glide, with a progress dialog shown meanwhile.
 */
package com.weldazo.mountdev.StudentPanel.SHomeworkActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Homework_image extends AppCompatActivity {
    String img_url;
    ProgressDialog pdialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pdialog= new ProgressDialog(this);
        pdialog.setTitle("Please wait");
        pdialog.setMessage("Loading...");
        pdialog.show();
        TouchImageView img= new TouchImageView(this);
        try
        {
            Intent intent= getIntent();
            Bundle b= intent.getExtras();
            img_url= b.getString("himg");
            Glide.with(this)
                    .load(img_url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(img);
            // Glide loads asynchronously, so the dialog below is dismissed as soon as the request
            // is queued, not when the image appears.
            Glide.with(this).load(img_url).preload();
            pdialog.dismiss();
            // Pinch zoom stops at four times the fitted size.
            img.setMaxZoom(4f);
            setContentView(img);
        }
        catch (Exception e){

        }
    }
}
