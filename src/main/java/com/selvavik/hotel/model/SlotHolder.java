/*
 * Container of eight independent string slots, each read and written through its own final getter
 * and setter. It extends no model base class, and because the class is final it cannot be
 * subclassed.
 */
package com.selvavik.hotel.model;

public final class SlotHolder {
	
	/**
	 * All slots start null and are never validated or linked; setting one leaves the others
	 * unchanged.
	 */
	private String slot1;
	private String slot2;
	private String slot3;
	private String slot4;
	private String slot5;
	private String slot6;
	private String slot7;
	private String slot8;

	public final String getSlot1() {
		return slot1;
	}

	public final void setSlot1(String slot1) {
		this.slot1 = slot1;
	}

	public final String getSlot2() {
		return slot2;
	}

	public final void setSlot2(String slot2) {
		this.slot2 = slot2;
	}

	public final String getSlot3() {
		return slot3;
	}

	public final void setSlot3(String slot3) {
		this.slot3 = slot3;
	}

	public final String getSlot4() {
		return slot4;
	}

	public final void setSlot4(String slot4) {
		this.slot4 = slot4;
	}

	public final String getSlot5() {
		return slot5;
	}

	public final void setSlot5(String slot5) {
		this.slot5 = slot5;
	}

	public final String getSlot6() {
		return slot6;
	}

	public final void setSlot6(String slot6) {
		this.slot6 = slot6;
	}

	public final String getSlot7() {
		return slot7;
	}

	public final void setSlot7(String slot7) {
		this.slot7 = slot7;
	}

	public final String getSlot8() {
		return slot8;
	}

	public final void setSlot8(String slot8) {
		this.slot8 = slot8;
	}

}
