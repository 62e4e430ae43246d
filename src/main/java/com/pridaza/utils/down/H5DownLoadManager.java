/*
 * Keeps one H5DownLoad task per URL in a static map so that repeated requests share one transfer.
 * A public static isDown flag makes addTask ignore every request while it is true. The map is
 * created inside getInstance(), which is the only way to get an instance.
 */
package com.pridaza.utils.down;

import com.pridaza.utils.FileManager;

import java.util.HashMap;

public class H5DownLoadManager {
    private static H5DownLoadManager downLoadManager = null;
    private static HashMap<String, H5DownLoad> downs;
    // 是否正在下载
    public static boolean isDown = false;
    private H5DownLoadManager() {
    }

    public static H5DownLoadManager getInstance() {
        if (downLoadManager == null) {
            downLoadManager = new H5DownLoadManager();
            downs = new HashMap<String, H5DownLoad>();
        }
        return downLoadManager;
    }

    /**
     * While isDown is true, the callback is dropped without being called. The existence check is
     * made on filePath, the bundle's base directory, so if FileManager reports it as present,
     * success is reported at once.
     */
    public void addTask(String urlPath, String filePath, H5DownLoad.H5DownLoadCallBack downLoadCallBack) {
        if(!isDown){
            // 如果有下载任务，则直接添加回调
            if (downs.containsKey(urlPath)) {
                H5DownLoad downLoad = downs.get(urlPath);
                downLoad.add(downLoadCallBack);
            } else if (FileManager.getInstance().isFileExist(filePath)) {
                // 没有下载任务，但是已经有了文件内容
                downLoadCallBack.success(urlPath);
            } else {
                // 没有下载任务，则重新创建下载任务
                H5DownLoad downLoad = new H5DownLoad(urlPath, filePath, true);
                downLoad.add(downLoadCallBack);
                downs.put(urlPath, downLoad);
                downLoad.start();
            }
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
    public H5DownLoad getDown(String urlPath){
        // Returns null both for a null URL and for a URL with no task.
        return (urlPath!=null&&downs.containsKey(urlPath))?downs.get(urlPath):null;
    }
}
