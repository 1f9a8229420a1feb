/*
 * Generates random verification codes and writes them as a small PNG straight into an HTTP
 * response. The random helpers draw characters uniformly from a fixed alphabet using SecureRandom.
 * ImageCodeFlush paints the code in bold over a filled background, using the width, height,
 * colours and font size held in fields. It then crosses the code with horizontal lines in the
 * background colour. Each setting can be changed through setters and applies from the next drawing
 * call.
 */
package com.briroro.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import javax.swing.ImageIcon;

public class ImageCode {
	private int width = 60;
	private int height = 24;
	/**
	 * Computed once from the default height, giving 22. A later setHeight does not change it, so
	 * callers who resize should also call setFontSize.
	 */
	private int fontSize = height -2;
	private Color bgColor = new Color(243,243,243);
	private Color fontColor = Color.red;
	
	/**
	 * <b>randomUnCode</b>(产生随机字符)<br>
	 * @param len
	 * @return
	 */
	public String randomUnCode(int len){
		String BCODE = "0123456789abcdefghijklmnopqrstuvwxyz";
		return random(len,BCODE);
	}
		
	/**
	 * <b>randomEnCode</b>(产生随机字母)<br>
	 * @param len
	 * @return
	 */
	public String randomEnCode(int len){
		String BCODE = "abcdefghijklmnopqrstuvwxyz";
		return random(len,BCODE);
	}
	/**
	 * <b>randomCode</b>(产生随机数字)<br>
	 * @param len
	 * @return
	 */	
	public String randomCode(int len){
		String BCODE = "0123456789";
		return random(len,BCODE);
	}
	/**
	 * <b>random</b>根据出示字符 产生 新的随机字符<br>
	 * @param len
	 * @param BCODE
	 * @return
	 */
	private String random(int len, String BCODE){
		// The do-while appends before testing, so a len of 0 or less still yields one character.
		// Otherwise the code has exactly len characters; for example, len 4 gives four characters
		// each chosen from the alphabet. An empty alphabet makes nextInt throw
		// IllegalArgumentException.
		Random random = new SecureRandom();
		String code = "";
		int num;
			do{
				num  = random.nextInt(BCODE.length());
				code = code + BCODE.charAt(num);
			}while(code.length() < len);
		return code;
	}
	
	/**
	 * <b>ImageCodeFlush</b>(根据输入code刷新图片)<br>
	 * @param code
	 */
	public void ImageCodeFlush(String code , HttpServletResponse response){
		// Each call builds a fresh image at the current size. The ImageIcon only wraps it to
		// supply an image observer for the drawImage calls.
		BufferedImage image = new BufferedImage(width, height,BufferedImage.TYPE_4BYTE_ABGR);
		ImageIcon icon = new ImageIcon();
		 icon.setImage(image);
		 Graphics g = image.getGraphics();
		 g.drawImage(icon.getImage(),0,0,width,height,icon.getImageObserver());  
		 // Rewrites every pixel's alpha byte to alpha+1, which is 101, while keeping its colour
		 // bits.
		 int alpha = 100;      
	     for (int y = image.getMinY(); y < image.getHeight(); y++)
	     {
	         for (int x = image.getMinX(); x < image.getWidth(); x++)
	         {
	             int rgb = image.getRGB(x, y);
	             rgb = ((alpha + 1) << 24) | (rgb & 0x00ffffff);
	             image.setRGB(x, y, rgb);
	         }
	     } 
	     g.drawImage(image,0,0,icon.getImageObserver());  
		 g.setColor(bgColor);
		 // The fill covers the whole canvas, so the code is drawn on a solid background colour.
		 g.fillRect(0, 0, width, height);
		 g.setColor(fontColor);
		 g.setFont(new Font(null, Font.BOLD, fontSize));
		 // The text starts 5 pixels from the left with its baseline at fontSize-1, which is 21
		 // with the defaults.
		 g.drawString(code, 5, fontSize-1);
		g.setColor(bgColor);
		// Lines every 3 pixels from y=3 to y=21 are drawn in the background colour, cutting
		// through the glyphs. The rows are fixed and do not follow a changed height.
		g.drawLine(0,3,width,3);
		g.drawLine(0,6,width,6);
		g.drawLine(0,9,width,9);
		g.drawLine(0,12,width,12);
		g.drawLine(0,15,width,15);
		g.drawLine(0,18,width,18);
		g.drawLine(0,21,width,21);
		 g.drawImage(image,0,0,icon.getImageObserver());  
		 image.flush();
		try {
			// The response stream is closed after the PNG is written. An IOException only prints
			// its message, so the client may get a partial or empty image.
			OutputStream os = response.getOutputStream();
			ImageIO.write(image,"png",os);
			os.flush();
			os.close();
			os = null;
			response.flushBuffer();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}	 
	}
	

	public void setBgColor(String value){
		// The first character is skipped and the rest is read as hex, so "#ff0000" gives 0xFF0000,
		// pure red. A non-hex remainder throws NumberFormatException.
		Color color  = new Color(Integer.parseInt(value.substring(1),16));
		setBgColor(color);
	}
	

	public void setFontColor(String value){
		// Parsed the same way as setBgColor: the first character is dropped and the rest is read
		// as a hex RGB value.
		Color color  = new Color(Integer.parseInt(value.substring(1),16));
		setFontColor(color);
	}
	
	public static void main(String args[]){

	}
	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	
	public Color getBgColor() {
		return bgColor;
	}
	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	
	public Color getFontColor() {
		return fontColor;
	}
	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}

}
