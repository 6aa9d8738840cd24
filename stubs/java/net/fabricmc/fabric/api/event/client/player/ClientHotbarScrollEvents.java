// Stand-in for Fabric's hotbar scroll event: any listener answering false cancels the slot change.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.entity.player.Inventory;

public final class ClientHotbarScrollEvents {
    public static final Event<Allow> ALLOW = new Event<>(listeners -> (inventory, slot, newSlot, horizontal, vertical) -> {
        for (Allow l : listeners) {
            if (!l.allowScroll(inventory, slot, newSlot, horizontal, vertical)) {
                return false;
            }
        }
        return true;
    });

    private ClientHotbarScrollEvents() {
    }

    @FunctionalInterface
    public interface Allow {
        boolean allowScroll(Inventory inventory, int slot, int newSlot, double horizontalScroll, double verticalScroll);
    }
}
