/*
 * Reads and writes whole text files in the app's private storage, printing the stack trace instead
 * of throwing when an exception occurs.
 */
package com.solnezo.MobelWlan;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class FileUtil {
	public static String readFile(String fileName, Context context) {
		try {
			FileInputStream fis = context.openFileInput(fileName);    //获得FileInputStream 
			byte[] buffer = new byte[1024];       //定义byte数组,用做缓冲    
			int byteCount=0;   
			StringBuilder sb = new StringBuilder("");
			// read returns -1 at end of stream, so the loop stops there, and each chunk is decoded
			// with the platform default charset.
			while((byteCount=fis.read(buffer))>0) {   //开始读取数据         
			    sb.append(new String(buffer, 0, byteCount));
				
			}      
			fis.close();       //关闭文件输入流  
			String str = sb.toString();
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means the file was missing or unreadable; an empty file returns "" from the try
		// block instead.
		return null;
	}
	public static void writeFile(String content, String file,Context context){
		try {
			// MODE_PRIVATE truncates an existing file, so each write replaces the whole content,
			// and writing "" empties it.
			FileOutputStream fos = context.openFileOutput(file, Context.MODE_PRIVATE);// 获得FileOutputStream 
			PrintStream printStream=new PrintStream(fos);
			printStream.print(content);
			printStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}  
	}
}
