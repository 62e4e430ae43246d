/*
 * Downloads one URL into one local file on a worker thread and reports success, failure and
 * optional percent progress to registered callbacks. The worker reads in 1 KB chunks, checks the
 * downType flag set by stop() between chunks, and posts message codes to a Handler made in
 * start(). That Handler calls the callbacks on the thread that called start(). On success or
 * failure it first drops the task from DownLoadManager.
 */
package com.pridaza.utils.down;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * @ClassName: DownLoad
 * @Description: 下载任务
 * 
 */
public class DownLoad {

    // 下载地址
    private String urlPath;
    // 文件路径
    private String filePath;
    // 是否更新进度
    private boolean progressType;
    /**
     * Created in start() with the no-argument constructor, so it binds to the calling thread's
     * Looper; start() must run on a thread that has a Looper, and every callback runs there.
     */
    private Handler handler;
    // 下载类型
    private int downType;
    // 下载进度
    private int progress;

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
    public static final int FAIL = 6;

    // 下载回调
    private ArrayList<DownLoadCallBack> callBacks;

    public interface DownLoadCallBack {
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
     * @param progressType
     *            是否更新进度
     */
    public DownLoad(String urlPath, String filePath, boolean progressType) {
        this.urlPath = urlPath;
        this.filePath = filePath;
        this.progressType = progressType;
        this.callBacks = new ArrayList<DownLoadCallBack>();
    }

    public DownLoad(String urlPath, String filePath) {
        this.urlPath = urlPath;
        this.filePath = filePath;
        this.progressType = false;
        this.callBacks = new ArrayList<DownLoadCallBack>();
    }

    public void start() {
        downType = START;
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Because the task is removed before the callbacks run, a callback that calls
                // addTask for the same URL gets a new task or the existing-file shortcut, not this
                // finished one.
                switch (msg.what) {
                // 下载成功
                case SUCCESS:
                    // 删除下载任务缓存
                    DownLoadManager.getInstance().remove(urlPath);
                    for (DownLoadCallBack callBack : callBacks) {
                        callBack.success(urlPath);
                    }
                    break;
                case FAIL:
                    // 删除下载任务缓存
                    DownLoadManager.getInstance().remove(urlPath);
                    for (DownLoadCallBack callBack : callBacks) {
                        callBack.fail(urlPath);
                    }
                    break;
                // 进度条更新
                case PROGRESS:
                    for (DownLoadCallBack callBack : callBacks) {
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

        // The PROGRESS message sent above gives callbacks the current value, 0 for a new task,
        // before any data arrives.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                File file = null;
                try {
                    // 远程资源
                    URL url = new URL(urlPath);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.connect();
                    // 资源流
                    inputStream = httpURLConnection.getInputStream();

                    // 本地文件地址
                    file = new File(filePath);

                    // 创建本地文件
                    file.createNewFile();

                    // 本地文件流
                    fileOutput = new FileOutputStream(file);

                    byte[] buff = new byte[1024];
                    int len = 0;
                    int sizeTemp = 0;
                    // 资源大小
                    int size = httpURLConnection.getContentLength();
                    // 下载文件写数据流并更新进度
                    while ((len = inputStream.read(buff)) != -1) {

                        // stop() is seen only after a chunk has been read, so it takes effect on
                        // the next chunk. That chunk is dropped, the partial file deleted, and the
                        // stop reaches callbacks as a failure.
                        if (downType == STOP) {

                            // 终止下载时删除掉这个文件
                            file.delete();

                            // 发应终止的消息
                            handler.sendEmptyMessage(FAIL);

                            // 已停止，结束下载线程（流在 finally 中关闭）
                            return;

                        } else {

                            // 没有停止情况下写数据流
                            fileOutput.write(buff, 0, len);
                            if (progressType) {
                                // Percent of getContentLength: with size 20480, five 1024-byte
                                // chunks give 5120 * 100 / 20480 = 25. The 100L keeps the product
                                // in long, so totals past about 21 MB do not overflow int. A size
                                // of 0 makes the division throw, which ends in FAIL; an unknown
                                // length of -1 gives negative values.
                                sizeTemp += len;
                                // 更新下载进度
                                progress = (int) (sizeTemp * 100L / size);
                                // 发送更新下载进度指令
                                handler.sendEmptyMessage(PROGRESS);
                            }
                        }
                    }

                    handler.sendEmptyMessage(SUCCESS);

                } catch (Exception e) {
                    // 打印错误log
                    e.printStackTrace();
                    // 如果下载失败并有文件存在时，删除掉这个文件
                    if (file != null)
                        file.delete();

                    // 发送下载失败消息
                    handler.sendEmptyMessage(FAIL);
                } finally {
                    // Runs on every exit, including the early return on stop and the catch path,
                    // which has already deleted the partial file and sent FAIL; an IOException
                    // while closing is only printed.
                    try {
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

    /**
     * Stays 0 when progress is off or before the first chunk is written.
     */
    public int getProgress() {
        return progress;
    }

    public void stop() {
        downType = STOP;
    }

    public void pause() {
        downType = PAUSE;
    }

    public void add(DownLoadCallBack downLoadCallBack) {
        // A callback added after SUCCESS or FAIL has been handled is never called.
        callBacks.add(downLoadCallBack);
    }

}
