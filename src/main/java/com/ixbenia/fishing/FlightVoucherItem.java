/*
 * Voucher item that, when used on the server, runs the configured flightVoucherRedeemCommand
 * through FishingEventManager.runCommand, then confirms the redemption in chat. A blank command
 * leaves the voucher in hand and tells the player that redemption is not configured. On the client
 * it only reports success.
 */
package com.ixbenia.fishing;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class FlightVoucherItem extends class_1792 {
    public FlightVoucherItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) {
            return class_1271.method_29237(stack, true);
        }
        if (user instanceof class_3222 player) {
            MinecraftServer server = player.method_5682();
            String command = IxbeNiaFishingConfig.get().flightVoucherRedeemCommand();
            // isBlank is called directly on the config value, so the config must supply a non-null
            // string here.
            if (command.isBlank()) {
                player.method_7353(class_2561.method_43470("Flight voucher redemption is not configured.").method_27692(class_124.field_1061), false);
                // A fail result with the stack unchanged means the voucher can still be redeemed
                // once a command is configured.
                return class_1271.method_22431(stack);
            }
            // The command receives the player's name and UUID. The voucher is spent only after the
            // command has run, and never in creative mode.
            FishingEventManager.runCommand(server, command, player.method_5477().getString(), player.method_5667(), null);
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            player.method_7353(class_2561.method_43470("Redeemed 3 Day Flight Voucher.").method_27692(class_124.field_1076), false);
            return class_1271.method_22427(stack);
        }
        // Users that are not server players get a pass result and nothing is spent.
        return class_1271.method_22430(stack);
    }
}
