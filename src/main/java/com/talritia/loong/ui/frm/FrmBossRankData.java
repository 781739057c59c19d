/*
 * Holds one boss ranking entry (rank, VIP level, name, inspire count and damage) decoded from a
 * byte array, with plain accessors.
 */
package com.talritia.loong.ui.frm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class FrmBossRankData {
	byte rank;		//* 排名
	byte VIP_level;	//* VIP等级
	String name;	//* 昵称
	int inspire;	//* 鼓舞数量
	int hurt;		//* 对boss的伤害

	/**
	 * Fields are read in fixed order: byte, byte, UTF string, int, int. If the data ends early,
	 * the IOException is ignored, so fields read so far keep their new values and the rest stay as
	 * before.
	 */
	public void load(byte[] data) {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);

		try {

			rank = dis.readByte();			//* 排名
			VIP_level = dis.readByte();			//* VIP等级
			name = dis.readUTF();	//* 昵称
			inspire = dis.readInt();	//* 鼓舞数量
			hurt = dis.readInt();		//* 对boss的伤害
		} catch (IOException e) {

		}

	}

	public byte getRank() {
		return rank;
	}
	public void setRank(byte rank) {
		this.rank = rank;
	}
	public byte getVIP_level() {
		return VIP_level;
	}
	public void setVIP_level(byte vIP_level) {
		VIP_level = vIP_level;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getInspire() {
		return inspire;
	}
	public void setInspire(int inspire) {
		this.inspire = inspire;
	}
	public int getHurt() {
		return hurt;
	}
	public void setHurt(int hurt) {
		this.hurt = hurt;
	}

}
