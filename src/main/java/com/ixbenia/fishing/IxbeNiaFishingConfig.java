/*
 * Loads the fishing settings from Java properties files in the Fabric config directory into one
 * immutable record held in a static field. load() layers the built-in defaults, then a single
 * top-level file, then a set of per-topic split files. It rewrites a few recognized stored values,
 * parses and clamps every entry, and adjusts tier size ranges so that tiers do not overlap. When
 * keys are missing, a split file is absent or a value was changed, it writes the merged set back
 * as split files, each holding only its own key group. get() loads on first use, and callers then
 * read components or use tier() and the helper methods.
 */
package com.ixbenia.fishing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Immutable snapshot of every setting. load() fills it by position, so the argument order in that
 * constructor call must follow the component order here. Adding a setting needs a component, a
 * matching argument, a defaults() entry and a key in one of the file key groups.
 */
public record IxbeNiaFishingConfig(
	int eventIntervalTicks,
	int activeEventTicks,
	int leaderboardUpdateTicks,
	boolean eventFishOnlyDuringEvents,
	boolean announceEventStart,
	boolean announceNewLeaders,
	boolean announceCaughtFishToPlayer,
	String bossBarTitle,
	String bossBarColor,
	String bossBarStyle,
	String eventDisplayExcludedDimensions,
	double premiumKeyChance,
	double fishingVoucherChance,
	double voteKeyChance,
	double flightVoucherChance,
	double sizeTypicalTargetChance,
	double minimumSizeRollPower,
	double krakenCatcherTierBoostPerLevel,
	double krakenCatcherSizeBoostPerLevel,
	int krakenCatcherLegendaryMinimumLevel,
	int krakenCatcherMythicMinimumLevel,
	double krakenCatcherMythicWeightMultiplierLevel1,
	double krakenCatcherMythicWeightMultiplierLevel2,
	double krakenCatcherMythicWeightMultiplierLevel3,
	double krakenCatcherMythicWeightMultiplierLevel4,
	double krakenCatcherMythicWeightMultiplierLevel5,
	double mythicFishingVoucherMinRatio,
	String premiumKeyCommand,
	String voteKeyCommand,
	String fishingVoucherCommand,
	String flightVoucherCommand,
	String flightVoucherRedeemCommand,
	String flightVoucher24hCommand,
	String flightVoucher8hCommand,
	String waterloggedTreasureChestTwoCommand,
	String waterloggedTreasureChestThreeCommand,
	String cobbledollars1500Command,
	String cobbledollars1000Command,
	boolean fishMarketEnabled,
	String fishMarketCommand,
	String fishMarketTitle,
	String fishMarketPayCommand,
	boolean fishMarketCloseAfterSell,
	int fishMarketSellButtonSlot,
	double glimmerHookChanceLevel1,
	double glimmerHookChanceLevel2,
	double glimmerHookChanceLevel3,
	double glimmerHookMoreSparklesBoostChance,
	double bonusBiteChanceLevel1,
	double bonusBiteChanceLevel2,
	double bonusBiteChanceLevel3,
	double bootySnatcherTreasureChestChance,
	int bootySnatcherTreasureChestGuaranteeCasts,
	int lingerhookExtraBiteWindowTicks,
	double treasureChestCommonFishChance,
	int treasureChestCommonFishMin,
	int treasureChestCommonFishMax,
	int treasureChestUncommonFishMin,
	int treasureChestUncommonFishMax,
	int treasureChestSalvageRolls,
	int treasureChestPokeBallRolls,
	int treasureChestPokeSupplyRolls,
	String treasureChestSalvageLoot,
	String treasureChestPokeBallLoot,
	String treasureChestPokeSupplyLoot,
	String treasureChestIridescentBallItem,
	int treasureChestIridescentBallMin,
	int treasureChestIridescentBallMax,
	double treasureChestIridescentBallChance,
	double treasureChestAncientKrakenCallerChance,
	Map<FishTier, TierSettings> tierSettings
) {
	// Serves as the default boss bar title. It also replaces a loaded title that is exactly
	// "Fishing Event".
	public static final String DEFAULT_COMPETITION_NAME = "Titan of the Tide Competition";

	// Kept as one comma-separated string. This class only stores it, so its pattern syntax is set
	// by whatever reads eventDisplayExcludedDimensions.
	public static final String DEFAULT_EVENT_DISPLAY_EXCLUDED_DIMENSIONS =
		"valorremnant:*,valor_remnant:*,valorremnants:*,valor_remnants:*,*:valor_remnant*,*:valor-remnant*,*:raid,*:raids,*:raid_*,cobblemondungeon:*";

	// Loot tables stay as raw semicolon-separated strings. This class never splits them; it only
	// stores the trimmed text in the record and in the split file.
	private static final String DEFAULT_TREASURE_CHEST_SALVAGE_LOOT =
		"minecraft:iron_nugget,4,10,25;modern_industrialization:silver_nugget|techreborn:silver_nugget|mythicmetals:silver_nugget|minecraft:iron_nugget,3,8,20;minecraft:gold_nugget,2,6,15;minecraft:iron_ingot,1,2,10;modern_industrialization:silver_ingot|techreborn:silver_ingot|mythicmetals:silver_ingot|minecraft:iron_ingot,1,2,8;minecraft:gold_ingot,1,1,4;minecraft:prismarine_shard,2,6,10;minecraft:prismarine_crystals,1,3,5;minecraft:experience_bottle,1,3,3";
	private static final String DEFAULT_TREASURE_CHEST_POKE_BALL_LOOT =
		"cobblemon:net_ball,2,4,30;cobblemon:dive_ball,2,4,30;cobblemon:lure_ball,1,3,20";
	private static final String DEFAULT_TREASURE_CHEST_POKE_SUPPLY_LOOT =
		"cobblemon:exp_candy_l,1,1,8;cobblemon:exp_candy_xl,1,1,4;cobblemon:rare_candy,1,1,3";
	// Read before the split files, so any key that also appears in a split file is overridden by
	// the split file. It is never written; rewrites go only to CONFIG_DIR.
	private static final Path LEGACY_CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("ixbenia-fishing.properties");
	// Holds the per-topic files listed in configFiles(). writeProperties creates the directory if
	// it is missing.
	private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("ixbenia-fishing");

	// Latest loaded snapshot, null until the first load() or get(). Each load() replaces it as a
	// whole, so a caller that kept an earlier instance keeps seeing the old values.
	private static IxbeNiaFishingConfig current;

	// Builds the snapshot in a fixed order: defaults, file values over them, targeted value
	// rewrites, parsing with clamps, tier range normalization, then an optional write. The rewrite
	// flag collects every reason why the files on disk differ from what was parsed.
	public static void load() {
		Properties defaults = defaults();
		Properties merged = new Properties();
		// Starting from a full copy of the defaults means every key resolves even when a file
		// omits it. Both the parsed values and any rewritten files are therefore complete.
		merged.putAll(defaults);
		boolean rewrite = false;

		Properties loaded = new Properties();
		// Returns false only when no file at all could be read; both the top-level file and the
		// split files feed `loaded`.
		if (readConfigProperties(loaded)) {
			// A rewrite is needed when any default key is missing from what was read or any split
			// file is absent. A setup with only the top-level file therefore always gets split
			// files written. A key that is in defaults() but in no key group can never be read
			// back, so it would force a rewrite on every load.
			rewrite = !loaded.keySet().containsAll(defaults.keySet()) || !allSplitConfigFilesExist();
			// Loaded values override the defaults. Keys that match no default are carried along
			// but are dropped on write, because writeProperties emits only the listed key groups.
			merged.putAll(loaded);

			// Replaces only this exact string; any other custom title is kept.
			if ("Fishing Event".equals(loaded.getProperty("bossbar_title"))) {
				merged.setProperty("bossbar_title", DEFAULT_COMPETITION_NAME);
				rewrite = true;
			}

			// These checks read `loaded` rather than `merged`, so they react only to what the
			// files contain and never to the defaults filled in underneath.
			if (usesLegacyTierWeights(loaded)) {
				putTierDefaultWeights(merged);
				rewrite = true;
			}

			if (usesPreMythicLegendaryDefaults(loaded)) {
				putTierDefaults(merged, FishTier.LEGENDARY);
				putTierDefaults(merged, FishTier.MYTHIC);
				rewrite = true;
			}

			// When every tier matches, all seven keys of every tier are reset, including weights
			// and market values, not just the sizes.
			if (usesPreviousTierSizeDefaults(loaded)) {
				for (FishTier tier : FishTier.values()) {
					putTierDefaults(merged, tier);
				}
				rewrite = true;
			}

			// Replaces the value only when the stored text matches exactly; any other custom
			// command is left alone.
			if ("give %player% ixbenia_fishing:vote_key 1".equals(loaded.getProperty("vote_key_command"))) {
				merged.setProperty("vote_key_command", "padmin givekey %player% 1 vote");
				rewrite = true;
			}

			// Compares strings, so only the exact text "0.75" is replaced; "0.750" would parse to
			// the same number but stays as written.
			if ("0.75".equals(loaded.getProperty("kraken_catcher_tier_boost_per_level"))) {
				merged.setProperty("kraken_catcher_tier_boost_per_level", "0.50");
				rewrite = true;
			}
			if ("0.35".equals(loaded.getProperty("kraken_catcher_size_boost_per_level"))) {
				merged.setProperty("kraken_catcher_size_boost_per_level", "0.25");
				rewrite = true;
			}
			// Runs on `merged`, so the listed keys disappear from the written files even though
			// they came from `loaded`.
			if (removeLegacyMythicBoostKeys(merged)) {
				rewrite = true;
			}
			if (migratePreviousMythicMultiplierDefaults(loaded, merged)) {
				rewrite = true;
			}

			// Renames a key. The value is copied to the new name only when the new name is absent,
			// so an explicit new value wins; the old key is then dropped.
			if (loaded.containsKey("glimmer_hook_shiny_voucher_chance") && !loaded.containsKey("glimmer_hook_more_sparkles_boost_chance")) {
				merged.setProperty("glimmer_hook_more_sparkles_boost_chance", loaded.getProperty("glimmer_hook_shiny_voucher_chance"));
				merged.remove("glimmer_hook_shiny_voucher_chance");
				rewrite = true;
			}
		} else {
			// No file could be read, so the snapshot comes purely from the defaults and the full
			// set of split files is written.
			rewrite = true;
		}

		// readTierSettings already keeps min ≤ typical ≤ record within each tier.
		// normalizeTierSizeRanges then adjusts the ranges across tiers and writes them into
		// `merged`.
		EnumMap<FishTier, TierSettings> parsedTierSettings = readTierSettings(merged);
		if (normalizeTierSizeRanges(merged, parsedTierSettings)) {
			rewrite = true;
		}
		// Example: a min of "0" and a max of "0" give min 1 and max 1; a min of 3 with a max of 2
		// gives max 3.
		int treasureIridescentMin = Math.max(1, readInt(merged, "treasure_chest_iridescent_ball_min", 1));
		int treasureIridescentMax = Math.max(treasureIridescentMin, readInt(merged, "treasure_chest_iridescent_ball_max", 1));

		// Each clamp is applied only to the snapshot, not written back. A chance stored as -0.2
		// becomes 0.0 here but stays -0.2 in the file. Tier sizes are the exception, because
		// normalization writes them back.
		current = new IxbeNiaFishingConfig(
			readInt(merged, "event_interval_ticks", 72000),
			readInt(merged, "active_event_ticks", 12000),
			readInt(merged, "leaderboard_update_ticks", 1200),
			readBoolean(merged, "event_fish_only_during_events", true),
			readBoolean(merged, "announce_event_start", true),
			readBoolean(merged, "announce_new_leaders", true),
			readBoolean(merged, "announce_caught_fish_to_player", true),
			readString(merged, "bossbar_title", DEFAULT_COMPETITION_NAME),
			readString(merged, "bossbar_color", "blue"),
			readString(merged, "bossbar_style", "progress"),
			readString(merged, "event_display_excluded_dimensions", DEFAULT_EVENT_DISPLAY_EXCLUDED_DIMENSIONS),
			readChance(merged, "premium_key_chance", 0.05D),
			readChance(merged, "fishing_voucher_chance", 0.15D),
			readChance(merged, "vote_key_chance", 0.30D),
			readChance(merged, "flight_voucher_chance", 0.50D),
			readRatio(merged, "size_typical_target_chance", 0.92D),
			Math.max(1.01D, readDouble(merged, "size_minimum_roll_power", 1.05D)),
			Math.max(0.0D, readDouble(merged, "kraken_catcher_tier_boost_per_level", 0.50D)),
			Math.max(0.0D, readDouble(merged, "kraken_catcher_size_boost_per_level", 0.25D)),
			Math.max(0, Math.min(5, readInt(merged, "kraken_catcher_legendary_minimum_level", 2))),
			Math.max(0, Math.min(5, readInt(merged, "kraken_catcher_mythic_minimum_level", 3))),
			Math.max(1.0D, readDouble(merged, "kraken_catcher_mythic_weight_multiplier_level_1", 22.918504314478D)),
			Math.max(1.0D, readDouble(merged, "kraken_catcher_mythic_weight_multiplier_level_2", 26.039325842697D)),
			Math.max(1.0D, readDouble(merged, "kraken_catcher_mythic_weight_multiplier_level_3", 27.038363171356D)),
			Math.max(1.0D, readDouble(merged, "kraken_catcher_mythic_weight_multiplier_level_4", 41.517482517483D)),
			Math.max(1.0D, readDouble(merged, "kraken_catcher_mythic_weight_multiplier_level_5", 50.48275862069D)),
			readRatio(merged, "mythic_fishing_voucher_min_ratio", 0.50D),
			readString(merged, "premium_key_command", "give %player% ixbenia_fishing:premium_key 1"),
			readString(merged, "vote_key_command", "padmin givekey %player% 1 vote"),
			readString(merged, "fishing_voucher_command", "give %player% ixbenia_fishing:fishing_voucher 1"),
			readString(merged, "flight_voucher_command", "give %player% ixbenia_fishing:flight_voucher_3d 1"),
			readString(merged, "flight_voucher_redeem_command", "lp user %player% permission settemp essentials.fly true 3d"),
			readString(merged, "flight_voucher_24h_command", "give %player% ixbenia_flight_feed:flight_voucher_24h 1"),
			readString(merged, "flight_voucher_8h_command", "give %player% ixbenia_flight_feed:flight_voucher_8h 1"),
			readString(merged, "waterlogged_treasure_chest_x2_command", "give %player% ixbenia_fishing:titan_treasure_chest 2"),
			readString(merged, "waterlogged_treasure_chest_x3_command", "give %player% ixbenia_fishing:titan_treasure_chest 3"),
			readString(merged, "cobbledollars_1500_command", "cobbledollars give %player% 1500"),
			readString(merged, "cobbledollars_1000_command", "cobbledollars give %player% 1000"),
			readBoolean(merged, "fishmarket_enabled", true),
			sanitizeCommandName(readString(merged, "fishmarket_command", "fishmarket")),
			readString(merged, "fishmarket_title", "Fish Market"),
			readString(merged, "fishmarket_pay_command", "cobbledollars give %player% %amount%"),
			readBoolean(merged, "fishmarket_close_after_sell", true),
			readInt(merged, "fishmarket_sell_button_slot", 13),
			readChance(merged, "glimmer_hook_chance_level_1", 0.01D),
			readChance(merged, "glimmer_hook_chance_level_2", 0.02D),
			readChance(merged, "glimmer_hook_chance_level_3", 0.03D),
			readChance(merged, "glimmer_hook_more_sparkles_boost_chance", 0.05D),
			readChance(merged, "bonus_bite_chance_level_1", 0.10D),
			readChance(merged, "bonus_bite_chance_level_2", 0.20D),
			readChance(merged, "bonus_bite_chance_level_3", 0.30D),
			readChance(merged, "booty_snatcher_treasure_chest_chance", 0.02D),
			Math.max(0, readInt(merged, "booty_snatcher_treasure_chest_guarantee_casts", 60)),
			Math.max(0, readInt(merged, "lingerhook_extra_bite_window_ticks", 20)),
			readRatio(merged, "treasure_chest_common_fish_chance", 0.70D),
			Math.max(0, readInt(merged, "treasure_chest_common_fish_min", 2)),
			Math.max(0, readInt(merged, "treasure_chest_common_fish_max", 4)),
			Math.max(0, readInt(merged, "treasure_chest_uncommon_fish_min", 2)),
			Math.max(0, readInt(merged, "treasure_chest_uncommon_fish_max", 3)),
			Math.max(0, readInt(merged, "treasure_chest_salvage_rolls", 2)),
			Math.max(0, readInt(merged, "treasure_chest_poke_ball_rolls", 1)),
			Math.max(0, readInt(merged, "treasure_chest_poke_supply_rolls", 1)),
			readString(merged, "treasure_chest_salvage_loot", DEFAULT_TREASURE_CHEST_SALVAGE_LOOT),
			readString(merged, "treasure_chest_poke_ball_loot", DEFAULT_TREASURE_CHEST_POKE_BALL_LOOT),
			readString(merged, "treasure_chest_poke_supply_loot", DEFAULT_TREASURE_CHEST_POKE_SUPPLY_LOOT),
			readString(merged, "treasure_chest_iridescent_ball_item", "ixbenia_foods:iridescent_ball"),
			treasureIridescentMin,
			treasureIridescentMax,
			readChance(merged, "treasure_chest_iridescent_ball_chance", 0.04D),
			readChance(merged, "treasure_chest_ancient_kraken_caller_chance", 0.02D),
			parsedTierSettings
		);

		// The write happens after `current` is set, so a failed write, which is only logged, still
		// leaves a usable configuration.
		if (rewrite) {
			writeProperties(merged);
		}
	}

	// Loads on first use. After that it returns the same instance until load() runs again.
	public static IxbeNiaFishingConfig get() {
		if (current == null) {
			load();
		}
		return current;
	}

	// load() puts every tier into the map, so the enum-derived fallback only applies to an
	// instance built directly with a partial map.
	public TierSettings tier(FishTier tier) {
		return tierSettings.getOrDefault(tier, TierSettings.fromDefaults(tier));
	}

	// Levels 1 to 4 return their own component; level 5 and above share the level-5 value; zero or
	// negative levels return 1.0. Example: level 7 reaches the default branch and 7 ≥ 5, so it
	// gets the level-5 value. Level -3 is clamped to 0, reaches the default branch, and -3 < 5, so
	// it gets 1.0.
	public double krakenCatcherMythicWeightMultiplier(int level) {
		return switch (Math.max(0, level)) {
			case 1 -> krakenCatcherMythicWeightMultiplierLevel1;
			case 2 -> krakenCatcherMythicWeightMultiplierLevel2;
			case 3 -> krakenCatcherMythicWeightMultiplierLevel3;
			case 4 -> krakenCatcherMythicWeightMultiplierLevel4;
			// This tests the raw level, not the clamped one; both give the same outcome here.
			default -> level >= 5 ? krakenCatcherMythicWeightMultiplierLevel5 : 1.0D;
		};
	}

	// Largest recordHighCm over all tiers, never below 1.
	public int absoluteRecordCm() {
		int record = 1;
		for (FishTier tier : FishTier.values()) {
			record = Math.max(record, tier(tier).recordHighCm());
		}
		return record;
	}

	// Canonical key set. load() compares the loaded keys against it to decide on a rewrite. Each
	// value here should agree with the fallback passed to the matching read helper in load().
	private static Properties defaults() {
		Properties properties = new Properties();
		properties.setProperty("event_interval_ticks", "72000");
		properties.setProperty("active_event_ticks", "12000");
		properties.setProperty("leaderboard_update_ticks", "1200");
		properties.setProperty("event_fish_only_during_events", "true");
		properties.setProperty("announce_event_start", "true");
		properties.setProperty("announce_new_leaders", "true");
		properties.setProperty("announce_caught_fish_to_player", "true");
		properties.setProperty("bossbar_title", DEFAULT_COMPETITION_NAME);
		properties.setProperty("bossbar_color", "blue");
		properties.setProperty("bossbar_style", "progress");
		properties.setProperty("event_display_excluded_dimensions", DEFAULT_EVENT_DISPLAY_EXCLUDED_DIMENSIONS);
		properties.setProperty("premium_key_chance", "0.05");
		properties.setProperty("fishing_voucher_chance", "0.15");
		properties.setProperty("vote_key_chance", "0.30");
		properties.setProperty("flight_voucher_chance", "0.50");
		properties.setProperty("size_typical_target_chance", "0.92");
		properties.setProperty("size_minimum_roll_power", "1.05");
		properties.setProperty("kraken_catcher_tier_boost_per_level", "0.50");
		properties.setProperty("kraken_catcher_size_boost_per_level", "0.25");
		properties.setProperty("kraken_catcher_legendary_minimum_level", "2");
		properties.setProperty("kraken_catcher_mythic_minimum_level", "3");
		properties.setProperty("kraken_catcher_mythic_weight_multiplier_level_1", "22.918504314478");
		properties.setProperty("kraken_catcher_mythic_weight_multiplier_level_2", "26.039325842697");
		properties.setProperty("kraken_catcher_mythic_weight_multiplier_level_3", "27.038363171356");
		properties.setProperty("kraken_catcher_mythic_weight_multiplier_level_4", "41.517482517483");
		properties.setProperty("kraken_catcher_mythic_weight_multiplier_level_5", "50.482758620690");
		properties.setProperty("mythic_fishing_voucher_min_ratio", "0.50");
		properties.setProperty("premium_key_command", "give %player% ixbenia_fishing:premium_key 1");
		properties.setProperty("vote_key_command", "padmin givekey %player% 1 vote");
		properties.setProperty("fishing_voucher_command", "give %player% ixbenia_fishing:fishing_voucher 1");
		properties.setProperty("flight_voucher_command", "give %player% ixbenia_fishing:flight_voucher_3d 1");
		properties.setProperty("flight_voucher_redeem_command", "lp user %player% permission settemp essentials.fly true 3d");
		properties.setProperty("flight_voucher_24h_command", "give %player% ixbenia_flight_feed:flight_voucher_24h 1");
		properties.setProperty("flight_voucher_8h_command", "give %player% ixbenia_flight_feed:flight_voucher_8h 1");
		properties.setProperty("waterlogged_treasure_chest_x2_command", "give %player% ixbenia_fishing:titan_treasure_chest 2");
		properties.setProperty("waterlogged_treasure_chest_x3_command", "give %player% ixbenia_fishing:titan_treasure_chest 3");
		properties.setProperty("cobbledollars_1500_command", "cobbledollars give %player% 1500");
		properties.setProperty("cobbledollars_1000_command", "cobbledollars give %player% 1000");
		properties.setProperty("fishmarket_enabled", "true");
		properties.setProperty("fishmarket_command", "fishmarket");
		properties.setProperty("fishmarket_title", "Fish Market");
		properties.setProperty("fishmarket_pay_command", "cobbledollars give %player% %amount%");
		properties.setProperty("fishmarket_close_after_sell", "true");
		properties.setProperty("fishmarket_sell_button_slot", "13");
		properties.setProperty("glimmer_hook_chance_level_1", "0.01");
		properties.setProperty("glimmer_hook_chance_level_2", "0.02");
		properties.setProperty("glimmer_hook_chance_level_3", "0.03");
		properties.setProperty("glimmer_hook_more_sparkles_boost_chance", "0.05");
		properties.setProperty("bonus_bite_chance_level_1", "0.10");
		properties.setProperty("bonus_bite_chance_level_2", "0.20");
		properties.setProperty("bonus_bite_chance_level_3", "0.30");
		properties.setProperty("booty_snatcher_treasure_chest_chance", "0.02");
		properties.setProperty("booty_snatcher_treasure_chest_guarantee_casts", "60");
		properties.setProperty("lingerhook_extra_bite_window_ticks", "20");
		properties.setProperty("treasure_chest_common_fish_chance", "0.70");
		properties.setProperty("treasure_chest_common_fish_min", "2");
		properties.setProperty("treasure_chest_common_fish_max", "4");
		properties.setProperty("treasure_chest_uncommon_fish_min", "2");
		properties.setProperty("treasure_chest_uncommon_fish_max", "3");
		properties.setProperty("treasure_chest_salvage_rolls", "2");
		properties.setProperty("treasure_chest_poke_ball_rolls", "1");
		properties.setProperty("treasure_chest_poke_supply_rolls", "1");
		properties.setProperty("treasure_chest_salvage_loot", DEFAULT_TREASURE_CHEST_SALVAGE_LOOT);
		properties.setProperty("treasure_chest_poke_ball_loot", DEFAULT_TREASURE_CHEST_POKE_BALL_LOOT);
		properties.setProperty("treasure_chest_poke_supply_loot", DEFAULT_TREASURE_CHEST_POKE_SUPPLY_LOOT);
		properties.setProperty("treasure_chest_iridescent_ball_item", "ixbenia_foods:iridescent_ball");
		properties.setProperty("treasure_chest_iridescent_ball_min", "1");
		properties.setProperty("treasure_chest_iridescent_ball_max", "1");
		properties.setProperty("treasure_chest_iridescent_ball_chance", "0.04");
		properties.setProperty("treasure_chest_ancient_kraken_caller_chance", "0.02");
		// Tier keys come from FishTier and TierSettings.fromDefaults, so adding a tier constant
		// adds its seven keys automatically.
		for (FishTier tier : FishTier.values()) {
			putTierDefaults(properties, tier);
		}
		return properties;
	}

	// True only when all five listed weights equal exactly these values. A missing or unparsable
	// key reads as -1 and fails the match. The mythic weight is not checked.
	private static boolean usesLegacyTierWeights(Properties loaded) {
		return readInt(loaded, "tier.common.weight", -1) == 55
			&& readInt(loaded, "tier.uncommon.weight", -1) == 25
			&& readInt(loaded, "tier.rare.weight", -1) == 13
			&& readInt(loaded, "tier.epic.weight", -1) == 5
			&& readInt(loaded, "tier.legendary.weight", -1) == 2;
	}

	// Matches only when the mythic weight key is absent and all three legendary sizes equal these
	// exact values.
	private static boolean usesPreMythicLegendaryDefaults(Properties loaded) {
		return !loaded.containsKey("tier.mythic.weight")
			&& readInt(loaded, "tier.legendary.min_cm", -1) == 1000
			&& readInt(loaded, "tier.legendary.typical_high_cm", -1) == 80000
			&& readInt(loaded, "tier.legendary.record_high_cm", -1) == 100000;
	}

	// All six tiers must match their triples exactly. A single edited number anywhere leaves every
	// tier as it was loaded.
	private static boolean usesPreviousTierSizeDefaults(Properties loaded) {
		return hasTierSize(loaded, FishTier.COMMON, 6, 75, 100)
			&& hasTierSize(loaded, FishTier.UNCOMMON, 50, 250, 500)
			&& hasTierSize(loaded, FishTier.RARE, 150, 800, 1500)
			&& hasTierSize(loaded, FishTier.EPIC, 500, 3500, 10000)
			&& hasTierSize(loaded, FishTier.LEGENDARY, 1000, 20000, 60000)
			&& hasTierSize(loaded, FishTier.MYTHIC, 10000, 80000, 100000);
	}

	// Parses each of the three size keys. A missing key reads as -1 and so never matches a
	// positive expected value.
	private static boolean hasTierSize(Properties loaded, FishTier tier, int minCm, int typicalHighCm, int recordHighCm) {
		String prefix = tierPrefix(tier);
		return readInt(loaded, prefix + "min_cm", -1) == minCm
			&& readInt(loaded, prefix + "typical_high_cm", -1) == typicalHighCm
			&& readInt(loaded, prefix + "record_high_cm", -1) == recordHighCm;
	}

	// Returns whether anything was removed. load() turns that into a rewrite so that the keys also
	// vanish from disk.
	private static boolean removeLegacyMythicBoostKeys(Properties properties) {
		boolean removed = false;
		for (String key : new String[]{
			"kraken_catcher_guaranteed_mythic_level",
			"kraken_catcher_guaranteed_mythic_luck_of_the_sea_level",
			"kraken_catcher_guaranteed_mythic_lure_level",
			"kraken_catcher_guaranteed_mythic_event_window",
			"kraken_catcher_empowered_mythic_level",
			"kraken_catcher_empowered_mythic_luck_of_the_sea_level",
			"kraken_catcher_empowered_mythic_lure_level",
			"kraken_catcher_empowered_mythic_weight_multiplier",
			"kraken_catcher_mythic_weight_bonus_per_level"
		}) {
			if (properties.containsKey(key)) {
				properties.remove(key);
				removed = true;
			}
		}
		return removed;
	}

	private static boolean migratePreviousMythicMultiplierDefaults(Properties loaded, Properties merged) {
		boolean changed = false;

		// `|=` keeps evaluating, so all five keys are checked even after the first match.
		changed |= migrateDefaultValue(loaded, merged, "kraken_catcher_mythic_weight_multiplier_level_1", "25.0", "22.918504314478");
		changed |= migrateDefaultValue(loaded, merged, "kraken_catcher_mythic_weight_multiplier_level_2", "38.0", "26.039325842697");
		changed |= migrateDefaultValue(loaded, merged, "kraken_catcher_mythic_weight_multiplier_level_3", "47.0", "27.038363171356");
		changed |= migrateDefaultValue(loaded, merged, "kraken_catcher_mythic_weight_multiplier_level_4", "41.0", "41.517482517483");
		changed |= migrateDefaultValue(loaded, merged, "kraken_catcher_mythic_weight_multiplier_level_5", "51.0", "50.482758620690");

		return changed;
	}

	// Compares the raw stored string, so formatting matters: "25" or "25.00" would not match
	// "25.0".
	private static boolean migrateDefaultValue(Properties loaded, Properties merged, String key, String previousDefault, String newDefault) {
		if (!previousDefault.equals(loaded.getProperty(key))) {
			return false;
		}
		merged.setProperty(key, newDefault);
		return true;
	}

	// Overwrites only each tier's weight key with FishTier's own weight; sizes and market values
	// stay as loaded.
	private static void putTierDefaultWeights(Properties properties) {
		for (FishTier tier : FishTier.values()) {
			properties.setProperty(tierPrefix(tier) + "weight", Integer.toString(tier.weight()));
		}
	}

	// Writes all seven keys of one tier from fromDefaults. Doubles go through Double.toString, so
	// 0.80 is written as "0.8".
	private static void putTierDefaults(Properties properties, FishTier tier) {
		TierSettings settings = TierSettings.fromDefaults(tier);
		String prefix = tierPrefix(tier);
		properties.setProperty(prefix + "weight", Integer.toString(settings.weight()));
		properties.setProperty(prefix + "min_cm", Integer.toString(settings.minCm()));
		properties.setProperty(prefix + "typical_high_cm", Integer.toString(settings.typicalHighCm()));
		properties.setProperty(prefix + "record_high_cm", Integer.toString(settings.recordHighCm()));
		properties.setProperty(prefix + "market_base_value", Integer.toString(settings.marketBaseValue()));
		properties.setProperty(prefix + "market_bonus_start_ratio", Double.toString(settings.marketBonusStartRatio()));
		properties.setProperty(prefix + "market_max_bonus_multiplier", Double.toString(settings.marketMaxBonusMultiplier()));
	}

	// Parses every tier, with each key falling back to that tier's defaults. Within a tier the
	// sizes are forced upward in order: min at least 1, typical at least min, record at least
	// typical. Example: min 50, typical 20, record 10 gives 50, 50, 50. Weight and base value
	// floor at 0, the bonus start ratio is clamped to 0..1, and the maximum bonus multiplier
	// floors at 1.0.
	private static EnumMap<FishTier, TierSettings> readTierSettings(Properties properties) {
		EnumMap<FishTier, TierSettings> settings = new EnumMap<>(FishTier.class);
		for (FishTier tier : FishTier.values()) {
			TierSettings fallback = TierSettings.fromDefaults(tier);
			String prefix = tierPrefix(tier);
			int min = Math.max(1, readInt(properties, prefix + "min_cm", fallback.minCm()));
			int typical = Math.max(min, readInt(properties, prefix + "typical_high_cm", fallback.typicalHighCm()));
			int record = Math.max(typical, readInt(properties, prefix + "record_high_cm", fallback.recordHighCm()));
			settings.put(tier, new TierSettings(
				Math.max(0, readInt(properties, prefix + "weight", fallback.weight())),
				min,
				typical,
				record,
				Math.max(0, readInt(properties, prefix + "market_base_value", fallback.marketBaseValue())),
				readRatio(properties, prefix + "market_bonus_start_ratio", fallback.marketBonusStartRatio()),
				Math.max(1.0D, readDouble(properties, prefix + "market_max_bonus_multiplier", fallback.marketMaxBonusMultiplier()))
			));
		}
		return settings;
	}

	// Caps sizes at 100000 cm and starts each tier's minimum above the previous tier's record.
	private static boolean normalizeTierSizeRanges(Properties properties, EnumMap<FishTier, TierSettings> settings) {
		boolean changed = false;
		// Carries the record of the tier just handled. Tiers are walked in FishTier declaration
		// order, so that order decides which tier must sit above which.
		int previousRecord = 0;
		for (FishTier tier : FishTier.values()) {
			TierSettings original = settings.getOrDefault(tier, TierSettings.fromDefaults(tier));
			int min = Math.max(1, Math.min(FishTier.ABSOLUTE_RECORD_CM, original.minCm()));
			// Skips the bump once the previous record has reached the cap, since min + 1 would
			// then exceed it. Example: previous record 100 and loaded min 80 give min 101.
			if (previousRecord < FishTier.ABSOLUTE_RECORD_CM && min <= previousRecord) {
				min = previousRecord + 1;
			}
			// The record is capped first and then raised to at least min; typical is then squeezed
			// between min and record. Example: min 101, loaded record 90 and typical 500 give
			// record 101 and typical 101.
			int record = Math.max(min, Math.min(FishTier.ABSOLUTE_RECORD_CM, original.recordHighCm()));
			int typical = Math.max(min, Math.min(record, original.typicalHighCm()));
			TierSettings normalized = new TierSettings(
				original.weight(),
				min,
				typical,
				record,
				original.marketBaseValue(),
				original.marketBonusStartRatio(),
				original.marketMaxBonusMultiplier()
			);
			// Only size changes count. The map and properties are updated for every tier
			// regardless, so unchanged tiers are simply rewritten with the same numbers.
			if (original.minCm() != min || original.typicalHighCm() != typical || original.recordHighCm() != record) {
				changed = true;
			}
			settings.put(tier, normalized);
			String prefix = tierPrefix(tier);
			// Writing the ranges back into `merged` lets a triggered rewrite store them. The next
			// load then reads ranges that are already consistent and raises no flag for them.
			properties.setProperty(prefix + "min_cm", Integer.toString(min));
			properties.setProperty(prefix + "typical_high_cm", Integer.toString(typical));
			properties.setProperty(prefix + "record_high_cm", Integer.toString(record));
			previousRecord = record;
		}
		return changed;
	}

	// Lowercases with Locale.ROOT so that key names do not depend on the default locale.
	private static String tierPrefix(FishTier tier) {
		return "tier." + tier.name().toLowerCase(Locale.ROOT) + ".";
	}

	// Reads the top-level file first and then each split file in configFiles() order, all into the
	// same Properties, so a later file wins on a duplicate key. Returns true if at least one file
	// was read successfully.
	private static boolean readConfigProperties(Properties properties) {
		boolean any = false;
		if (Files.exists(LEGACY_CONFIG_PATH) && loadPropertiesFile(LEGACY_CONFIG_PATH, properties)) {
			any = true;
		}

		for (ConfigFile file : configFiles()) {
			Path path = CONFIG_DIR.resolve(file.fileName());
			if (!Files.exists(path)) {
				continue;
			}
			if (loadPropertiesFile(path, properties)) {
				any = true;
			}
		}
		return any;
	}

	// Loads into a fresh Properties and merges only after a full read, so a file that fails
	// partway through contributes none of its entries. A failure is logged and reported as false
	// rather than thrown.
	private static boolean loadPropertiesFile(Path path, Properties properties) {
		try (InputStream input = Files.newInputStream(path)) {
			Properties loaded = new Properties();
			loaded.load(input);
			properties.putAll(loaded);
			return true;
		} catch (IOException exception) {
			IxbeNiaFishing.LOGGER.warn("Could not read {}", path, exception);
			return false;
		}
	}

	// Checks existence only; an empty or unreadable file still counts as present.
	private static boolean allSplitConfigFilesExist() {
		for (ConfigFile file : configFiles()) {
			if (!Files.exists(CONFIG_DIR.resolve(file.fileName()))) {
				return false;
			}
		}
		return true;
	}

	// Each split file is rebuilt from scratch with only its group's keys, so hand-written comments
	// and unlisted keys in those files are replaced. A key with a null value is left out of its
	// file. An IOException ends the loop, so files after the failing one are not written this
	// time; the error is logged, not thrown.
	private static void writeProperties(Properties properties) {
		try {
			Files.createDirectories(CONFIG_DIR);
			for (ConfigFile file : configFiles()) {
				Properties output = new Properties();
				for (String key : file.keys()) {
					String value = properties.getProperty(key);
					if (value != null) {
						output.setProperty(key, value);
					}
				}
				try (OutputStream stream = Files.newOutputStream(CONFIG_DIR.resolve(file.fileName()))) {
					// Properties.store writes the title as a comment header; the order of entries
					// within the file is not controlled here.
					output.store(stream, file.title());
				}
			}
		} catch (IOException exception) {
			IxbeNiaFishing.LOGGER.warn("Could not write split config files in {}", CONFIG_DIR, exception);
		}
	}

	// Fixed list that drives reading, the existence check and writing. A key outside every group
	// can still be read from a file but is never written to one.
	private static ConfigFile[] configFiles() {
		return new ConfigFile[]{
			new ConfigFile("events.properties", "Poke Isles Fishing - Events and Announcements", eventKeys()),
			new ConfigFile("fish-tiers.properties", "Poke Isles Fishing - Fish Tiers, Sizes, and Market Values", fishTierKeys()),
			new ConfigFile("kraken-catcher.properties", "Poke Isles Fishing - Kraken Catcher Enchantment", krakenCatcherKeys()),
			new ConfigFile("competition-rewards.properties", "Poke Isles Fishing - Competition Rewards", competitionRewardKeys()),
			new ConfigFile("fishmarket.properties", "Poke Isles Fishing - Fish Market", fishMarketKeys()),
			new ConfigFile("hooks.properties", "Poke Isles Fishing - Hook Effects", hookKeys()),
			new ConfigFile("waterlogged-treasure-chest.properties", "Poke Isles Fishing - Waterlogged Treasure Chest Loot", treasureChestKeys())
		};
	}

	private static String[] eventKeys() {
		return new String[]{
			"event_interval_ticks",
			"active_event_ticks",
			"leaderboard_update_ticks",
			"event_fish_only_during_events",
			"announce_event_start",
			"announce_new_leaders",
			"announce_caught_fish_to_player",
			"bossbar_title",
			"bossbar_color",
			"bossbar_style",
			"event_display_excluded_dimensions"
		};
	}

	// Built from FishTier, so each tier contributes seven keys, plus the two global size keys.
	private static String[] fishTierKeys() {
		ArrayList<String> keys = new ArrayList<>();
		keys.add("size_typical_target_chance");
		keys.add("size_minimum_roll_power");
		for (FishTier tier : FishTier.values()) {
			String prefix = tierPrefix(tier);
			keys.add(prefix + "weight");
			keys.add(prefix + "min_cm");
			keys.add(prefix + "typical_high_cm");
			keys.add(prefix + "record_high_cm");
			keys.add(prefix + "market_base_value");
			keys.add(prefix + "market_bonus_start_ratio");
			keys.add(prefix + "market_max_bonus_multiplier");
		}
		return keys.toArray(String[]::new);
	}

	private static String[] krakenCatcherKeys() {
		return new String[]{
			"kraken_catcher_tier_boost_per_level",
			"kraken_catcher_size_boost_per_level",
			"kraken_catcher_legendary_minimum_level",
			"kraken_catcher_mythic_minimum_level",
			"kraken_catcher_mythic_weight_multiplier_level_1",
			"kraken_catcher_mythic_weight_multiplier_level_2",
			"kraken_catcher_mythic_weight_multiplier_level_3",
			"kraken_catcher_mythic_weight_multiplier_level_4",
			"kraken_catcher_mythic_weight_multiplier_level_5"
		};
	}

	private static String[] competitionRewardKeys() {
		return new String[]{
			"premium_key_chance",
			"fishing_voucher_chance",
			"vote_key_chance",
			"flight_voucher_chance",
			"mythic_fishing_voucher_min_ratio",
			"premium_key_command",
			"vote_key_command",
			"fishing_voucher_command",
			"flight_voucher_command",
			"flight_voucher_redeem_command",
			"flight_voucher_24h_command",
			"flight_voucher_8h_command",
			"waterlogged_treasure_chest_x2_command",
			"waterlogged_treasure_chest_x3_command",
			"cobbledollars_1500_command",
			"cobbledollars_1000_command"
		};
	}

	private static String[] fishMarketKeys() {
		return new String[]{
			"fishmarket_enabled",
			"fishmarket_command",
			"fishmarket_title",
			"fishmarket_pay_command",
			"fishmarket_close_after_sell",
			"fishmarket_sell_button_slot"
		};
	}

	private static String[] hookKeys() {
		return new String[]{
			"glimmer_hook_chance_level_1",
			"glimmer_hook_chance_level_2",
			"glimmer_hook_chance_level_3",
			"glimmer_hook_more_sparkles_boost_chance",
			"bonus_bite_chance_level_1",
			"bonus_bite_chance_level_2",
			"bonus_bite_chance_level_3",
			"booty_snatcher_treasure_chest_chance",
			"booty_snatcher_treasure_chest_guarantee_casts",
			"lingerhook_extra_bite_window_ticks"
		};
	}

	private static String[] treasureChestKeys() {
		return new String[]{
			"treasure_chest_common_fish_chance",
			"treasure_chest_common_fish_min",
			"treasure_chest_common_fish_max",
			"treasure_chest_uncommon_fish_min",
			"treasure_chest_uncommon_fish_max",
			"treasure_chest_salvage_rolls",
			"treasure_chest_poke_ball_rolls",
			"treasure_chest_poke_supply_rolls",
			"treasure_chest_salvage_loot",
			"treasure_chest_poke_ball_loot",
			"treasure_chest_poke_supply_loot",
			"treasure_chest_iridescent_ball_item",
			"treasure_chest_iridescent_ball_min",
			"treasure_chest_iridescent_ball_max",
			"treasure_chest_iridescent_ball_chance",
			"treasure_chest_ancient_kraken_caller_chance"
		};
	}

	// Trims the value. The fallback applies only when the key is absent, so a present but empty
	// value yields an empty string.
	private static String readString(Properties properties, String key, String fallback) {
		String value = properties.getProperty(key, fallback);
		return value.trim();
	}

	// Any unparsable text, including a blank value or a decimal such as "1.5", returns the
	// fallback instead of failing the load.
	private static int readInt(Properties properties, String key, int fallback) {
		try {
			return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)).trim());
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	// Accepts "true" or "yes" in any case, or "1". Every other text, including "on" or a typo,
	// reads as false rather than as the fallback.
	private static boolean readBoolean(Properties properties, String key, boolean fallback) {
		String value = properties.getProperty(key, Boolean.toString(fallback)).trim();
		return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value);
	}

	// Clamps the value to 0..1, so 1.3 becomes 1.0 and -0.1 becomes 0.0. Unparsable text returns
	// the fallback without clamping.
	private static double readRatio(Properties properties, String key, double fallback) {
		try {
			double value = Double.parseDouble(properties.getProperty(key, Double.toString(fallback)).trim());
			return Math.max(0.0D, Math.min(1.0D, value));
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	// Applies no range check; callers add their own floors.
	private static double readDouble(Properties properties, String key, double fallback) {
		try {
			return Double.parseDouble(properties.getProperty(key, Double.toString(fallback)).trim());
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	// Floors the value at 0 but sets no upper bound, so a value above 1 is kept as is.
	private static double readChance(Properties properties, String key, double fallback) {
		return Math.max(0.0D, readDouble(properties, key, fallback));
	}

	// Strips one leading slash, lowercases, and drops every character other than a-z, 0-9,
	// underscore, dot and hyphen. Example: "/Fish Market!" becomes "fish market!" and then
	// "fishmarket". A blank result falls back to "fishmarket".
	private static String sanitizeCommandName(String value) {
		String name = value.startsWith("/") ? value.substring(1) : value;
		name = name.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "");
		return name.isBlank() ? "fishmarket" : name;
	}

	// Pairs a file name and its header title with the keys that file holds.
	private record ConfigFile(String fileName, String title, String[] keys) {
	}

	// Per-tier parameters. Instances from readTierSettings and normalizeTierSizeRanges keep minCm
	// ≤ typicalHighCm ≤ recordHighCm.
	public record TierSettings(
		int weight,
		int minCm,
		int typicalHighCm,
		int recordHighCm,
		int marketBaseValue,
		double marketBonusStartRatio,
		double marketMaxBonusMultiplier
	) {
		/**
		 * Takes weight and sizes from the FishTier constant and fixes the market figures per tier
		 * here. The switch expression must cover every constant, so adding a tier fails
		 * compilation until a case is added.
		 */
		static TierSettings fromDefaults(FishTier tier) {
			return switch (tier) {
				case COMMON -> new TierSettings(tier.weight(), tier.minCm(), tier.typicalHighCm(), tier.recordHighCm(), 25, 0.80D, 1.25D);
				case UNCOMMON -> new TierSettings(tier.weight(), tier.minCm(), tier.typicalHighCm(), tier.recordHighCm(), 75, 0.78D, 1.50D);
				case RARE -> new TierSettings(tier.weight(), tier.minCm(), tier.typicalHighCm(), tier.recordHighCm(), 200, 0.75D, 2.00D);
				case EPIC -> new TierSettings(tier.weight(), tier.minCm(), tier.typicalHighCm(), tier.recordHighCm(), 750, 0.72D, 3.00D);
				case LEGENDARY -> new TierSettings(tier.weight(), tier.minCm(), tier.typicalHighCm(), tier.recordHighCm(), 2500, 0.70D, 5.00D);
				case MYTHIC -> new TierSettings(tier.weight(), tier.minCm(), tier.typicalHighCm(), tier.recordHighCm(), 10000, 0.65D, 8.00D);
			};
		}
	}
}
