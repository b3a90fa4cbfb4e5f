/*
 * Downloads one homework audio file on a DownloaderThread and then hands the saved file to an
 * external audio player. onCreate reads the "audio" extra, strips its whitespace and starts the
 * thread. activityHandler reacts to the six message codes: a spinner while connecting, a
 * horizontal bar while downloading, and a toast on completion, cancel or error. progressDialog is
 * the single dialog shared by all these cases, and it is replaced or cleared only through
 * dismissCurrentProgressDialog.
 */
package com.weldazo.mountdev.StudentPanel.SHomeworkActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.weldazo.mountdev.DownloaderThread;
import com.weldazo.mountdev.R;

import java.io.File;

public class Audio_Downloader extends AppCompatActivity
{
    /**
     * Kept so the anonymous Handler can build dialogs and toasts against the activity without
     * qualifying this.
     */
    private Audio_Downloader thisActivity;
    private ProgressDialog progressDialog;
    /**
     * Held so the cancel case can interrupt the running download.
     */
    private Thread downloaderThread;

    /**
     * Message what codes handled by activityHandler; they are public so code outside this class
     * can build messages for it.
     */
    public final static int MESSAGE_DOWNLOAD_STARTED = 1000;
    public final static int MESSAGE_DOWNLOAD_COMPLETE = 1001;
    public final static int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
    public final static int MESSAGE_DOWNLOAD_CANCELED = 1003;
    public final static int MESSAGE_CONNECTING_STARTED = 1004;
    public final static int MESSAGE_ENCOUNTERED_ERROR = 1005;





    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        downloaderThread = null;
        progressDialog = null;
        setContentView(R.layout.audio_downloader);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // The caller must supply the "audio" extra, or this line throws. All whitespace is
        // removed, so "hw 1.mp3" becomes "hw1.mp3" before it reaches the thread.
        String audio = b.getString("audio").replaceAll("\\s", "");
        Log.d("download audio", audio);
        {
            // The thread gets this activity as well as the cleaned path.
            downloaderThread = new DownloaderThread(thisActivity, audio);
            downloaderThread.start();
        }
    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so it
     * binds to the main looper and every case below may touch views.
     */
    public Handler activityHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String text = null;
            int barVal = 0;
            switch(msg.what)
            {
                case MESSAGE_DOWNLOAD_STARTED:
                    // Only a String payload opens the bar; arg1 gives the bar's maximum and obj
                    // gives the file name shown.
                    if( (msg.obj != null) && (msg.obj instanceof String) )
                    {
                        barVal = msg.arg1;
                        text = "File :  " + msg.obj;
                        dismissCurrentProgressDialog();
                        progressDialog = new ProgressDialog(thisActivity);
                        progressDialog.setTitle("HomeWork");
                        progressDialog.setMessage(text);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setProgress(0);
                        progressDialog.setMax(barVal);

                        // Targets this same handler, so cancelling the dialog by back press or
                        // outside touch is routed into the MESSAGE_DOWNLOAD_CANCELED case.
                        final Message dialogCancelMessage = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);

                        progressDialog.setCancelMessage(dialogCancelMessage);
                        progressDialog.setCancelable(true);

                        progressDialog.show();
                    }
                    break;


                case MESSAGE_UPDATE_PROGRESS_BAR:
                    // Updates arriving after the dialog was dismissed and nulled are dropped here.
                    if(progressDialog != null)
                    {
                        barVal = msg.arg1;
                        progressDialog.setProgress(barVal);
                    }
                    break;

                case MESSAGE_DOWNLOAD_COMPLETE:
                    dismissCurrentProgressDialog();
                    displayMessage("DownLoad Complete.saved on Sd card");
                    try {
                        Intent i=new Intent();
                        i.setAction(android.content.Intent.ACTION_VIEW);
                        // The file to open comes from DownloaderThread's static filepath, not from
                        // the message.
                        File file = new File(DownloaderThread.filepath);
                        i.setDataAndType(Uri.fromFile(file),"audio/*");
                        startActivity(i);
                        finish();
                    }catch (Exception e){
                        Toast.makeText(Audio_Downloader.this ,"Some  problem  while  playing" ,Toast.LENGTH_SHORT ).show();
                    }
                    break;

                case MESSAGE_DOWNLOAD_CANCELED:
                    if(downloaderThread != null)
                    {
                        // Interrupting only signals the thread; the activity closes right after
                        // without waiting for it.
                        downloaderThread.interrupt();
                    }
                    dismissCurrentProgressDialog();
                    displayMessage("Download cancelled");
                    finish();
                    break;

                case MESSAGE_CONNECTING_STARTED:
                    if( (msg.obj != null) && (msg.obj instanceof String) )
                    {
                        String url = (String) msg.obj;
                        // Long URLs are cut to 15 characters plus "...", so a 20-character URL
                        // shows as 18 characters.
                        int maxLength = 16;  // max length without dots
                        if(url.length() > maxLength)
                        {
                            url = url.substring(0, maxLength - 1) + "...";
                        }
                        text = "HomeWork "+url;

                        dismissCurrentProgressDialog();
                        progressDialog = new ProgressDialog(thisActivity);
                        progressDialog.setTitle("Downloading your  homework");
                        progressDialog.setMessage(text);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setIndeterminate(true);
                        final Message dialogCancelMessage = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
                        progressDialog.setCancelMessage(dialogCancelMessage);
                        progressDialog.show();


                    }
                    break;

                case MESSAGE_ENCOUNTERED_ERROR:
                    // The error text is shown only when it is a String, but finish() below runs in
                    // either case.
                    if( (msg.obj != null) && (msg.obj instanceof String) )
                    {
                        text = (String) msg.obj;
                        dismissCurrentProgressDialog();
                        displayMessage(text);
                    }
                    finish();
                    break;
            }
        }
    };



    public void dismissCurrentProgressDialog()
    {
        if(progressDialog != null)
        {
            // The field is set to null afterwards, so a second call does nothing and later
            // progress updates are ignored.
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Null messages are skipped rather than shown as an empty toast.
     */
    public void displayMessage(String message)
    {
        if(message != null)
        {
            Toast.makeText(thisActivity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
