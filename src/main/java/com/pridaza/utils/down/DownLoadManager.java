/*
 * Keeps one DownLoad task per URL so that repeated requests for the same URL share a single
 * transfer. addTask either attaches the callback to the running task, reports success at once when
 * the target file already exists, or creates, registers and starts a new task with progress on. A
 * task removes itself through remove() when it succeeds or fails.
 */
package com.pridaza.utils.down;

import com.pridaza.utils.FileManager;

import java.util.HashMap;

public class DownLoadManager {
    private static DownLoadManager downLoadManager = null;
    private HashMap<String, DownLoad> downs;

    private DownLoadManager() {
        downs = new HashMap<String, DownLoad>();
    }

    public static DownLoadManager getInstance() {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager();
        }
        return downLoadManager;
    }

    /**
     * When it starts a task, this must run on a thread with a Looper, because DownLoad.start()
     * creates its Handler there. In the file-exists branch, success is called synchronously before
     * addTask returns.
     */
    public void addTask(String urlPath, String filePath, DownLoad.DownLoadCallBack downLoadCallBack) {
        // 如果有下载任务，则直接添加回调
        if (downs.containsKey(urlPath)) {
            DownLoad downLoad = downs.get(urlPath);
            downLoad.add(downLoadCallBack);
        } else if (FileManager.getInstance().isFileExist(filePath)) {
            // 没有下载任务，但是已经有了文件内容
            downLoadCallBack.success(urlPath);
        } else {
            // 没有下载任务，则重新创建下载任务
            DownLoad downLoad = new DownLoad(urlPath, filePath, true);
            downLoad.add(downLoadCallBack);
            downs.put(urlPath, downLoad);
            downLoad.start();
        }
    }

    /**
     * @Title: isExsit
     * @Description: 当前下载任务是否存在
     * @param urlPath
     * @return
     */
    public boolean isExsit(String urlPath) {
        return downs.containsKey(urlPath);
    }

    /**
     * @Title: remove
     * @Description: 移除下载任务
     * @param urlPath
     */
    public void remove(String urlPath) {
       
        downs.remove(urlPath);
    }
    
    public void removeAll(String urlPath) {
        downs.remove(urlPath);
    }
    
    
    public DownLoad getDown(String urlPath) {
        return downs.get(urlPath);
    }
    
}
