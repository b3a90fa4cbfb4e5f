/*
 * Lists homework PDFs and opens one when its row is tapped. A tap copies that row's URL and name
 * into download_file_url and dest_file_path. downloadAndOpenPDF then reads them on a new thread,
 * and downloadFile saves the bytes under the external storage root with that name, refusing names
 * that resolve outside it. On success a PDF viewer intent is started and the host activity is
 * finished.
 */
package com.weldazo.mountdev.StudentPanel.Homework_Pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.mountdev.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Pdf_Adapter extends RecyclerView.Adapter<Pdf_Adapter.MyViewHolder> {

    ArrayList<Get_Pdf.Pdf_Values> myList;
    Context context;
    /**
     * Written by the click handler and read by the download thread once it starts.
     */
    String download_file_url,dest_file_path;
    /**
     * Running byte total that the read loop adds to; per turns it into a percentage of totalsize.
     */
    int downloadedSize=0;
    int totalsize;
    float per=0;
    SharedPreferences sp;
    String deal;

    public Pdf_Adapter(ArrayList<Get_Pdf.Pdf_Values> myList, Context context) {
        this.myList = myList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view_row= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_pdf,parent,false);
        // Reads "deal" from the default preferences each time a row view is created.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        deal = sp.getString("deal", null);
        return new MyViewHolder(view_row);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Get_Pdf.Pdf_Values values = myList.get(position);
        // For example, "Maths_Ch_1.pdf" is shown as "Maths Ch 1.pdf".
        String sd = values.getStuPdName().replace("_"," ");
        holder.cname.setText(sd);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound.
                Get_Pdf.Pdf_Values pdf_values = myList.get(position);

                download_file_url  = pdf_values.getUrl();
                dest_file_path = pdf_values.getStuPdName();

                downloadAndOpenPDF();

            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


    void downloadAndOpenPDF()
    {
        // Network I/O runs off the main thread, where Android rejects it with
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            public void run() {
                File downloaded = downloadFile(download_file_url);
                // Null covers every failure and a rejected path, so no viewer is launched in those
                // cases.
                if (downloaded == null) {
                    return;
                }
                Uri path = Uri.fromFile(downloaded);

                try {
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(path, "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // context is cast to Activity after the launch, so the adapter must be given
                    // an Activity. If no app handles PDFs, the exception is caught and the
                    // activity stays open.
                    context.startActivity(pdfIntent);
                    ((Activity) context).finish();
                }
                catch(ActivityNotFoundException e)
                {

                }
            }
        }).start();
    }

    /**
     * Returns null if the URL, the connection, the read or the write fails, or if the target
     * resolves outside the storage root, so a partly written file is never opened.
     */
    File downloadFile(String dwnload_file_path)
    {
        File file = null;
        try {

            URL url = new URL(dwnload_file_path);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            // A plain GET with no request body.
            urlConnection.setDoOutput(false);

            //connect
            urlConnection.connect();

            //set the path where we want to save the file
            File SDCardRoot = Environment.getExternalStorageDirectory();

            //create a new file, to save the downloaded file
            File target = new File(SDCardRoot, dest_file_path);
            // Rejects names such as "../x" that canonicalize to somewhere outside the storage
            // root, disconnecting before any file is created.
            if (!isInsideFolder(SDCardRoot, target)) {
                urlConnection.disconnect();
                return null;
            }
            file = target;

            FileOutputStream fileOutput = new FileOutputStream(file);

            //Stream used for reading the data from the internet
            InputStream inputStream = urlConnection.getInputStream();

            //this is the total size of the file which we are downloading
            totalsize = urlConnection.getContentLength();

            //create a buffer...
            byte[] buffer = new byte[1024 * 1024];
            int bufferLength = 0;

            // read returns -1 at the end of the stream; each read fills at most the 1 MiB buffer.
            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                // getContentLength gives -1 when no length is sent, which makes per negative. With
                // 524288 of 2097152 bytes read, per is 25.
                per = ((float)downloadedSize/totalsize) * 100;
            }
            //close the output stream when complete //

            fileOutput.close();
            inputStream.close();

        } catch (final Exception e) {
            // Any exception, including an IOException from the path check, ends the download with
            // null.
            file = null;
        }
        return file;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator is
     * appended so a base of "/sdcard" does not match "/sdcard2/a.pdf", while "/sdcard/a.pdf"
     * passes.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }



    /**
     * Holds the title text and the clickable row layout from single_pdf.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        TextView cname;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);

            cname = itemView.findViewById(R.id.cname);
            ll = itemView.findViewById(R.id.ll);
        }
    }

}
