/*
 * Holds one open radio menu's layout so click handling can map raw slots to actions without
 * rebuilding.
 */
package com.torravan.radio.menu;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

final class RadioMenuHolder implements InventoryHolder {

  final EquipmentSlot hand;
  final int page;
  boolean hasPrev;
  boolean hasNext;
  int prevSlot = -1;
  int nextSlot = -1;
  int passwordSlot = -1;
  int clearSlot = -1;
  int hearOnlySlot = -1;
  /**
   * Maps each content slot to the frequency its button selects; slots without a button are absent.
   */
  final Map<Integer, Integer> frequencyBySlot = new HashMap<>();
  private Inventory inventory;

  RadioMenuHolder(EquipmentSlot hand, int page) {
    this.hand = hand;
    this.page = page;
  }

  void setInventory(Inventory inventory) {
    this.inventory = inventory;
  }

  @Override
  public Inventory getInventory() {
    return inventory;
  }
}
