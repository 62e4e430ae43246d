/*
 * Adapts a list of VideoInfo to rows showing the file name, a readable size and a date text,
 * reusing row views through a ViewHolder. The list is held by reference, so its owner changes it
 * in place and then calls notifyDataSetChanged.
 */
package com.pridaza.file.getvideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaza.file.R;
import com.pridaza.file.getfile.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地视频列表：文件名、大小和修改时间
 */
public class VideoAdapter extends BaseAdapter {

	private ArrayList<VideoInfo> datas;

	public VideoAdapter(ArrayList<VideoInfo> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the video's integer id as the item id.
		return datas.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no view is offered for reuse, and its text views are looked
		// up once and kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.video_file, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			holder.size = (TextView) convertView.findViewById(R.id.file_size);
			holder.time = (TextView) convertView.findViewById(R.id.file_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoInfo info = datas.get(position);
		holder.name.setText(info.name);
		// The size is stored as text, so it is parsed first, and a non-numeric value throws
		// NumberFormatException. For example, "1572864" gives log base 1024 of about 2.06, so the
		// unit is MB, and 1572864 / 1048576 = 1.5 gives "1.5 MB".
		holder.size.setText(FileUtils.getReadableFileSize(Long.parseLong(info.size)));
		holder.time.setText(info.dateString);
		return convertView;
	}

	/**
	 * 文件最后修改时间，如 2014-05-20 18:30
	 */
	public static String getFileLastModifiedTime(String filePath) {
		// The format uses the default locale and time zone. A missing file reports lastModified as
		// 0, which gives the epoch in local time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(
				new File(filePath).lastModified()));
	}

	class ViewHolder {
		TextView name;
		TextView size;
		TextView time;
	}

}
