package com.talritia.loong.gamefunction;

import com.galvoria.loong.common.CommonData;
import com.galvoria.loong.item.Fate;

import java.util.ArrayList;
import java.util.List;

/**
 * 弟子袋: the fates the player carries, as the bag shows them. The cents shop refreshes it after
 * an exchange has put a new fate into the player's bag.
 */
public class HuntFateBag {

	/**
	 * One shared bag for the whole game.
	 */
	public static HuntFateBag instance = new HuntFateBag();

	/** The bag's contents as last read from the player. */
	public List<Fate> fates = new ArrayList<Fate>();

	/**
	 * Re-reads the player's bag, so a fate added by the server shows on the next draw.
	 */
	public void refresh() {
		// The list is a copy of the player's bag, holding the same Fate objects; later changes
		// show only after another refresh.
		fates.clear();
		fates.addAll(CommonData.player.fateInBag);
	}
}
