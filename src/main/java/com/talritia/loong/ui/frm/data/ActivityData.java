package com.talritia.loong.ui.frm.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.galvoria.loong.ResolutionHelper;

import com.talritia.loong.image.ImageManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A daily activity as the server describes it; its picture comes later on request.
 */
public class ActivityData {
	private int id;

	private String title = "";

	private String desc = "";

	/** The window class the join button opens; "" when it has none. */
	private String uiClass = "";

	private boolean opened;

	private String openInfo = "";

	private String prizeInfo = "";

	/** The ImageManager key of the picture; null until it has come. */
	private String imageKey;

	/**
	 * Reads int id, string title, string desc, string uiClass, byte opened (1 open),
	 * string openInfo, string prizeInfo.
	 */
	public void load(byte[] data) {
		// Fields are read in order. On short data, the fields already read keep their new values
		// and the rest keep their old ones.
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			id = dis.readInt();
			title = dis.readUTF();
			desc = dis.readUTF();
			uiClass = dis.readUTF();
			// Any byte other than 1 reads as closed.
			opened = dis.readByte() == 1;
			openInfo = dis.readUTF();
			prizeInfo = dis.readUTF();
		} catch (IOException e) {
			Log.w("ActivityData", "short activity data", e);
		}
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getUiClass() {
		return uiClass;
	}

	public boolean isOpened() {
		return opened;
	}

	public String getOpenInfo() {
		return openInfo;
	}

	public String getPrizeInfo() {
		return prizeInfo;
	}

	/**
	 * Registers the picture (PNG or JPEG bytes, design size) with ImageManager under key, scaled
	 * to the view like the game's own pictures. Data that is no picture changes nothing.
	 */
	public void updateImgData(byte[] data, String key) {
		// data must not be null. Bytes that do not decode give null and are rejected just below.
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (b == null) {
			Log.w("ActivityData", "no picture for " + key);
			return;
		}
		float s = ResolutionHelper.sharedResolutionHelper().getScale();
		// The max(1, ...) keeps each side at least one pixel, since createScaledBitmap rejects a
		// zero size. Example: 300x200 at scale 0.5 gives 150x100.
		b = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * s)), Math.max(1, (int) (b.getHeight() * s)), true);
		ImageManager.addImage(key, new Image(b));
		// Set only after the image is registered, so getImage stays null when decoding failed.
		imageKey = key;
	}

	/** The picture, or null before updateImgData. */
	public Image getImage() {
		return imageKey == null ? null : ImageManager.getImage(imageKey);
	}

	/** Opens the window getUiClass() names: its constructor builds and shows it. */
	public void open() {
		try {
			// An empty or unknown uiClass, or a class without a public no-argument constructor, is
			// only logged and nothing opens.
			Class.forName(uiClass).newInstance();
		} catch (Exception e) {
			Log.e("ActivityData", "cannot open " + uiClass, e);
		}
	}
}
