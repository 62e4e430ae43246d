/*
 * Lists local videos and returns the chosen one as a file Uri in the result Intent, the same way a
 * system chooser does. onCreate binds an adapter to the datas list and starts a VideoScanTask.
 * notify takes the scan results, replaces the list contents, refreshes the view and shows a toast
 * when nothing was found.
 */
package com.pridaza.file.getvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pridaza.file.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择本地视频。与系统选择器一样，以文件Uri作为结果返回
 */
public class GetVideoActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * The adapter shares this list by reference, so it must be changed in place and never
	 * reassigned, or the view would stop tracking it.
	 */
	private ArrayList<VideoInfo> datas = new ArrayList<VideoInfo>();
	private VideoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooser);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(android.R.id.list);
		adapter = new VideoAdapter(datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new VideoScanTask(this).execute();
	}

	/**
	 * 扫描结束，显示找到的视频
	 */
	public void notify(ArrayList<VideoInfo> list) {
		datas.clear();
		datas.addAll(list);
		adapter.notifyDataSetChanged();
		if (datas.isEmpty()) {
			Toast.makeText(this, R.string.empty_directory, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position indexes datas directly, which works because the list view shows this same list.
		data.setData(Uri.fromFile(new File(datas.get(position).filePath)));
		setResult(RESULT_OK, data);
		finish();
	}

}
