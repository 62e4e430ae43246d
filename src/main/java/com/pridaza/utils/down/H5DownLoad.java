/*
 * Downloads one URL as a packed bundle into memory, then splits it into several files under a base
 * directory. The worker thread reads the whole response into a byte array, posts a percent
 * PROGRESS message per 1 KB chunk and checks the downType flag set by stop(). It then parses a
 * JSON header between begin and end markers at the start of the data; the header's datainfo list
 * gives each entry's name and size. The entries are written from the tail of the array in list
 * order. A Handler made in start() turns message codes into callback calls and removes the task
 * from H5DownLoadManager on success or failure.
 */
package com.pridaza.utils.down;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pridaza.utils.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5DownLoad  {

    // 下载地址
    private String urlPath;
    // 文件路径
    private String filePath;

    /**
     * Created in start() on the calling thread's Looper, so every callback runs on that thread.
     */
    private Handler handler;
    // 下载类型
    private int downType;
    // 下载进度
    private int progress;

    // 文件总大小
    private int size = 0;

    /**
     * One datainfo entry from the bundle header; size is the entry's byte count in the packed
     * data.
     */
    public class FileDesc {
        public String fileName;
        public int size;
        public String type;

    }

    // 开始下载
    private static final int START = 1;
    // 暂停下载
    private static final int PAUSE = 2;
    // 终止下载
    private static final int STOP = 3;
    // 下载成功
    private static final int SUCCESS = 4;
    // 下载更新
    private static final int PROGRESS = 5;
    // 下载失败
    private static final int FAIL = 6;

    // 下载回调
    private ArrayList<H5DownLoadCallBack> callBacks;

    public interface H5DownLoadCallBack {
        // 下载成功回调
        public void success(String urlPath);

        // 下载失败回调
        public void fail(String urlPath);

        // 下载进度更新回调
        public void progress(String urlPath, int progress);
    }

    /**
     * 
     * @param urlPath
     *            远程文件地址
     * @param filePath
     *            文件本地存放地址
     */
    public H5DownLoad(String urlPath, String filePath, boolean progressType) {
        this.urlPath = urlPath;
        this.filePath = filePath;
        this.callBacks = new ArrayList<H5DownLoadCallBack>();
    }

    public H5DownLoad(String urlPath, String filePath) {
        this.urlPath = urlPath;
        this.filePath = filePath;
        this.callBacks = new ArrayList<H5DownLoadCallBack>();
    }

    public void start() {
        downType = START;
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // SUCCESS and FAIL remove the task from H5DownLoadManager before notifying, so a
                // callback that requests the same URL again does not attach to this finished task.
                switch (msg.what) {
                // 下载成功
                case SUCCESS:
                    // 删除下载任务缓存
                    H5DownLoadManager.getInstance().remove(urlPath);
                    for (H5DownLoadCallBack callBack : callBacks) {
                        callBack.success(urlPath);
                    }
                    break;
                case FAIL:
                    // 删除下载任务缓存
                    H5DownLoadManager.getInstance().remove(urlPath);
                    for (H5DownLoadCallBack callBack : callBacks) {
                        callBack.fail(urlPath);
                    }
                    break;
                // 进度条更新
                case PROGRESS:
                    for (H5DownLoadCallBack callBack : callBacks) {
                        callBack.progress(urlPath, progress);
                    }
                    break;
                default:
                    break;
                }
            }

        };
        // 更新进度
        handler.sendEmptyMessage(PROGRESS);

        // The PROGRESS message sent above reports the current value, 0 for a new task; all
        // network, parsing and file work runs on this new thread.
        new Thread(new Runnable() {

            @TargetApi(9)
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                OutputStream fileOutput = null;
                InputStream inputStream = null;
                // The whole response is buffered here, because the header must be parsed and the
                // file offsets are counted back from the total length.
                ByteArrayOutputStream out = null;
                try {
                    // 远程资源
                    URL url = new URL(urlPath);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.connect();
                    // 资源流
                    inputStream = httpURLConnection.getInputStream();
                    out = new ByteArrayOutputStream();

                    byte[] buff = new byte[1024];
                    int len = 0;
                    int sizeTemp = 0;
                    // 资源大小
                    size = httpURLConnection.getContentLength();
                    // 下载文件写数据流
                    while ((len = inputStream.read(buff)) != -1) {
                       
                        // stop() is noticed only after a chunk is read. The chunk is dropped,
                        // FileManager is asked to delete filePath, and the stop reaches callbacks
                        // as a failure.
                        if (downType == STOP) {

                            FileManager.getInstance().deleteFile(filePath);

                            // 发应终止的消息
                            handler.sendEmptyMessage(FAIL);

                            // 已停止，结束下载线程（流在 finally 中关闭）
                            return;

                        } else {
                            // 没有停止情况下写数据流
                            out.write(buff, 0, len);
                            sizeTemp += len;
                            // Percent of content length, e.g. 3072 of 12288 bytes gives 25. size
                            // is the field; -1 or 0 behaves as in DownLoad.
                            progress = (int) (sizeTemp * 100L / size);
                            handler.sendEmptyMessage(PROGRESS);
                            Log.i("h5_progress", progress + "");
                        }
                    }

                    // 数据头部包含 IHIMEEDATABEGIN 与 IHIMEEDATAEND 之间的文件描述 JSON
                    byte[] byteArr = out.toByteArray();
                    // Only the first 10240 bytes are searched, and copyOfRange pads with zero
                    // bytes when the payload is shorter. The JSON runs from the begin marker's
                    // length to the end marker, so the begin marker must open the data. A missing
                    // end marker gives indexOf -1, substring throws, and the task ends in FAIL.
                    String newStr = new String(Arrays.copyOfRange(byteArr, 0, 10240));
                    System.out.println(newStr.indexOf("IHIMEEDATABEGIN"));
                    System.out.println(newStr.indexOf("IHIMEEDATAEND"));
                    String jsonStr = newStr.substring("IHIMEEDATABEGIN".length(),
                            newStr.indexOf("IHIMEEDATAEND"));

                    JSONObject job = new JSONObject(jsonStr);
                    JSONArray jsonArray = job.getJSONArray("datainfo");
                    ArrayList<FileDesc> fileDescs = new ArrayList<FileDesc>();
                    // 有效内容长度
                    int yxsize = 0;
                    // yxsize sums the declared sizes of all entries; an entry without a size
                    // counts as 0 through optInt.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        FileDesc fd = new FileDesc();
                        fd.fileName = temp.optString("filename");
                        fd.size = temp.optInt("size");
                        yxsize += fd.size;
                        fd.type = temp.optString("type");
                        fileDescs.add(fd);
                    }
                    // 当前写入数据流的位置
                    int position = byteArr.length - yxsize;
                    // Entries are taken from the end of the payload. With 50000 bytes and entries
                    // of 20000 and 10000, position starts at 20000; the first entry gets bytes
                    // 20000 to 40000 and the second 40000 to 50000. If the sizes exceed the
                    // payload, position is negative, copyOfRange throws, and the task ends in
                    // FAIL.
                    Log.i("H5DownLoad", "文件总大小=" + size);
                    Log.i("H5DownLoad", "有效位置=" + position);
                    for (FileDesc fileDesc : fileDescs) {
                        // 本地文件地址
                        File file = resolveEntry(filePath, fileDesc.fileName);
                        System.out.println(file.getAbsolutePath());
                        // 如果文件地址不存在,创建
                        file.getParentFile().mkdirs();

                        // 创建本地文件
                        file.createNewFile();

                        // 本地文件流
                        fileOutput = new FileOutputStream(file);

                        Log.i("H5DownLoad", "文件-" + fileDesc.fileName + "=" + position + "~"
                                + (position + fileDesc.size));
                        // Exactly fileDesc.size bytes are written from position. Each stream is
                        // closed right away, so only a stream whose write threw can still be open,
                        // and finally closes it.
                        fileOutput.write(Arrays.copyOfRange(byteArr, position, position + fileDesc.size));
                        fileOutput.close();
                        position = position + fileDesc.size;
                    }
                    // Sent only after every entry is written; any exception from parsing, an entry
                    // name outside the base or writing skips this and sends FAIL from the catch.
                    handler.sendEmptyMessage(SUCCESS);
                } catch (Exception e) {
                    // 打印错误log
                    e.printStackTrace();

                    // 发送下载失败消息
                    handler.sendEmptyMessage(FAIL);
                } finally {
                    try {
                        if (out != null) {
                            // 清空文件流
                            out.flush();

                            // 关闭文件流
                            out.close();
                        }
                        if (fileOutput != null) {
                            // 清空文件流
                            fileOutput.flush();

                            // 关闭文件流
                            fileOutput.close();
                        }
                        if (inputStream != null)
                            // 关闭远程资源流
                            inputStream.close();

                        if (httpURLConnection != null)
                            // 释放远程资源
                            httpURLConnection.disconnect();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    public int getProgress() {
        return progress;
    }

    public void stop() {
        downType = STOP;
    }

    public void pause() {
        downType = PAUSE;
    }

    public void add(H5DownLoadCallBack downLoadCallBack) {
        callBacks.add(downLoadCallBack);
    }

    /**
     * Builds baseDir/name and throws an IOException unless its canonical path lies inside
     * baseDir's canonical path; a name of ../x resolves beside the base, so it is refused and the
     * task ends in FAIL. The added trailing separator stops a sibling such as /data/ab from
     * passing the prefix test for /data/a.
     */
    private static File resolveEntry(String baseDir, String name) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        File file = new File(baseDir + File.separator + name);
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Entry outside target directory: " + name);
        }
        return file;
    }


}
