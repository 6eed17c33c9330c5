/*
 * Fills a treasure chest's contents by pushing item stacks into the caller's consumer, reading
 * every count, chance and table from the current config on each call. `generate` first adds a
 * batch of catalog fish, then rolls three weighted tables parsed from config strings, then two
 * independent chance bonuses. `parseLootTable` and `itemChoice` turn config text into records.
 * `pick`, `nextInt` and `itemStack` do the random selection and build stacks, dropping any entry
 * whose ids resolve to nothing.
 */
package com.ixbenia.fishing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class TitanTreasureLoot {
	private TitanTreasureLoot() {
	}

	public static void generate(class_3218 world, class_2338 pos, class_3222 player, Consumer<class_1799> consumer) {
		IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
		ThreadLocalRandom random = ThreadLocalRandom.current();

		// The common chance is the probability of staying common: with 0.7, a draw of 0.8 gives an
		// uncommon batch and 0.3 a common one.
		boolean uncommon = random.nextDouble() >= config.treasureChestCommonFishChance();
		FishTier tier = uncommon ? FishTier.UNCOMMON : FishTier.COMMON;
		int amount = uncommon
			? nextInt(config.treasureChestUncommonFishMin(), config.treasureChestUncommonFishMax())
			: nextInt(config.treasureChestCommonFishMin(), config.treasureChestCommonFishMax());
		for (int i = 0; i < amount; i++) {
			consumer.accept(FishStackFactory.create(FishCatalog.rollCatch(world, pos, tier), player));
		}

		// Each table is parsed again on every call, so config edits apply to the next chest; an
		// empty or fully invalid table still loops its rolls, but `addWeighted` adds nothing.
		List<WeightedLoot> salvageLoot = parseLootTable(config.treasureChestSalvageLoot());
		for (int i = 0; i < config.treasureChestSalvageRolls(); i++) {
			addWeighted(consumer, salvageLoot);
		}

		List<WeightedLoot> pokeBallLoot = parseLootTable(config.treasureChestPokeBallLoot());
		for (int i = 0; i < config.treasureChestPokeBallRolls(); i++) {
			addWeighted(consumer, pokeBallLoot);
		}

		List<WeightedLoot> pokeSupplyLoot = parseLootTable(config.treasureChestPokeSupplyLoot());
		for (int i = 0; i < config.treasureChestPokeSupplyRolls(); i++) {
			addWeighted(consumer, pokeSupplyLoot);
		}

		if (random.nextDouble() < config.treasureChestIridescentBallChance()) {
			int count = nextInt(config.treasureChestIridescentBallMin(), config.treasureChestIridescentBallMax());
			class_1799 stack = itemStack(itemChoice(config.treasureChestIridescentBallItem()), count);
			if (!stack.method_7960()) {
				consumer.accept(stack);
			}
		}

		// The chat message is sent only when the caller is actually added.
		if (random.nextDouble() < config.treasureChestAncientKrakenCallerChance()) {
			consumer.accept(HookAttachments.createAncientKrakenCaller(player));
			player.method_7353(class_2561.method_43470("Legendary bonus: Ancient Kraken Caller!").method_27692(class_124.field_1064), false);
		}
	}

	/**
	 * One roll adds at most one stack, with its count drawn inclusively between the entry's min
	 * and max.
	 */
	private static void addWeighted(Consumer<class_1799> consumer, List<WeightedLoot> entries) {
		WeightedLoot entry = pick(entries);
		if (entry == null) {
			return;
		}

		class_1799 stack = itemStack(entry.choice(), nextInt(entry.minCount(), entry.maxCount()));
		if (!stack.method_7960()) {
			consumer.accept(stack);
		}
	}

	/**
	 * Entries are separated by ';' and each has four comma fields, ids,min,max,weight, where ids
	 * may list alternatives split by '|'. For "a|b,1,3,5", min is 1, max 3 and weight 5. A bad min
	 * falls back to 1, a bad max to min, and a bad weight to 0. Max is never below min, and
	 * entries with weight 0 or no resolvable id are dropped.
	 */
	private static List<WeightedLoot> parseLootTable(String raw) {
		List<WeightedLoot> loot = new ArrayList<>();
		if (raw == null || raw.isBlank()) {
			return loot;
		}

		for (String value : raw.split(";")) {
			String trimmed = value.trim();
			if (trimmed.isEmpty()) {
				continue;
			}

			String[] parts = trimmed.split(",");
			if (parts.length != 4) {
				IxbeNiaFishing.LOGGER.warn("Invalid Waterlogged Treasure Chest loot entry '{}'. Expected item_ids,min,max,weight.", trimmed);
				continue;
			}

			ItemChoice item = itemChoice(parts[0]);
			int min = Math.max(0, parseInt(parts[1], 1));
			int max = Math.max(min, parseInt(parts[2], min));
			int weight = Math.max(0, parseInt(parts[3], 0));
			if (item.resolve() != class_1802.field_8162 && weight > 0) {
				loot.add(new WeightedLoot(item, min, max, weight));
			}
		}

		return loot;
	}

	/**
	 * Returns null on an empty table. For weights 5 and 3 the total is 8 and the roll is 0..7; a
	 * roll of 6 passes the first entry (6-5=1) and lands on the second (1-3<0).
	 */
	private static WeightedLoot pick(List<WeightedLoot> table) {
		int total = 0;
		for (WeightedLoot loot : table) {
			total += loot.weight();
		}
		if (total <= 0) {
			return null;
		}

		int roll = ThreadLocalRandom.current().nextInt(total);
		for (WeightedLoot loot : table) {
			roll -= loot.weight();
			if (roll < 0) {
				return loot;
			}
		}
		// Only reached if the total changes between the two loops; the roll is always below the
		// summed weights.
		return null;
	}

	private static class_1799 itemStack(ItemChoice choice, int count) {
		class_1792 item = choice.resolve();
		if (item == class_1802.field_8162) {
			return class_1799.field_8037;
		}
		// A count of 0 (allowed by min 0 in a table) still yields one item.
		return new class_1799(item, Math.max(1, count));
	}

	/**
	 * Blank segments are skipped; a null or empty string gives an empty list, which resolves to
	 * the no-item sentinel.
	 */
	private static ItemChoice itemChoice(String raw) {
		List<String> ids = new ArrayList<>();
		if (raw != null) {
			for (String value : raw.split("\\|")) {
				String trimmed = value.trim();
				if (!trimmed.isEmpty()) {
					ids.add(trimmed);
				}
			}
		}
		return new ItemChoice(List.copyOf(ids));
	}

	private static int parseInt(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	/**
	 * Both bounds are inclusive, and an inverted range collapses to min instead of throwing.
	 */
	private static int nextInt(int min, int max) {
		if (max <= min) {
			return min;
		}
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}

	private record WeightedLoot(ItemChoice choice, int minCount, int maxCount, int weight) {
	}

	private record ItemChoice(List<String> ids) {
		/**
		 * The first id that parses and is registered wins, so later ids act as fallbacks. Ids that
		 * fail to parse are skipped, and if no id resolves the result is `class_1802.field_8162`.
		 */
		class_1792 resolve() {
			for (String rawId : ids) {
				class_2960 id = class_2960.method_12829(rawId);
				if (id == null) {
					continue;
				}

				class_1792 item = class_7923.field_41178.method_10223(id);
				if (item != class_1802.field_8162) {
					return item;
				}
			}
			return class_1802.field_8162;
		}
	}
}
