/*
 * Declares getters for a handled screen's left and top GUI offsets.
 */
package com.evmetia.skillbound.client;

public interface HandledScreenAccessor {
	int skillbound$getGuiLeft();

	int skillbound$getGuiTop();
}
