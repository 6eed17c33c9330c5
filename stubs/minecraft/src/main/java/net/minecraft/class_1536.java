// Stand-in of Minecraft 1.21.1's FishingBobberEntity (intermediary class_1536). It waits for a bite,
// keeps the fish on the line for the bite window, and on use hands the catch to its owner. The
// catch is named by the server console, standing in for the vanilla fishing loot roll.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1536 extends class_1297 {
    private final class_1657 owner;
    private final class_5819 random = new class_5819();
    private int waitCountdown;
    private int hookCountdown;
    private List<class_1799> catchToReel = List.of();
    private final List<class_1799> reeled = new ArrayList<>();
    private boolean removed;

    public class_1536(class_1657 owner, class_1937 world) {
        super(world, owner.method_24515());
        this.owner = owner;
        owner.field_7513 = this;
    }

    /** getPlayerOwner */
    public class_1657 method_6947() {
        return owner;
    }

    void tick() {
        if (!method_6959(owner)) {
            method_6949(method_24515());
        }
    }

    /** removeIfInvalid: the bobber stays only while its owner holds a fishing rod in either hand */
    private boolean method_6959(class_1657 player) {
        boolean mainHand = player.method_6047().method_31574(class_1802.field_8378);
        boolean offHand = player.method_6079().method_31574(class_1802.field_8378);
        if (!removed && player.method_37908() == world && (mainHand || offHand)) {
            return false;
        }
        discard();
        return true;
    }

    /** tickFishingLogic: a hooked fish stays for the bite window; when the wait ends a bite begins */
    private void method_6949(class_2338 pos) {
        if (hookCountdown > 0) {
            hookCountdown--;
        } else if (waitCountdown > 0) {
            waitCountdown--;
            if (waitCountdown <= 0) {
                hookCountdown = class_3532.method_15395(random, 20, 40);
            }
        } else {
            waitCountdown = class_3532.method_15395(random, 100, 600);
        }
    }

    /**
     * use: reels in. With a fish on the line every caught stack goes to the owner (or drops where
     * the bobber was when the inventory is full); the bobber is then gone.
     */
    public int method_6957(class_1799 usedItem) {
        class_1657 player = method_6947();
        if (!method_37908().field_9236 && player != null && !method_6959(player)) {
            int result = 0;
            if (hookCountdown > 0) {
                class_1937 world = method_37908();
                class_2338 pos = method_24515();
                List<class_1799> loot = catchToReel;
                for (class_1799 itemStack : loot) {
                    reeled.add(itemStack.method_7972());
                    if (!player.method_31548().method_7394(itemStack)) {
                        class_2248.method_9577(world, pos, itemStack);
                    }
                }
                result = 1;
            }
            discard();
            return result;
        }
        return 0;
    }

    /** Ends the wait at once, so the next tick of the fishing logic rolls the bite window. */
    public int biteNow(List<class_1799> loot) {
        catchToReel = loot;
        hookCountdown = 0;
        waitCountdown = 1;
        method_6949(method_24515());
        return hookCountdown;
    }

    public List<class_1799> reeled() {
        return reeled;
    }

    boolean isRemoved() {
        return removed;
    }

    private void discard() {
        removed = true;
        if (owner.field_7513 == this) {
            owner.field_7513 = null;
        }
    }
}
