package com.pridaza.file.getvideo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.pridaza.file.R;
import com.pridaza.file.dialog.SimpleProgressDialog;

import java.util.ArrayList;

/**
 * Loads external video entries from MediaStore off the UI thread, with a progress dialog shown for
 * the duration.
 */
public class VideoScanTask extends AsyncTask<Void, Void, ArrayList<VideoInfo>> {
    private Cursor cursor;
    private Context context;
    private SimpleProgressDialog dialog;
    private ArrayList<VideoInfo> videoList;

    public VideoScanTask(Context context) {
        this.context = context;
        this.dialog = new SimpleProgressDialog(context, R.style.progressTransparent);
        this.dialog.setProgressStyle(0);
        this.videoList = new ArrayList<>();
    }

    @Override
    protected ArrayList<VideoInfo> doInBackground(Void... arg0) {
        getVideoList();
        return this.videoList;
    }

    private void getVideoList() {
        String[] mediaColumns = {"_data", "_id", "title", "_size", "date_added", "mime_type"};
        // The context must be an Activity; the managed cursor's lifecycle belongs to that
        // Activity, so it is not closed here.
        this.cursor = ((Activity) this.context).managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        // An empty query result leaves the list empty.
        if (this.cursor.moveToFirst()) {
            do {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.filePath = this.cursor.getString(this.cursor.getColumnIndexOrThrow("_data"));
                videoInfo.dateString = VideoAdapter.getFileLastModifiedTime(videoInfo.filePath);
                videoInfo.mimeType = this.cursor.getString(this.cursor.getColumnIndexOrThrow("mime_type"));
                videoInfo.title = this.cursor.getString(this.cursor.getColumnIndexOrThrow("title"));
                videoInfo.size = this.cursor.getString(this.cursor.getColumnIndexOrThrow("_size"));
                videoInfo.date = this.cursor.getInt(this.cursor.getColumnIndexOrThrow("date_added"));
                // The name is the text after the last slash, e.g. "/sdcard/a/b.mp4" gives "b.mp4";
                // a path without a slash is used whole.
                videoInfo.name = videoInfo.filePath.substring(videoInfo.filePath.lastIndexOf("/") + 1);
                videoInfo.id = this.cursor.getInt(this.cursor.getColumnIndexOrThrow("_id"));
                this.videoList.add(videoInfo);
            } while (this.cursor.moveToNext());
        }
    }

    @Override
    protected void onPostExecute(ArrayList<VideoInfo> result) {
        super.onPostExecute(result);
        ((GetVideoActivity) this.context).notify(this.videoList);
        this.dialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.show();
    }
}
