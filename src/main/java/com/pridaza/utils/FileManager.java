/*
 * Helper methods for the local file system: create, check, size, count, delete and move files and
 * folders. It also checks a cached copy of a remote file against the size the server reports, and
 * downloads a URL to a file. Everything goes through one instance from getInstance, except
 * readInputStream, which is static. Several checks have side effects: isFileExist deletes local
 * files under 100 bytes, and isNetFileExist deletes empty ones before reporting them absent.
 */
package com.pridaza.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件管理工具类
 * 
 * 
 */

public class FileManager {
    
	/**
	 * The single instance, made on the first getInstance call and reused after that.
	 */
	private static FileManager mFileManager = null;
    
	private FileManager() {}
    
	public static FileManager getInstance() {
    	if(mFileManager == null) {
    		mFileManager = new FileManager();
    	}
    	return mFileManager;
    }
	
	/**
	 * 创建一个全路径文件
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public File creatFile(String fileName) throws IOException{
		File file = new File(fileName);
		// The return value of createNewFile is ignored, so an existing file is returned as is. It
		// throws IOException when the parent folder is missing, which is why callers create the
		// folder first.
		file.createNewFile();
		return file;
	}
	
	/**
	 * 创建一个路径所有的目录（全路径的文件夹）
	 * @param dirName
	 * @return
	 */
	public File creatDir(String dirName){
		File dir = new File(dirName);
		if(!dir.exists()) {
			// mkdirs also creates missing parent folders. Its result is not checked.
			dir.mkdirs();
		}		
		return dir;
	}
	
	/**
	 * 判断本地文件是否存在
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		if(fileName == null || fileName.equals("")){
			return false;
		} 
		File file = new File(fileName);
		if(file.exists()) {
			// Files smaller than 100 bytes are deleted and reported as absent. For example, a
			// 50-byte file returns false and is removed.
			if(file.length() < 100){
				file.delete();
			}else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断本地文件夹是否存在
	 * @param fileName
	 * @return
	 */
	public boolean isFileDirExist(String fileName) {
		if(fileName == null || fileName.equals("")){
			return false;
		} 
		File file = new File(fileName);
		// True for any existing path, whether a file or a folder.
		if(file.exists()) {
			 return true;
		}
		return false;
	}
	/**
	 * 判断网络文件本地是否存在（如头像）
	 * @param fileName
	 * @param mUrl
	 * @return
	 */
	public boolean isNetFileExist(String fileName, String mUrl) {
		if(fileName == null || fileName.equals("")){
			return false;
		} 
		// The URL must at least contain a dot before any file or network work is done.
		if(mUrl == null || !mUrl.contains(".")) {
			return false;
		}
		File file = new File(fileName);
		if(!file.exists() || !file.isFile()) {
			return false;
		}
		if(file.length() == 0) {
			file.delete();
			return false;
		}else if(getUrlFileSize(mUrl) != file.length()){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 得到url链接文件的大小
	 * @param urlPath
	 * @return
	 */
	public int getUrlFileSize(String urlPath){
		// Stays -1 when the server sends no length or the connection fails.
		int file_size = -1;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url =null;
			try {
				url = new URL(urlPath);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				// getContentLength reads the response header and gives -1 if the length is
				// unknown.
				file_size = httpURLConnection.getContentLength();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if(httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return file_size;
		
	}
	
	 /**
     * 从互联网上下载文件到本地
     * @param path
     * @param fileName
     * @param urlStr
     * @return
     */
    public boolean downloadImgFromUrl(String path, String fileName, String urlStr) {
    	boolean flag = false;
    	try {
    		// fileName is used as the full target path, and path only has its folders created. Any
    		// exception from opening, creating or writing gives false.
    		InputStream is = StreamTool.getInputStream(urlStr);
    		creatDir(path);
			File file = creatFile(fileName);
			StreamTool.writeInputStream(file, is);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return flag;
    }
    
    /**
	 * 取得文件大小
	 * @param filePath
	 * @return 文件大小，字节为单位
	 * @throws Exception
	 */
	public int getFileSizes(String filePath) throws Exception {
		File mFile = new File(filePath);
		int size = 0;
		if (mFile.exists()) {
			size = (int) mFile.length();
		}
		return size;
	}
	
	/**
	 * 取得文件夹大小
	 * @param dir
	 * @return 文件夹大小，字节为单位
	 * @throws Exception
	 */
	public long getFileSize(File dir) throws Exception {
		long size = 0;
		File flist[] = dir.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				// Folders are walked recursively, so the total is the sum of all file lengths
				// below dir.
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}
	
	/**
	 * 转换文件大小
	 * @param fileS
	 * @return
	 */
	public String formatFileSize(long fileS) {
		// The thresholds are powers of 1024. For example, 1536 becomes 1.5 and is shown as
		// "1.50K", and 500 is shown as "500.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = "0";
		} else if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	
	/**取文件夹中文件个数*/
	public long getlist(File dir) {
		File flist[] = dir.listFiles();
		long size = flist.length;
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()){
				// Each subfolder is replaced by its own count, with the -1 removing the folder
				// entry itself. For example, 2 files plus a folder of 3 files gives 3 + 3 - 1 = 5.
				size = size + getlist(flist[i]) - 1;					
			}
		}
		return size;
	}
	
	/**删除文件夹下所有文件，包括自己*/
	public void deleteFile(String dir) {
		//判断文件夹是否存在
		File file = new File(dir);
		if (file.exists()&&file.isDirectory()) {
			//列出文件夹下所有文件
			File[] allFile = new File(dir).listFiles();

			// Children go first, since File.delete only removes empty folders.
			for (File file2 : allFile) {
				if (file2.isFile()) {
					file2.delete();
				}else {
					deleteFile(file2.getAbsolutePath());
				}
			}

		}
		// Also runs for a plain file path, so a single file is deleted too.
		file.delete();
	}
	/**删除文件夹下所有文件,不包括自己*/
	public void deleteFileChildren(String dir) {
		//判断文件夹是否存在
		File file = new File(dir);
		if (file.exists()&&file.isDirectory()) {
			//列出文件夹下所有文件
			File[] allFile = new File(dir).listFiles();

			// Same walk as deleteFile, but the top folder itself is kept.
			for (File file2 : allFile) {
				if (file2.isFile()) {
					file2.delete();
				}
				else {
					deleteFile(file2.getAbsolutePath());
				}
			}

		}
	}
	/**删除文件*/
    public void deleteSingleFile(String path) {
        //判断文件是否存在
        File file = new File(path);
        // Folders are left alone, and only regular files are removed.
        if (file.exists()&&file.isFile()) {
        	file.delete();
        }
    }
	
	/**取一个文件夹下文件数量*/
	public int includeFile(String filePath){
		int i = 0;
		File[] allFile = new File(filePath).listFiles();
		// Counts only regular files directly inside the folder. Subfolders and their contents are
		// not counted.
		for (File file : allFile) {
			if (file.isFile()) {
				i++;
			}
		}
		return i;
	}
	
    /**
     * 修改文件路径
     * @param context
     * @param recFilePath
     * @param filePath
     * @return
     */
    public boolean changeFilePath(Context context, String recFilePath,String filePath) {
    	boolean saveFlag = false;
    	File recFile = new File(recFilePath);
    	File resultFile = new File(filePath);
    	if (recFile.exists()) {
    		// The target is created first if it is missing, then the source is moved onto it with
    		// renameTo. Each outcome shows a toast through Helper.
    		if (!resultFile.exists()) {
    			try {
					resultFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Helper.toast(context, "保存失败");
					return saveFlag;
				}
			}
    		if (recFile.renameTo(resultFile)) {//移动文件
    			Helper.toast(context, "保存成功,可以在我的作品中查看");
    			saveFlag = true;
    		} else {
    			Helper.toast(context, "保存失败");
    		}
		} else {
			Helper.toast(context, "录制的文件不存在");
		}
    	return saveFlag;
	}
    
    public boolean isHttpFile(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		url = url.toLowerCase(Locale.getDefault());

		return url.contains("http://");
	}
    
    public static byte[] readInputStream(String filePath) throws IOException{
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
		FileInputStream inputStream = new FileInputStream(filePath);
		int len = 0;
		
		// Reads the whole file into memory in blocks of 1024 bytes. Closing a
		// ByteArrayOutputStream does not clear it, so toByteArray still returns the data.
		while ((len=inputStream.read(buffer)) != -1) {
			mOutputStream.write(buffer, 0, len);
		}

		mOutputStream.close();
		inputStream.close();
		return mOutputStream.toByteArray();
		
	}

}
