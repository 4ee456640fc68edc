/*
 * Starts the game as a MIDP MIDlet: the first startApp fetches the Display, makes a new Dialog
 * canvas current and starts its thread, while the static instance and display fields let other
 * code reach the MIDlet and the screen.
 */
package com.db3;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Dialog;

public class DBAgameMidlet extends MIDlet
{
	public static DBAgameMidlet instance;
	Dialog canvas;
	public static Display display;
	public boolean bRunning;

	public DBAgameMidlet()
	{
		instance = this;
	}

	/**
	 * Returns the key itself as the value.
	 */
	public static String getProperty(String key)
	{
		return key;
	}

	protected void startApp()
	{
		// The guard keeps a startApp call that follows a pause from building a second canvas and
		// thread.
		if (!bRunning) {
			bRunning = true;
			display = Display.getDisplay(this);
			canvas = new Dialog(this);
			display.setCurrent(canvas);
			canvas.startThread();
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public void exit()
	{
		try {
			instance.destroyApp(true);
			instance.notifyDestroyed();
			instance = null;
			System.exit(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Ends the game loop, and so the MIDlet, only when platformRequest does not throw.
	 */
	public static void gotoURL() {// 跳转到URL
		try {
			instance.platformRequest("http://g.10086.cn/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentID=YOUR_CONTENT_ID");
			Dialog.running = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
