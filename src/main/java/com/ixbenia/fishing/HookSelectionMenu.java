/*
 * Builds a 27-slot chooser listing eligible stacks from a server player's inventory, then applies
 * one action (attach, upgrade or remove a hook) to whichever stack is clicked. Each static open
 * method creates a fresh instance and fills its inventory with one-item button copies through a
 * populate method and addTarget. playerSlots records which player inventory slot each button
 * stands for, and the menu is shown through a HookSelectionScreenHandler. That handler calls
 * handleClick, which re-reads the real stack from the player inventory and dispatches on action.
 * Each successful action closes the screen.
 */
package com.ixbenia.fishing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class HookSelectionMenu {
    public static final int SIZE = 27;
    /**
     * Holds display copies only; the real stacks stay in the player inventory and are found again
     * through playerSlots.
     */
    private final class_1277 inventory = new class_1277(SIZE);
    /**
     * Maps menu slot to player inventory slot. Keys are filled densely from 0, so size() is always
     * the next free menu slot.
     */
    private final Map<Integer, Integer> playerSlots = new HashMap<>();
    private final Action action;
    private final class_1268 hand;
    /**
     * Set only for ATTACH; the upgrade and remove menus pass null.
     */
    private final FishingHookType attachType;

    private HookSelectionMenu(Action action, class_1268 hand, FishingHookType attachType) {
        this.action = action;
        this.hand = hand;
        this.attachType = attachType;
    }

    public static void openAttach(class_3222 player, class_1268 hand, FishingHookType type) {
        HookSelectionMenu menu = new HookSelectionMenu(Action.ATTACH, hand, type);
        menu.populateAttach(player);
        menu.open(player, class_2561.method_43470("Attach " + type.displayName()).method_27692(class_124.field_1075));
    }

    public static void openUpgrade(class_3222 player, class_1268 hand) {
        HookSelectionMenu menu = new HookSelectionMenu(Action.UPGRADE, hand, null);
        menu.populateUpgrade(player);
        menu.open(player, class_2561.method_43470("Upgrade Hook").method_27692(class_124.field_1060));
    }

    public static void openRemove(class_3222 player, class_1268 hand) {
        HookSelectionMenu menu = new HookSelectionMenu(Action.REMOVE, hand, null);
        menu.populateRemove(player);
        menu.open(player, class_2561.method_43470("Remove Hook").method_27692(class_124.field_1065));
    }

    /**
     * Clicks on unmapped slots, such as blanks or the empty-message slot 13, do nothing. The stack
     * is fetched by player slot at click time, so if items moved since the menu opened, whatever
     * now sits in that slot is acted on. Attach and upgrade check it again through
     * HookAttachments, and remove does nothing when removeHook returns an empty stack.
     */
    public void handleClick(int menuSlot, class_3222 player) {
        Integer playerSlot = playerSlots.get(menuSlot);
        if (playerSlot == null) return;
        class_1799 target = player.method_31548().method_5438(playerSlot);
        switch (action) {
            case ATTACH -> attach(player, target);
            case UPGRADE -> upgrade(player, target);
            case REMOVE -> remove(player, target);
        }
    }

    private void attach(class_3222 player, class_1799 target) {
        // The hook is re-read from the hand and its type re-checked because the held stack may
        // differ from when the menu opened. One is consumed only after HookAttachments.attach
        // succeeds, and never in creative mode.
        class_1799 hook = player.method_5998(hand);
        if (hook.method_7909() instanceof FishingHookItem item && item.type() == attachType && HookAttachments.attach(target, hook)) {
            if (!player.method_31549().field_7477) hook.method_7934(1);
            // Marks the player inventory changed after the in-place edits to the rod and hook
            // stacks.
            player.method_31548().method_5431();
            player.method_7353(class_2561.method_43470("Attached " + attachType.displayName() + ".").method_27692(class_124.field_1060), false);
            player.method_7346();
            return;
        }
        // On failure the menu stays open and no hook is consumed.
        player.method_7353(class_2561.method_43470("That rod cannot accept this hook.").method_27692(class_124.field_1061), false);
    }

    private void upgrade(class_3222 player, class_1799 target) {
        class_1799 voucher = player.method_5998(hand);
        // If the voucher is no longer in the hand, the click is ignored without a message.
        if (!(voucher.method_7909() instanceof HookUpgradeVoucherItem)) return;
        if (!HookAttachments.canStandardUpgrade(target)) {
            player.method_7353(class_2561.method_43470("That hook is already maxed or cannot be upgraded.").method_27692(class_124.field_1061), false);
            return;
        }
        // The target is checked before any emerald is taken, so a refused upgrade costs nothing;
        // creative players skip the emerald entirely.
        if (!player.method_31549().field_7477 && !consumeEmerald(player)) {
            player.method_7353(class_2561.method_43470("You need 1 emerald to use this upgrade voucher.").method_27692(class_124.field_1061), false);
            return;
        }
        HookAttachments.upgrade(target);
        // The voucher is taken only after the upgrade has been applied, and never in creative
        // mode.
        if (!player.method_31549().field_7477) voucher.method_7934(1);
        player.method_31548().method_5431();
        player.method_7353(class_2561.method_43470("Hook upgrade applied.").method_27692(class_124.field_1060), false);
        player.method_7346();
    }

    private void remove(class_3222 player, class_1799 target) {
        // An empty result means the rod had no hook; otherwise the detached hook is handed to the
        // player or dropped.
        class_1799 removed = HookAttachments.removeHook(target);
        if (removed.method_7960()) {
            player.method_7353(class_2561.method_43470("That rod does not have a hook attached.").method_27692(class_124.field_1061), false);
            return;
        }
        HookAttachments.giveOrDrop(player, removed);
        player.method_31548().method_5431();
        player.method_7353(class_2561.method_43470("Removed hook from rod.").method_27692(class_124.field_1054), false);
        player.method_7346();
    }

    private void populateAttach(class_3222 player) {
        // forEachPlayerSlot has already skipped the held hook, so it cannot list itself as a
        // target.
        forEachPlayerSlot(player, (slot, stack) -> {
            if (HookAttachments.canAttach(stack, attachType)) addTarget(slot, stack, List.of(class_2561.method_43470("Click to attach " + attachType.displayName() + ".").method_27692(class_124.field_1054)));
        });
        // The wording of the empty message depends only on whether attachType is GLIMMER.
        fillEmptyMessage(attachType == FishingHookType.GLIMMER ? "No pokerods without hooks found." : "No rods without hooks found.");
    }

    private void populateUpgrade(class_3222 player) {
        forEachPlayerSlot(player, (slot, stack) -> {
            // The emerald named in this lore is charged in upgrade, not when the menu opens.
            if (HookAttachments.canStandardUpgrade(stack)) addTarget(slot, stack, List.of(class_2561.method_43470("Click to upgrade. Requires 1 emerald.").method_27692(class_124.field_1054)));
        });
        fillEmptyMessage("No upgradeable hooks found.");
    }

    private void populateRemove(class_3222 player) {
        forEachPlayerSlot(player, (slot, stack) -> {
            if (HookAttachments.hasHook(stack)) addTarget(slot, stack, List.of(class_2561.method_43470("Click to remove attached hook.").method_27692(class_124.field_1054)));
        });
        fillEmptyMessage("No hooked rods found.");
    }

    /**
     * The button is a one-item copy of the source with extraLore set as its lore.
     * Targets past slot 26 are silently left out; for example, 30 eligible stacks fill slots 0–26
     * and the last 3 cannot be chosen.
     */
    private void addTarget(int playerSlot, class_1799 source, List<class_2561> extraLore) {
        // The next menu slot equals the number of targets added so far; for example, the fourth
        // target lands in slot 3.
        int menuSlot = playerSlots.size();
        if (menuSlot >= SIZE) return;
        class_1799 button = source.method_46651(1);
        button.method_57379(class_9334.field_49632, new class_9290(extraLore));
        inventory.method_5447(menuSlot, button);
        playerSlots.put(menuSlot, playerSlot);
    }

    private void fillEmptyMessage(String message) {
        // The message appears only when no target was added. Slot 13 is the centre of the 3 rows
        // of 9, and it is never mapped, so clicking it does nothing.
        if (!playerSlots.isEmpty()) return;
        class_1799 empty = new class_1799(class_1802.field_8077);
        empty.method_57379(class_9334.field_50239, class_2561.method_43470(message).method_27692(class_124.field_1061));
        inventory.method_5447(13, empty);
    }

    private void open(class_3222 player, class_2561 title) {
        // The factory gives the handler this same inventory and this menu, so clicks inside the
        // chooser come back to handleClick.
        player.method_17355(new class_747((syncId, playerInventory, owner) -> new HookSelectionScreenHandler(syncId, playerInventory, inventory, this), title));
    }

    private boolean consumeEmerald(class_3222 player) {
        // Scans from slot 0 and takes one emerald from the first slot that holds any. When none is
        // found it returns false and the inventory is unchanged.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(class_1802.field_8687)) {
                stack.method_7934(1);
                return true;
            }
        }
        return false;
    }

    private void forEachPlayerSlot(class_3222 player, SlotConsumer consumer) {
        // Only a main-hand use skips a slot, the selected one. For an off-hand use nothing is
        // skipped here, and the eligibility checks decide what is listed.
        int selectedSlot = player.method_31548().field_7545;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            // Skip the held item that opened this menu
            if (hand == class_1268.field_5808 && slot == selectedSlot) continue;
            class_1799 stack = player.method_31548().method_5438(slot);
            // Empty slots never reach the consumer.
            if (!stack.method_7960()) consumer.accept(slot, stack);
        }
    }

    /**
     * Called once for each non-empty player slot, with the slot index and its stack.
     */
    private interface SlotConsumer {
        void accept(int slot, class_1799 stack);
    }

    /**
     * Fixed at construction; handleClick dispatches on it.
     */
    private enum Action {
        ATTACH,
        UPGRADE,
        REMOVE
    }
}
