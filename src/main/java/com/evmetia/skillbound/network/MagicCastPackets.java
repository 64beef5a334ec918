/*
 * Holds the one channel identifier on which the server receives spell cast requests; the class
 * cannot be instantiated.
 */
package com.evmetia.skillbound.network;

import net.minecraft.class_2960;

public final class MagicCastPackets {
	public static final class_2960 CAST_REQUEST = new class_2960("skillbound", "cast_request");

	private MagicCastPackets() {
	}
}
