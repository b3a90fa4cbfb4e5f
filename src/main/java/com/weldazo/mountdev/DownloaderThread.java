/*
 * A background thread downloads one URL into the root of external storage, naming the file after
 * the last segment of the URL path. It reports each stage to the Audio_Downloader's
 * activityHandler as Messages: connecting started (carrying the URL), download started (carrying
 * the size in KB and the file name), progress after every chunk, and then either completion or an
 * error text. Interrupting the thread ends the copy loop, deletes the partial file, and suppresses
 * the completion message.
 */
package com.weldazo.mountdev;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.weldazo.mountdev.StudentPanel.SHomeworkActivity.Audio_Downloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderThread extends Thread {

	/**
	 * Static, so it is shared by all instances. It holds the path of the last file written.
	 */
	public static String filepath;
	MediaPlayer mPlayer;

	// Final static
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;

	// Field
	private Audio_Downloader parentActivity;
	private String downloadUrl = "";

	// CTor
	public DownloaderThread(Audio_Downloader activity, String url) {
		// A null URL leaves the empty string, which new URL rejects with MalformedURLException.
		// That is reported as "Bad url".
		if (url != null) {
			downloadUrl = url;
		}
		parentActivity = activity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain(parentActivity.activityHandler,
				Audio_Downloader.MESSAGE_CONNECTING_STARTED, 0, 0, downloadUrl);
		parentActivity.activityHandler.sendMessage(msg);

		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);

			// getContentLength returns -1 when the server sends no length. Integer division then
			// gives 0 KB in the download-started message.
			int contentLength = conn.getContentLength();

			// Get the file name
			int slashIndex = url.toString().lastIndexOf('/');
			String filename = "file.bin";
			// Example: ".../audio/lesson1.mp3" yields "lesson1.mp3". A URL ending in "/" yields an
			// empty name, which the next check turns into "file.bin".
			if (slashIndex >= 0) {
				filename = url.toString().substring(slashIndex+1);
			}
			if (filename.equals("")) {
				filename = "file.bin";
			}

			int partialSize = contentLength / 1024;
			// file name and size in KB
			msg = Message.obtain(parentActivity.activityHandler,
					Audio_Downloader.MESSAGE_DOWNLOAD_STARTED, partialSize, 0, filename);
			parentActivity.activityHandler.sendMessage(msg);
			// Download and save

			BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/" + filename);
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos,
					DOWNLOAD_BUFFER_SIZE);
			byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
			int len;
			int currentSize = 0;

			// The interrupt flag is checked before each read, so cancellation takes effect at the
			// next chunk boundary. read returns -1 at the end of the stream, which ends the loop.
			while (!isInterrupted()
					&& (len = is.read(buffer, 0, buffer.length)) >= 0) {
				bos.write(buffer, 0, len);
				currentSize += len;
				// Progress is cumulative, not per chunk. After three full 4096-byte reads,
				// currentSize is 12288, so 12 KB is sent.
				partialSize = currentSize / 1024;
				// progress in KB
				msg = Message.obtain(parentActivity.activityHandler,
						Audio_Downloader.MESSAGE_UPDATE_PROGRESS_BAR, partialSize, 0);
				parentActivity.activityHandler.sendMessage(msg);
			}

			bos.close();
			fos.close();
			is.close();
			try {
				filepath = Environment.getExternalStorageDirectory() + "/"
						+ filename;
			}
			catch (Exception e){
				Log.d("Exception",e.getMessage());
			}

			// Interruption during the loop lands here, so a cancelled download is removed and no
			// completion message is sent.
			if (isInterrupted()) {
				// Delete if cancelled
				file.delete();
			} else {
				msg = Message.obtain(parentActivity.activityHandler,
						Audio_Downloader.MESSAGE_DOWNLOAD_COMPLETE);
				parentActivity.activityHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			msg = Message.obtain(parentActivity.activityHandler,
					Audio_Downloader.MESSAGE_ENCOUNTERED_ERROR, 0, 0,
					"Bad url ");
			parentActivity.activityHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			msg = Message.obtain(parentActivity.activityHandler,
					Audio_Downloader.MESSAGE_ENCOUNTERED_ERROR, 0, 0, "File  not found");
			parentActivity.activityHandler.sendMessage(msg);
		} catch (Exception e) {
			msg = Message.obtain(parentActivity.activityHandler,
					Audio_Downloader.MESSAGE_ENCOUNTERED_ERROR, 0, 0, "Some  error occurred");
			parentActivity.activityHandler.sendMessage(msg);
		}
	}
}
