/*
 * Maps file extensions to icon image names and pulls an uploaded file out of a Struts form.
 * getFileExt isolates the text from the last dot, and both isFileType and getFileIco drop that dot
 * and lower-case the rest before looking it up in the static table, so matching ignores case.
 * getFormFile reads a named property from a dynamic form and keeps it only if it is an upload.
 */
package com.briroro.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class FileUtils {
	/**
	 * Keys are lower-case extensions without the dot. Several extensions share one icon; for
	 * example, "jpg" and "jpeg" both map to "jpg.gif", and "swf" and "flv" both map to "fla.gif".
	 */
	private static Map<String,String> imageMap = new HashMap<String,String>();
	static{
		imageMap.put("avi", "avi.gif");
		imageMap.put("bmp", "bmp.gif");
		imageMap.put("cs", "cs.gif");
		imageMap.put("doc", "doc.gif");
		imageMap.put("swf", "fla.gif");
		imageMap.put("flv", "fla.gif");
		imageMap.put("gif", "gif.gif");
		imageMap.put("html", "html.gif");
		imageMap.put("htm", "htm.gif");
		imageMap.put("jpg", "jpg.gif");
		imageMap.put("jpeg", "jpg.gif");
		imageMap.put("js", "js.gif");
		imageMap.put("mdb", "mdb.gif");
		imageMap.put("mp3", "mp3.gif");
		imageMap.put("wma", "mp3.gif");
		imageMap.put("pdf", "pdf.gif");
		imageMap.put("ppt", "ppt.gif");
		imageMap.put("rar", "rar.gif");
		imageMap.put("txt", "txt.gif");
		imageMap.put("text", "txt.gif");	
		imageMap.put("vsd", "vsd.gif");
		imageMap.put("xls", "xls.gif");
		imageMap.put("xml", "xml.gif");
		imageMap.put("zip", "zip.gif");
						
	}
	/**
	 * <b>isFileType</b>(判断文件类型)<br>
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isFileType(String fileName){
		// "report.PDF" becomes ".PDF" and then "pdf", which is a key, so the result is true. A
		// name with no dot becomes "", which is not a key, so the result is false.
		fileName = getFileExt(fileName);
		 fileName = fileName.substring(fileName.indexOf('.')+1, fileName.length());
		 if(imageMap.containsKey(fileName.toLowerCase())) return true;
		 return false;
	}
	
	
	/**
	 * Returns the text from the last dot, dot included: "a.b.PDF" gives ".PDF". A name with no dot
	 * gives "".
	 */
	public static String getFileExt(String fileName){
		// Searching backward from the string length finds the same last dot that the check
		// located.
		return fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.', fileName.length()));
	}
	
	
	public static  String getFileIco(String fileName){
		// Same extension lookup as isFileType, but returns the icon name, or null for an unknown
		// or missing extension.
		fileName = getFileExt(fileName);
		 fileName = fileName.substring(fileName.indexOf('.')+1, fileName.length());
		 if(imageMap.containsKey(fileName.toLowerCase())) return imageMap.get(fileName.toLowerCase());
		 return null;
	}
	
		
	
	/**
	 * <b>getFormFile</b>(从表单中取出上传文件)<br>
	 * 
	 * @param form
	 * @param name
	 * @return
	 */
	public static FormFile getFormFile(ActionForm form, String name){
		// Returns null unless the form is a DynaBean and the named property holds a FormFile, so
		// callers must handle null for plain forms and non-file values.
		if(!(form instanceof DynaBean)) return null;
		Object imgObj = ((DynaBean)form).get(name);
		if(!(imgObj instanceof FormFile)) return null;
		return (FormFile)imgObj;
	}
}
