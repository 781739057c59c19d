/*
 * Tests three Utilities helpers: money amounts shortened with 万 and 亿, an inclusive random range,
 * and counting an item kind across the player's stacks. Items are built by writing their fields
 * into a byte stream and handing it to GameItem.load, so no constructor beyond the default is
 * needed. CommonData.player is shared static state: the count test sets it to null first, then
 * installs its own Player.
 */
package com.galvoria.loong.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvoria.loong.common.data.Player;
import com.galvoria.loong.item.GameItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void moneyStringShortensAtTenThousandAndAHundredMillion() {
		assertEquals("9999", Utilities.getMoneyString(9999));
		// Ten thousand is the first amount shortened, shown as the number of 万.
		assertEquals("1万", Utilities.getMoneyString(10000));
		// 99999999 is still below a hundred million, so it stays in 万 with the remainder dropped:
		// 9999万, not 10000万.
		assertEquals("9999万", Utilities.getMoneyString(99999999L));
		assertEquals("1亿", Utilities.getMoneyString(100000000L));
		// A negative amount is not shortened, even past ten thousand.
		assertEquals("-50000", Utilities.getMoneyString(-50000));
	}

	@Test
	public void randomIncludesBothEnds() {
		boolean low = false;
		boolean high = false;
		// 2000 draws of a three-value range make missing either end practically impossible, so
		// both flags should be set.
		for (int i = 0; i < 2000; i++) {
			int r = Utilities.random(3, 5);
			assertTrue(r >= 3 && r <= 5);
			low |= r == 3;
			high |= r == 5;
		}
		assertTrue(low && high);
		// Equal bounds leave only that value.
		assertEquals(4, Utilities.random(4, 4));
	}

	/**
	 * Writes id, base id, name, icon, a byte, count and a trailing string, in the order the test
	 * expects GameItem.load to read them.
	 */
	private static GameItem item(int id, int baseId, int count) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bos);
		o.writeInt(id);
		o.writeInt(baseId);
		o.writeUTF("药");
		o.writeUTF("icon");
		o.writeByte(1);
		o.writeInt(count);
		o.writeUTF("");
		GameItem g = new GameItem();
		g.load(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())));
		return g;
	}

	@Test
	public void itemCountAddsTheStacksOfOneKind() throws IOException {
		// With no player the count is 0 rather than a failure.
		CommonData.player = null;
		GameItem wanted = item(0, 900, 1);
		assertEquals(0, Utilities.getGameItemCount(wanted));
		Player p = new Player();
		GameItem first = item(1, 900, 20);
		p.items.add(first);
		p.items.add(item(2, 901, 5));
		p.items.add(item(3, 900, 7));
		CommonData.player = p;
		// Stacks of base id 900 add up: 20 + 7 = 27; the stack of base 901 is left out.
		assertEquals(27, Utilities.getGameItemCount(wanted));
		// With false, findItem matches the base id and returns the first matching stack.
		assertSame(first, p.findItem(900, false));
		// With true it matches the item id instead.
		assertEquals(3, p.findItem(3, true).id);
		// No stack has base id 2, so nothing is found.
		assertNull(p.findItem(2, false));
	}
}
