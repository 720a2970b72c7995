/*
 * Appends text to files in a cache folder and offers small file helpers. getInstance must run
 * first: it records the Context and calls MakeFile, which sets the shared cacheDir to a folder on
 * external storage when mounted, otherwise to the app's internal cache, and creates it.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtils {
	private static FileUtils mInstance = null;
	private static Context mcontext = null;

	// 缓存目录
	private static File cacheDir;

	private FileUtils(Context context) {
		mcontext = context;
	}

	/**
	 * Each call replaces the Context and re-runs MakeFile, so cacheDir follows the current mount
	 * state.
	 */
	public static FileUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FileUtils(context);
		} else {
			mInstance.mcontext = context;
		}
		MakeFile();
		return mInstance;
	}

	// 创建缓存文件夹
	private static void MakeFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					Constants.dirname);
		} else {
			cacheDir = mcontext.getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

	}
	
	
	/**
	 * Appends to filename plus .txt in cacheDir, creating the file first. Errors are printed, not
	 * thrown, so the caller cannot tell whether the write happened.
	 */
	public  void writefile(String filename,String content){
		File saveFile = new File(cacheDir, filename+".txt");
		if(!saveFile.exists()){
			try {
				saveFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		BufferedWriter fileWriter = null;
		
		try {
			fileWriter = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(saveFile,true)));
			fileWriter.write(content);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fileWriter!=null){
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	} 
	
	
	/**
	 * Starts with a comma and ends with a newline so it can follow other text on one line.
	 */
	public String getcharsequence(){
		return "," + Constants.deviceInfo +"网络类型" + " : " + NetworkUtil.getCurrentNetworkType(mcontext) + ",运营商" + " : " + NetworkUtil.getProvider(mcontext) + "\n";
	}
	
	
	/**
	 * Returns the path unchanged if it exists, otherwise the string "0".
	 */
	public static String IsExist(String path) {
		File mfile = new File(path);

		if (!mfile.exists()) {
			return "0";
		}
		return path;
	}


	/**
	 * Deletes only a regular file; a directory or a missing path returns false.
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * 删除文件或者目录及其下面的所有文件
	 *
	 * @param file
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				// Children are deleted first because a directory must be empty before delete
				// succeeds; a null from listFiles counts as no children.
				for (int i = 0; files != null && i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}






}
