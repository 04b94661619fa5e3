/*
 * Keeps in a directory listing only names that start with the lowercase letters "sd".
 */
package com.zenlabex.jp.bmc.p2jrc.storage;

import java.io.File;
import java.io.FilenameFilter;

/**
 * fileフィルター用クラス
 */
class deviceNameFilter implements FilenameFilter {
	
	public boolean accept(File filePath, String fileName){
		
		// 2文字未満の名前は対象外
		if(fileName.length() < 2){
			return false;
		}
		// The length check above keeps substring(0, 2) from throwing.
		String stxt = fileName.substring(0, 2);
		if(stxt.equals("sd")){
			return true;
		}	
		
		return false;		
	}
}
