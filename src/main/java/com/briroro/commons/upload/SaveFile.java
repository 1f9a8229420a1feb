/*
 * Saves uploaded Struts files to disk and streams stored files back out. The upload overloads
 * build a relative path from a directory, either given or read from the DEFAULT_UPLOAD_DIR system
 * parameter, plus either a random UUID with the original extension or the original base name. They
 * then write the file to serverPath joined with that path through the two-argument copy.
 */
package com.briroro.commons.upload;

import com.briroro.sysbase.pojos.SysParameterData;
import com.briroro.sysbase.service.SysParameterDataService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;

import org.apache.struts.upload.FormFile;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 该类对上传的文件进行处理（下载，保存）
 */
public class SaveFile {

	/** 把指定路径的文件写到输出流 */
	public static void downloadFile(String path, ServletOutputStream out) throws Exception {
		// Copies one byte per read and write; only the input is closed here, and the output stream
		// stays open for the caller.
		FileInputStream in = new FileInputStream(path);
		try {
			int byteRead;
			while ((byteRead = in.read()) != -1) {
				out.write(byteRead);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 
	 * @param file
	 *            表单传递过来的文件
	 * @param serverPath
	 *            工程所在路径
	 * @param uploadDir
	 *            上传文件夹路径，比如：/uploadFiles/
	 * @param isUUIDFileName
	 *            是否以UUID作为文件名字
	 * @return 返回上传文件夹路径加文件名
	 * @throws Exception
	 */
	public static String saveUploadFile(FormFile file, String serverPath, String uploadDir, boolean isUUIDFileName)
			throws Exception {
		if (isUUIDFileName) {
			String uuid = UUID.randomUUID().toString();
			// For example, uploadDir "/uploadFiles/" and "C:\docs\a.pdf" give "/uploadFiles/"
			// followed by the UUID and ".pdf"; the returned value leaves out serverPath.
			uploadDir = uploadDir + uuid + SaveFile.getFileExt(baseName(file.getFileName()));
		} else {
			uploadDir = uploadDir + baseName(file.getFileName());
		}
		SaveFile.saveUploadFile(file, serverPath + uploadDir);
		return uploadDir;
	}

	/** 上传目录取自参数 DEFAULT_UPLOAD_DIR */
	public static String saveUploadFile(FormFile file, String serverPath, boolean isUUIDFileName, ServletContext servletContext)
			throws Exception {
		WebApplicationContext webAppCtx = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		// Needs a root web application context holding a bean named sysParameterDataService, or
		// these lookups throw.
		SysParameterDataService sysParameterDataService = (SysParameterDataService) webAppCtx.getBean("sysParameterDataService");
		SysParameterData sysParameterData = sysParameterDataService.findUniqueBy("code", "DEFAULT_UPLOAD_DIR");
		String dirPath = sysParameterData.getValue();
		if (isUUIDFileName) {
			String uuid = UUID.randomUUID().toString();
			dirPath = dirPath + uuid + SaveFile.getFileExt(baseName(file.getFileName()));
		} else {
			dirPath = dirPath + baseName(file.getFileName());
		}
		SaveFile.saveUploadFile(file, serverPath + dirPath);
		return dirPath;
	}
	
	public static String saveUploadFile(FormFile file, String serverPath, boolean isUUIDFileName, ServletContext servletContext,boolean isReurnAllpath)
	throws Exception {
		WebApplicationContext webAppCtx = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		SysParameterDataService sysParameterDataService = (SysParameterDataService) webAppCtx.getBean("sysParameterDataService");
		SysParameterData sysParameterData = sysParameterDataService.findUniqueBy("code", "DEFAULT_UPLOAD_DIR");
		String dirPath = sysParameterData.getValue();
		if (isUUIDFileName) {
			String uuid = UUID.randomUUID().toString();
			dirPath = dirPath + uuid + SaveFile.getFileExt(baseName(file.getFileName()));
		} else {
			dirPath = dirPath + baseName(file.getFileName());
		}
		SaveFile.saveUploadFile(file, serverPath + dirPath);
		// Otherwise the same as the previous variant; this flag only decides whether the returned
		// path includes serverPath.
		if(isReurnAllpath){
			return serverPath + dirPath;	
		}
		
		return dirPath;
	}

	public static void saveUploadFile(FormFile file, String filePath) throws Exception {
		InputStream in = file.getInputStream();
		OutputStream out = null;
		try {
			out = new FileOutputStream(filePath);
			// Copies in 8192-byte chunks, writing only the count actually read.
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = in.read(buffer, 0, 8192)) != -1)
				out.write(buffer, 0, bytesRead);
		} finally {
			// out is null only when the FileOutputStream constructor failed, and only then is its
			// close skipped.
			if (out != null)
				out.close();
			in.close();
		}
	}

	/**
	 * Returns the text from the last dot onward, so "a.tar.gz" gives ".gz" and "README" gives the
	 * empty string.
	 */
	public static String getFileExt(String fileName) {
		// 没有扩展名时返回空串
		return fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length());
	}

	private static String baseName(String fileName) {
		// Keeps the text after the last slash or backslash, so "dir/sub\a.txt" becomes "a.txt",
		// and a name ending in a separator becomes empty.
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		// A bare "." or ".." would name a directory rather than a file, so it is rejected.
		if (name.equals(".") || name.equals("..")) {
			throw new IllegalArgumentException("Invalid file name: " + fileName);
		}
		return name;
	}

}
