// Part of the Minecraft stand-in: the verbs typed at the server console, each standing for what a
// player does in the game, or for what the game client shows that player.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1536;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1706;
import net.minecraft.class_1713;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5272;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_6395;
import net.minecraft.class_6880;
import net.minecraft.class_747;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_906;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

final class Console implements Consumer<String> {
    private static final String HELP = """
            join <player> [op=<level>] [dim=<id>]            a player joins
            set <player> [op=<level>] [dim=<id>] [biome=<id>] changes the player's level, dimension, biome
            <player> /<command>                              the player types a command
            /<command>                                       the console runs a command
            give <player> <item>                             item: <id>[*<count>][+<enchantment>=<level>]...
            select <player> <hotbar slot>
            use <player> [off]                               uses the held item (main or off hand)
            click <player> <slot>                            clicks a slot of the open screen
            place|open|break <player> <x> <y> <z>            places the held block, uses a block, breaks it
            anvil <player> <slot> <slot>                     puts two inventory slots in an anvil, takes the result
            enchant <player> <enchantment> <level>           enchants the held item at a table
            reel <player> <item>...                          a fish bites; reels these items in
            inv|screen|held <player>                         prints the inventory, open screen or held item
            reload                                           saves and loads every block entity
            stop""";

    private final MinecraftServer server;

    Console(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public void accept(String line) {
        String[] words = line.trim().split(" +");
        try {
            run(line.trim(), words);
        } catch (RuntimeException exception) {
            server.print("error: " + exception.getMessage());
        }
    }

    private void run(String line, String[] words) {
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            server.method_3734().method_44252(server.method_3739(), line);
            return;
        }
        if (words.length > 1 && words[1].startsWith("/")) {
            class_3222 player = player(words[0]);
            server.method_3734().method_44252(player.getCommandSource(), line.substring(line.indexOf('/')));
            return;
        }
        switch (words[0]) {
            case "help" -> server.print(HELP);
            case "stop" -> server.stop();
            case "join" -> join(words);
            case "set" -> set(player(words[1]), words);
            case "give" -> give(player(words[1]), stack(words[2]));
            // A slot outside 0..8 is clamped here, while the game's server ignores a selection
            // outside the hotbar.
            case "select" -> player(words[1]).method_31548().field_7545 = Math.max(0, Math.min(8, Integer.parseInt(words[2])));
            case "use" -> use(player(words[1]), words.length > 2 && words[2].equals("off") ? class_1268.field_5810 : class_1268.field_5808);
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
            case "place", "open", "break" -> block(words[0], player(words[1]), pos(words));
            case "anvil" -> anvil(player(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "enchant" -> enchant(player(words[1]), words[2], Integer.parseInt(words[3]));
            case "reel" -> reel(player(words[1]), words);
            case "inv" -> inventory(player(words[1]));
            case "screen" -> screen(player(words[1]));
            case "held" -> held(player(words[1]));
            case "reload" -> server.worlds().forEach(world -> server.print("reloaded "
                    + world.reloadBlockEntities(server.registries()) + " block entities in " + world.method_27983().method_29177()));
            default -> server.print("unknown verb: " + words[0] + " (type help)");
        }
    }

    private void join(String[] words) {
        class_3218 world = server.world(class_2960.method_60656("overworld"));
        int count = server.method_3760().method_14571().size();
        // Each joining player starts in the overworld at y 64, 16 blocks further along x than the
        // one before (0, 16, 32 and so on), not at the world spawn as in the game.
        class_3222 player = new class_3222(server, world, new class_2338(16 * count, 64, 0), words[1]);
        server.method_3760().method_14571().add(player);
        set(player, words);
        server.print(words[1] + " joined the game");
    }

    private void set(class_3222 player, String[] words) {
        for (int i = 2; i < words.length; i++) {
            String[] option = words[i].split("=", 2);
            switch (option[0]) {
                case "op" -> player.permissionLevel = Integer.parseInt(option[1]);
                case "dim" -> player.world = server.world(id(option[1]));
                case "biome" -> player.method_37908().setBiome(player.method_24515(), id(option[1]));
                default -> throw new IllegalArgumentException("unknown option " + option[0]);
            }
        }
    }

    private void give(class_3222 player, class_1799 stack) {
        server.print("[" + player.name() + "] received " + stack);
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }

    private void use(class_3222 player, class_1268 hand) {
        class_1792 item = player.method_5998(hand).method_7909();
        class_1269 result = item.method_7836(player.method_37908(), player, hand).method_5467();
        server.print("[" + player.name() + "] used " + item + ": " + result(result)
                + (player.field_7513 != null ? ", bobber out" : ""));
    }

    private void click(class_3222 player, int slot) {
        class_1703 screen = player.currentScreenHandler;
        if (screen == null) {
            throw new IllegalStateException("no screen open");
        }
        // This is always a left click with the pickup action; the game's other buttons and
        // actions, such as shift-clicks, are not offered.
        screen.method_7593(slot, 0, class_1713.field_7790, player);
    }

    private void block(String verb, class_3222 player, class_2338 pos) {
        class_3218 world = (class_3218) player.method_37908();
        class_2680 state = world.getBlockState(pos);
        if (verb.equals("place")) {
            class_1799 stack = player.method_6047();
            if (!(stack.method_7909() instanceof class_1747 blockItem)) {
                throw new IllegalStateException(stack.method_7909() + " is not a block");
            }
            server.print("[" + player.name() + "] placed: " + result(blockItem.method_7712(new class_1750(player, class_1268.field_5808, pos))));
        } else if (state == null) {
            throw new IllegalStateException("no block at " + pos);
        } else if (verb.equals("open")) {
            server.print("[" + player.name() + "] used block: " + result(state.onUse(world, player, pos)));
        } else {
            world.breakBlock(pos, player);
        }
    }

    private void anvil(class_3222 player, int first, int second) {
        class_1661 inventory = player.method_31548();
        class_1706 anvil = new class_1706(inventory);
        player.method_17355(new class_747((syncId, playerInventory, user) -> anvil, class_2561.method_43470("Repair & Name")));
        // The two stacks go straight into the anvil's input slots instead of being placed there by
        // clicks.
        anvil.method_7611(0).method_53512(inventory.method_5441(first));
        anvil.method_7611(1).method_53512(inventory.method_5441(second));
        anvil.method_24928();
        class_1799 result = anvil.method_7611(2).method_7677();
        server.print("[" + player.name() + "] anvil result: " + result + ", cost " + anvil.levelCost());
        // An empty result leaves both inputs in the anvil; otherwise all three slots are emptied
        // and give hands the result over, rather than the player taking it from the output slot.
        if (!result.method_7960()) {
            anvil.method_7611(0).method_53512(class_1799.field_8037);
            anvil.method_7611(1).method_53512(class_1799.field_8037);
            anvil.method_7611(2).method_53512(class_1799.field_8037);
            give(player, result);
        }
        player.method_7346();
    }

    private void enchant(class_3222 player, String enchantment, int level) {
        class_1799 stack = player.method_6047();
        if (!stack.method_7923()) {
            throw new IllegalStateException(stack.method_7909() + " cannot be enchanted");
        }
        // No enchanting table is involved: nothing is spent, no offers are rolled, and the level
        // is applied as typed.
        stack.method_7978(enchantment(enchantment), level);
        server.print("[" + player.name() + "] enchanted " + stack);
    }

    private void reel(class_3222 player, String[] words) {
        class_1536 bobber = player.field_7513;
        if (bobber == null) {
            server.print("[" + player.name() + "] no bobber out");
            return;
        }
        List<class_1799> loot = new ArrayList<>();
        for (int i = 2; i < words.length; i++) {
            loot.add(stack(words[i]));
        }
        // The bite is forced at once, with the listed stacks as the catch, instead of coming after
        // the game's random wait and loot roll.
        server.print("[" + player.name() + "] bite window: " + bobber.biteNow(loot) + " ticks");
        // The rod is reeled in from the main hand if that hand holds a class_1787, and from the
        // off hand otherwise.
        class_1268 hand = player.method_6047().method_7909() instanceof class_1787 ? class_1268.field_5808 : class_1268.field_5810;
        player.method_5998(hand).method_7909().method_7836(player.method_37908(), player, hand);
        server.print("[" + player.name() + "] reeled in: " + bobber.reeled());
    }

    private void inventory(class_3222 player) {
        class_1661 inventory = player.method_31548();
        server.print("[" + player.name() + "] selected slot " + inventory.field_7545);
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (!inventory.method_5438(slot).method_7960()) {
                server.print("[" + player.name() + "] slot " + slot + ": " + inventory.method_5438(slot));
            }
        }
    }

    private void screen(class_3222 player) {
        class_1703 screen = player.currentScreenHandler;
        if (screen == null) {
            throw new IllegalStateException("no screen open");
        }
        // The player's own 36 slots follow the screen's.
        for (int slot = 0; slot < screen.slotCount() - 36; slot++) {
            class_1799 stack = screen.method_7611(slot).method_7677();
            if (!stack.method_7960()) {
                server.print("[" + player.name() + "] screen slot " + slot + ": " + stack);
            }
        }
    }

    /** What the player's client shows of the held item: name, tooltip, model properties, fishing line. */
    private void held(class_3222 player) {
        class_1799 stack = player.method_6047();
        class_1792 item = stack.method_7909();
        List<class_2561> tooltip = new ArrayList<>();
        // The tooltip is built with a null context and type, which the game always supplies.
        item.method_7851(stack, null, tooltip, null);
        class_9290 lore = stack.method_57824(class_9334.field_49632);
        if (lore != null) {
            tooltip.addAll(lore.lines());
        }
        String name = "[" + player.name() + "] ";
        server.print(name + "held: " + item.method_7864(stack).getString());
        tooltip.forEach(line -> server.print(name + "tooltip: " + line.getString()));
        class_638 clientWorld = new class_638(player.method_37908().method_27983().method_29177());
        for (Map.Entry<class_2960, class_6395> property : class_5272.providers(item).entrySet()) {
            server.print(name + "model " + property.getKey() + " = " + property.getValue().unclampedCall(stack, clientWorld, player, 0));
        }
        class_243 hand = new class_906().method_59755(player, 0.0F, 1.0F);
        server.print(name + String.format(Locale.ROOT, "line hand position: %.3f %.3f %.3f", hand.x(), hand.y(), hand.z()));
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().byName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    /** {@code <id>[*<count>][+<enchantment>=<level>]...} */
    private class_1799 stack(String spec) {
        String[] parts = spec.split("\\+");
        String[] idAndCount = parts[0].split("\\*");
        class_1792 item = class_7923.field_41178.method_10223(id(idAndCount[0]));
        if (item == class_1802.field_8162) {
            throw new IllegalArgumentException("unknown item " + idAndCount[0]);
        }
        class_1799 stack = new class_1799(item, idAndCount.length > 1 ? Integer.parseInt(idAndCount[1]) : 1);
        for (int i = 1; i < parts.length; i++) {
            String[] enchantment = parts[i].split("=");
            stack.method_7978(enchantment(enchantment[0]), Integer.parseInt(enchantment[1]));
        }
        return stack;
    }

    private class_6880<class_1887> enchantment(String id) {
        return server.enchantments().method_46746(class_5321.method_29179(class_7924.field_41265, id(id)))
                .orElseThrow(() -> new IllegalArgumentException("unknown enchantment " + id));
    }

    private static class_2960 id(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null) {
            throw new IllegalArgumentException("bad id " + id);
        }
        return parsed;
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
    }

    private static String result(class_1269 result) {
        return switch (result) {
            case field_5812 -> "success";
            case field_21466 -> "consume";
            case field_5811 -> "pass";
            case field_5814 -> "fail";
        };
    }
}
