package com.zenlanor.sdk.base;

import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.sdk.widget.HelpMenuPopupWindow;

import java.util.ArrayList;

/** A titled SDK screen whose right title image opens a help menu of getMenuTitles()/getMenuIcons(). */
public abstract class BaseHelpMenuFragmentActivity extends BaseCommonTitleFragmentActivity {

	private HelpMenuPopupWindow helpMenu;

	protected abstract ArrayList<String> getMenuTitles();

	protected abstract ArrayList<Integer> getMenuIcons();

	/** A menu row was clicked (the menu is already closed). */
	protected abstract void onMenuItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// The right title image is the help menu button, so every screen of this kind shows it
		// once its layout is set.
		setRightVisible(true);
	}

	/** Opens the help menu under the right image, built afresh so it follows the bound phone. */
	@Override
	protected void onRightClick(View v) {
		helpMenu = new HelpMenuPopupWindow(this, getMenuTitles(), getMenuIcons(), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the callback, so a row that opens another screen or dialog does
				// not leave the popup over it.
				helpMenu.dismiss();
				onMenuItemClick(parent, view, position, id);
			}
		});
		helpMenu.show(v);
	}
}
