/*
 * Integration tests for the hook items and vouchers, driven through their chest menus: attaching a
 * hook spends one, the upgrade voucher needs an emerald and stops at the hook's maximum level, the
 * remover gives the hook back with its level, items show their names and tooltips, and the flight
 * voucher runs its configured command or refuses when none is set.
 */
package com.ixbenia.fishing;

import static com.ixbenia.fishing.ServerRun.assertNotPrinted;
import static com.ixbenia.fishing.ServerRun.assertPrinted;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Hooks attached, upgraded and removed through chest menus, item names, the flight voucher. */
class ItemsIT {
    /**
     * Start of the inventory line of a rod carrying Bonus Bite; tests append the level and what
     * follows it.
     */
    private static final String BONUS_BITE_ROD = "1 minecraft:fishing_rod {minecraft:custom_data={IxbeNiaHook:\"bonus_bite_hook\",IxbeNiaHookLevel:";

    @TempDir
    Path dir;

    @Test
    void aHookIsAttachedToARodWithoutOneAndSpent() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            // Two hooks are given so one is left after attaching; using the hooks in slot 1 opens
            // the menu listing the rod with click lore.
            List<String> menu = server.run("join Steve", "give Steve minecraft:fishing_rod", "give Steve ixbenia_fishing:bonus_bite_hook*2",
                    "select Steve 1", "use Steve", "screen Steve");
            assertPrinted(menu, "[Steve] screen open: Attach Bonus Bite");
            assertPrinted(menu, "[Steve] screen slot 0: 1 minecraft:fishing_rod {minecraft:lore=[Click to attach Bonus Bite.]}");

            List<String> attached = server.run("click Steve 0", "inv Steve");
            assertPrinted(attached, "[Steve] Attached Bonus Bite.");
            // Level 1 reads 10% here and level 3 reads 30% below, so the lore percentage follows
            // the level.
            assertPrinted(attached, "[Steve] slot 0: " + BONUS_BITE_ROD + "1}, minecraft:lore=[Attached: Bonus Bite 1 (10% bonus bite), Use a Hook Remover to detach.]}");
            assertPrinted(attached, "[Steve] slot 1: 1 ixbenia_fishing:bonus_bite_hook");

            // The rod has a hook now; a Glimmer hook lists poke rods only.
            assertPrinted(server.run("use Steve", "screen Steve"), "[Steve] screen slot 13: 1 minecraft:barrier {minecraft:item_name=No rods without hooks found.}");
            // The new rod in slot 2 has no hook but is not a poke rod, so the Glimmer menu shows
            // the barrier, and clicking it leaves the hook in slot 3.
            assertPrinted(server.run("give Steve minecraft:fishing_rod", "give Steve ixbenia_fishing:glimmer_hook", "select Steve 3", "use Steve", "screen Steve"),
                    "[Steve] screen slot 13: 1 minecraft:barrier {minecraft:item_name=No pokerods without hooks found.}");
            assertPrinted(server.run("click Steve 13", "inv Steve"), "[Steve] slot 3: 1 ixbenia_fishing:glimmer_hook");
        }
    }

    @Test
    void theUpgradeVoucherTakesAnEmeraldAndRaisesTheLevelToItsMaximum() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            server.run("join Steve", "give Steve minecraft:fishing_rod");
            FishingIT.attach(server, "bonus_bite_hook");
            // With no emerald, clicking the hooked rod changes nothing: it stays at level 1 and
            // all three vouchers remain.
            List<String> refused = server.run("give Steve ixbenia_fishing:hook_upgrade_voucher*3", "select Steve 1", "use Steve", "click Steve 0", "inv Steve");
            assertPrinted(refused, "[Steve] You need 1 emerald to use this upgrade voucher.");
            assertPrinted(refused, "[Steve] slot 0: " + BONUS_BITE_ROD + "1}");
            assertPrinted(refused, "[Steve] slot 1: 3 ixbenia_fishing:hook_upgrade_voucher");

            // With three emeralds, two upgrades take the hook from 1 to 3 and spend two vouchers
            // and two emeralds; 3 is the maximum, so the next menu finds no upgradeable hook.
            List<String> upgraded = server.run("give Steve minecraft:emerald*3", "use Steve", "click Steve 0", "use Steve", "click Steve 0", "inv Steve");
            assertPrinted(upgraded, "[Steve] Hook upgrade applied.");
            assertPrinted(upgraded, "[Steve] slot 0: " + BONUS_BITE_ROD + "3}, minecraft:lore=[Attached: Bonus Bite 3 (30% bonus bite), ");
            assertPrinted(upgraded, "[Steve] slot 1: 1 ixbenia_fishing:hook_upgrade_voucher");
            assertPrinted(upgraded, "[Steve] slot 2: 1 minecraft:emerald");

            assertPrinted(server.run("use Steve", "screen Steve"), "[Steve] screen slot 13: 1 minecraft:barrier {minecraft:item_name=No upgradeable hooks found.}");
        }
    }

    @Test
    void theHookRemoverHandsTheHookBackWithItsLevel() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            server.run("join Steve", "give Steve minecraft:fishing_rod");
            FishingIT.attach(server, "bonus_bite_hook");
            // One upgrade first, so the returned hook must carry level 2.
            server.run("give Steve ixbenia_fishing:hook_upgrade_voucher", "give Steve minecraft:emerald", "select Steve 1", "use Steve", "click Steve 0");
            // The voucher and emerald are used up, so the remover goes into slot 1 and the
            // returned hook into slot 2.
            List<String> removed = server.run("give Steve ixbenia_fishing:hook_remover", "select Steve 1", "use Steve", "click Steve 0", "inv Steve");
            assertPrinted(removed, "[Steve] Removed hook from rod.");
            // The rod keeps an empty custom_data map once the hook keys are removed, and the
            // hook's item name shows its level.
            assertPrinted(removed, "[Steve] slot 0: 1 minecraft:fishing_rod {minecraft:custom_data={}}");
            assertPrinted(removed, "[Steve] slot 2: 1 ixbenia_fishing:bonus_bite_hook {minecraft:custom_data={IxbeNiaHook:\"bonus_bite_hook\",IxbeNiaHookLevel:2}, minecraft:item_name=Bonus Bite 2}");

            assertPrinted(server.run("use Steve", "screen Steve"), "[Steve] screen slot 13: 1 minecraft:barrier {minecraft:item_name=No hooked rods found.}");
        }
    }

    @Test
    void hooksVouchersAndTheRemoverShowTheirNamesAndTooltips() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            List<String> glimmer = server.run("join Steve", "give Steve ixbenia_fishing:glimmer_hook", "held Steve");
            assertPrinted(glimmer, "[Steve] held: Glimmer Hook");
            assertPrinted(glimmer, "[Steve] tooltip: Increases the chance of reeling in a shiny pokemon with a pokerod.");
            assertPrinted(glimmer, "[Steve] tooltip: Can be upgraded to further improve the chances: Level 1 of 3");
            assertPrinted(glimmer, "[Steve] tooltip: Stacks with shiny vouchers for a max of 5%");
            assertPrinted(glimmer, "[Steve] tooltip: Right-click to attach to a rod");

            // The voucher upgrades the Glimmer Hook item itself in slot 0, which then shows level
            // 2 in both its name and its tooltip.
            List<String> upgraded = server.run("give Steve ixbenia_fishing:hook_upgrade_voucher", "give Steve minecraft:emerald",
                    "select Steve 1", "use Steve", "click Steve 0", "select Steve 0", "held Steve");
            assertPrinted(upgraded, "[Steve] held: Glimmer Hook 2");
            assertPrinted(upgraded, "[Steve] tooltip: Can be upgraded to further improve the chances: Level 2 of 3");

            assertPrinted(server.run("give Steve ixbenia_fishing:lingerhook", "select Steve 1", "held Steve"), "[Steve] tooltip: Extends the time to reel in your catch");
            assertPrinted(server.run("give Steve ixbenia_fishing:hook_remover", "select Steve 2", "held Steve"), "[Steve] tooltip: The removed hook is returned to you.");
            List<String> voucher = server.run("give Steve ixbenia_fishing:hook_upgrade_voucher", "select Steve 3", "held Steve");
            assertPrinted(voucher, "[Steve] held: Hook Upgrade Voucher");
            assertPrinted(voucher, "[Steve] tooltip: Requires 1 emerald.");
        }
    }

    @Test
    void theFlightVoucherRunsTheRedeemCommandAndIsSpent() throws Exception {
        try (ServerRun server = new ServerRun(dir)) {
            // Using one of two vouchers runs the redeem command with the player name filled in and
            // leaves one voucher.
            List<String> redeemed = server.run("join Steve", "give Steve ixbenia_fishing:flight_voucher_3d*2", "use Steve", "inv Steve");
            assertPrinted(redeemed, "[server] ran: lp user Steve permission settemp essentials.fly true 3d");
            assertPrinted(redeemed, "[Steve] Redeemed 3 Day Flight Voucher.");
            assertPrinted(redeemed, "[Steve] slot 0: 1 ixbenia_fishing:flight_voucher_3d");
        }
        // A second server in its own blank directory with an empty redeem command: using the
        // voucher fails, no console command runs and the voucher is kept.
        try (ServerRun server = new ServerRun(Files.createDirectory(dir.resolve("blank")), "flight_voucher_redeem_command=")) {
            List<String> refused = server.run("join Steve", "give Steve ixbenia_fishing:flight_voucher_3d", "use Steve", "inv Steve");
            assertPrinted(refused, "[Steve] Flight voucher redemption is not configured.");
            assertPrinted(refused, "[Steve] used ixbenia_fishing:flight_voucher_3d: fail");
            assertPrinted(refused, "[Steve] slot 0: 1 ixbenia_fishing:flight_voucher_3d");
            assertNotPrinted(refused, "[server] ran:");
        }
    }
}
