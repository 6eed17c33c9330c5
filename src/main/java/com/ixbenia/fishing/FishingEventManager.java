/*
 * Runs a repeating fishing competition whose windows line up with the wall clock. onServerTick and
 * recordCatch each build a schedule first if none exists. While a window's active part runs, the
 * tick path refreshes a countdown bar and sends a leaderboard at intervals. Catches feed a
 * top-three list that keeps one entry per player. At the end, rewards chosen from the winner's
 * fish are paid as configured commands and the next window is scheduled. All state is static and
 * shared by both paths, and -1 in the time fields means unset.
 */
package com.ixbenia.fishing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

public final class FishingEventManager {
	/**
	 * Holds at most three entries, one per player UUID, sorted by descending length. It is cleared
	 * only when an event starts, so the last result stays here between events.
	 */
	private static final List<FishingLeader> LEADERS = new ArrayList<>();

	private static class_3213 bossBar;

	/**
	 * Both bounds are -1 outside an event, and isActive needs eventStartMillis to be set.
	 */
	private static long eventStartMillis = -1;
	private static long eventEndMillis = -1;
	private static long nextStartMillis = -1;
	/**
	 * This is a server tick number, unlike the millisecond fields above.
	 */
	private static int nextLeaderboardTick = -1;
	/**
	 * Set to -1 so the next updateBossBar call rebuilds the title even if the seconds value
	 * matches an old one.
	 */
	private static int lastBossBarSecond = -1;
	/**
	 * Stores the server tick of each player's last permit reminder, for the 1200-tick throttle in
	 * sendPermitMessage.
	 */
	private static final Map<UUID, Integer> LAST_PERMIT_MESSAGE_TICK = new HashMap<>();

	private FishingEventManager() {
	}

	/**
	 * The order matters: the end check runs before the active check, so an event past its end is
	 * finished before anything else. finishEvent resets eventEndMillis to -1, so the finish branch
	 * fires once per event.
	 */
	public static void onServerTick(MinecraftServer server) {
		IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
		int currentTick = server.method_3780();
		long currentTimeMillis = System.currentTimeMillis();

		if (nextStartMillis < 0) {
			updateRealClockSchedule(server, currentTick, currentTimeMillis, config);
		}

		if (eventEndMillis >= 0 && currentTimeMillis >= eventEndMillis) {
			finishEvent(server, config);
			scheduleNextStart(currentTimeMillis, config);
			return;
		}

		if (isActive(currentTimeMillis)) {
			syncBossBar(server);
			updateBossBar(config, currentTimeMillis);

			if (currentTick >= nextLeaderboardTick) {
				broadcastLeaderboard(server);
				// Adding to the old target rather than to currentTick keeps a steady cadence. The
				// floor of 20 stops a zero or negative setting from broadcasting every tick.
				nextLeaderboardTick += Math.max(20, config.leaderboardUpdateTicks());
			}

			return;
		}

		// Recomputing from the clock either starts the window or, if its active part has already
		// passed, moves nextStartMillis to the following window.
		if (currentTimeMillis >= nextStartMillis) {
			updateRealClockSchedule(server, currentTick, currentTimeMillis, config);
		}
	}

	/**
	 * Records a catch toward the ongoing competition and announces new leaders.
	 */
	public static void recordCatch(class_3222 player, FishCatch fc) {
		MinecraftServer server = player.method_5682();
		if (server == null) {
			return;
		}

		IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();

		if (nextStartMillis < 0) {
			updateRealClockSchedule(server, server.method_3780(), System.currentTimeMillis(), config);
		}

		// The catch message goes to the player even when no event runs or they lack a permit.
		if (config.announceCaughtFishToPlayer()) {
			player.method_7353(
					class_2561.method_43470("Caught: ")
							.method_27692(class_124.field_1080)
							.method_10852(
									class_2561.method_43470(fc.species().displayName())
											.method_27692(fc.tier().formatting())
							)
							.method_10852(
									class_2561.method_43470(" - " + FishStackFactory.formatLength(fc.lengthCm()))
											.method_27692(class_124.field_1068)
							),
					false
			);
		}

		if (!isActive()) {
			return;
		}

		// canParticipate has a side effect: a player without a permit gets a throttled reminder.
		if (!canParticipate(player)) {
			return;
		}

		// This is captured before the list changes, so isNewTopCatch can compare against the old
		// leader.
		FishingLeader previousTop = topLeader();
		int existingLeaderIndex = existingLeaderIndex(player.method_5667());

		if (existingLeaderIndex >= 0) {
			// Only a strictly longer fish replaces a player's entry. With 50 cm stored, another 50
			// cm catch returns here.
			if (LEADERS.get(existingLeaderIndex).catchData().lengthCm() >= fc.lengthCm()) {
				return;
			}

			LEADERS.remove(existingLeaderIndex);
		}

		FishingLeader newLeader = new FishingLeader(player.method_5667(), player.method_5477().getString(), fc);
		LEADERS.add(newLeader);
		// List.sort is stable, so on equal lengths entries already present stay ahead of the new
		// one. If three entries exist and the newcomer ties third, the newcomer is the one
		// trimmed.
		LEADERS.sort(Comparator.comparingInt((FishingLeader candidate) -> candidate.catchData().lengthCm()).reversed());

		while (LEADERS.size() > 3) {
			LEADERS.remove(LEADERS.size() - 1);
		}

		// Announces only when the catcher now leads, and either the board was empty or the catch
		// beats the old top length.
		if (config.announceNewLeaders() && isNewTopCatch(previousTop, newLeader)) {
			broadcast(
					server,
					eventPrefix(config)
							.method_27692(class_124.field_1075)
							.method_10852(class_2561.method_43470(newLeader.playerName()).method_27692(class_124.field_1068))
							.method_10852(class_2561.method_43470(" leads with a ").method_27692(class_124.field_1080))
							.method_10852(
									class_2561.method_43470(FishStackFactory.formatLength(fc.lengthCm()))
											.method_27692(fc.tier().formatting())
							)
							.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
							.method_10852(
									class_2561.method_43470(fc.species().displayName())
											.method_27692(fc.tier().formatting())
							)
							.method_10852(class_2561.method_43470(".").method_27692(class_124.field_1080))
			);
		}
	}

	/**
	 * Dispatches a configured reward command after replacing supported placeholders.
	 */
	public static void runCommand(MinecraftServer server, String template, String playerName, UUID uuid, FishCatch fc) {
		if (server == null || template == null || template.isBlank()) {
			return;
		}

		// Placeholders are filled, then the result is trimmed. A leading slash is removed so
		// templates give the same command with or without one.
		String command = applyPlaceholders(template, playerName, uuid, fc).trim();
		if (command.startsWith("/")) {
			command = command.substring(1);
		}

		if (command.isBlank()) {
			return;
		}

		// Dispatches through the server's command manager with the server command source altered
		// by method_9206(4) and method_9217. A failure is logged with the command text, so one
		// failing reward does not end finishEvent's payout loop.
		try {
			server.method_3734().method_44252(server.method_3739().method_9206(4).method_9217(), command);
		} catch (RuntimeException exception) {
			IxbeNiaFishing.LOGGER.warn("Fishing reward command failed: {}", command, exception);
		}
	}

	/**
	 * Starts a manual event window immediately unless an event is already running.
	 */
	public static boolean startManualEvent(MinecraftServer server) {
		if (server == null) {
			return false;
		}

		// A manual window starts now and runs the full active length. Its nextStartMillis is
		// unaligned until finishEvent's scheduleNextStart realigns it.
		long currentTimeMillis = System.currentTimeMillis();
		if (isActive(currentTimeMillis)) {
			return false;
		}

		IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
		startEvent(server, server.method_3780(), currentTimeMillis, currentTimeMillis, config);
		return true;
	}

	private static void updateRealClockSchedule(
			MinecraftServer server,
			int currentTick,
			long currentTimeMillis,
			IxbeNiaFishingConfig config
	) {
		long eventIntervalMillis = eventIntervalMillis(config);
		long activeEventMillis = activeEventMillis(config);
		// With a one-hour interval and ten minutes active, a call at 12:05 gives an aligned start
		// of 12:00, so an event runs from 12:00 until 12:10. A call at 12:15 instead sets
		// nextStartMillis to 13:00.
		long alignedWindowStartMillis = alignedWindowStartMillis(currentTimeMillis, eventIntervalMillis);

		if (currentTimeMillis < alignedWindowStartMillis + activeEventMillis) {
			startEvent(server, currentTick, currentTimeMillis, alignedWindowStartMillis, config);
		} else {
			nextStartMillis = alignedWindowStartMillis + eventIntervalMillis;
		}
	}

	private static void startEvent(
			MinecraftServer server,
			int currentTick,
			long currentTimeMillis,
			long eventStartMillis,
			IxbeNiaFishingConfig config
	) {
		// eventStartMillis may be earlier than now, so the end is measured from the window start.
		// The announced duration is what remains from now.
		LEADERS.clear();
		FishingEventManager.eventStartMillis = eventStartMillis;
		FishingEventManager.eventEndMillis = eventStartMillis + activeEventMillis(config);
		nextStartMillis = eventStartMillis + eventIntervalMillis(config);
		// The first leaderboard comes one period after the start, not right away.
		nextLeaderboardTick = currentTick + Math.max(20, config.leaderboardUpdateTicks());
		lastBossBarSecond = -1;

		ensureBossBar(config);
		// Turns the bar back on after hideBossBar switched it off.
		bossBar.method_14091(true);
		syncBossBar(server);
		updateBossBar(config, currentTimeMillis);

		if (config.announceEventStart()) {
			broadcast(
					server,
					eventPrefix(config)
							.method_27692(class_124.field_1075)
							.method_10852(
									class_2561.method_43470(
											"Biggest catch in the next " + formatDurationMillis(eventEndMillis - currentTimeMillis) + " wins."
									).method_27692(class_124.field_1068)
							)
			);
		}
	}

	/**
	 * Hides the bar and announces the result. Both time fields are reset on either path, so
	 * isActive turns false and the end branch in onServerTick stops firing.
	 */
	private static void finishEvent(MinecraftServer server, IxbeNiaFishingConfig config) {
		hideBossBar();

		if (LEADERS.isEmpty()) {
			broadcast(
					server,
					eventPrefix(config)
							.method_27692(class_124.field_1075)
							.method_10852(class_2561.method_43470("No qualifying fish were caught this round.").method_27692(class_124.field_1080))
			);
			eventStartMillis = -1;
			eventEndMillis = -1;
			return;
		}

		FishingLeader winner = LEADERS.get(0);
		FishCatch fc = winner.catchData();
		// The bracket comes from the winner's catch only. Second and third place get that
		// bracket's rewards whatever their own fish were.
		RewardBracket bracket = rewardBracketForCatch(config, fc);
		broadcast(
				server,
				eventPrefix(config)
						.method_27692(class_124.field_1075)
						.method_10852(class_2561.method_43470(winner.playerName()).method_27692(class_124.field_1068))
						.method_10852(class_2561.method_43470(" won with a ").method_27692(class_124.field_1080))
						.method_10852(class_2561.method_43470(FishStackFactory.formatLength(fc.lengthCm())).method_27692(fc.tier().formatting()))
						.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
						.method_10852(class_2561.method_43470(fc.species().displayName()).method_27692(fc.tier().formatting()))
						.method_10852(class_2561.method_43470(".").method_27692(class_124.field_1080))
		);

		// Math.min handles boards with one or two entries. Each reward command runs before its
		// placement message is sent.
		for (int i = 0; i < Math.min(3, LEADERS.size()); i++) {
			FishingLeader entry = LEADERS.get(i);
			Reward reward = bracket.reward(i);
			runCommand(server, reward.command(config), entry.playerName(), entry.playerUuid(), entry.catchData());
			broadcast(
					server,
					eventPrefix(config)
							.method_27692(class_124.field_1075)
							.method_10852(class_2561.method_43470(placementName(i) + ": ").method_27692(class_124.field_1080))
							.method_10852(class_2561.method_43470(entry.playerName()).method_27692(class_124.field_1068))
							.method_10852(class_2561.method_43470(" earned ").method_27692(class_124.field_1080))
							.method_10852(class_2561.method_43470(reward.displayName()).method_27692(reward.color()))
							.method_10852(class_2561.method_43470(".").method_27692(class_124.field_1080))
			);
		}

		broadcastLeaderboard(server);
		eventStartMillis = -1;
		eventEndMillis = -1;
	}

	/**
	 * The aligned start is at most now, so adding one interval gives the next boundary after now.
	 * An event ending at 12:10 in hourly windows schedules 13:00.
	 */
	private static void scheduleNextStart(long currentTimeMillis, IxbeNiaFishingConfig config) {
		long eventIntervalMillis = eventIntervalMillis(config);
		nextStartMillis = alignedWindowStartMillis(currentTimeMillis, eventIntervalMillis) + eventIntervalMillis;

		if (nextStartMillis <= currentTimeMillis) {
			nextStartMillis += eventIntervalMillis;
		}
	}

	private static RewardBracket rewardBracketForCatch(IxbeNiaFishingConfig config, FishCatch fc) {
		// TITAN needs a mythic fish whose size ratio reaches the configured minimum. Otherwise the
		// bracket follows the tier's ordinal relative to EPIC, which depends on FishTier's
		// declaration order.
		if (fc.tier() == FishTier.MYTHIC && mythicSizeRatio(config, fc) >= config.mythicFishingVoucherMinRatio()) {
			return RewardBracket.TITAN;
		}

		if (fc.tier().ordinal() >= FishTier.EPIC.ordinal()) {
			return RewardBracket.EPIC_TO_BOTTOM_MYTHIC;
		}

		return RewardBracket.COMMON_TO_RARE;
	}

	/**
	 * Any index of 2 or more reads "3rd place".
	 */
	private static String placementName(int index) {
		return switch (index) {
			case 0 -> "1st place";
			case 1 -> "2nd place";
			default -> "3rd place";
		};
	}

	/**
	 * Places the length between the mythic minimum and record high, clamped to 0–1. With min 100
	 * and record 200, a 150 cm fish gives 0.5 and a 250 cm fish gives 1.0. A non-positive range
	 * yields 1.0, so any mythic fish passes.
	 */
	private static double mythicSizeRatio(IxbeNiaFishingConfig config, FishCatch fc) {
		IxbeNiaFishingConfig.TierSettings settings = config.tier(FishTier.MYTHIC);
		int range = settings.recordHighCm() - settings.minCm();
		if (range <= 0) {
			return 1.0D;
		}

		return Math.max(0.0D, Math.min(1.0D, (double) (fc.lengthCm() - settings.minCm()) / range));
	}

	// --------------------------------------------------------------------
	// Boss bar
	// --------------------------------------------------------------------

	private static void syncBossBar(MinecraftServer server) {
		// Runs on every active tick, so players who join or change dimension are added to or
		// removed from the bar under the same dimension filter as chat broadcasts.
		IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
		ensureBossBar(config);

		for (class_3222 player : server.method_3760().method_14571()) {
			if (shouldShowEventDisplay(player, config)) {
				bossBar.method_14088(player);
			} else {
				bossBar.method_14089(player);
			}
		}
	}

	private static void updateBossBar(IxbeNiaFishingConfig config, long currentTimeMillis) {
		ensureBossBar(config);
		long activeEventMillis = activeEventMillis(config);
		// With ten minutes active and 150 s left, the progress is 0.25. The clamp covers a
		// remaining time longer than the active length.
		long remainingMillis = Math.max(0, eventEndMillis - currentTimeMillis);
		bossBar.method_5408(Math.max(0.0F, Math.min(1.0F, (float) remainingMillis / activeEventMillis)));

		// Rounds up to whole seconds: 1500 ms shows 0:02, and 0:00 appears only when no time is
		// left.
		int secondsRemaining = (int) ((remainingMillis + 999) / 1000);
		// The title is rebuilt only when the displayed second changes, not on every tick.
		if (secondsRemaining != lastBossBarSecond) {
			lastBossBarSecond = secondsRemaining;
			bossBar.method_5413(
					class_2561.method_43470(config.bossBarTitle() + " - " + formatClock(secondsRemaining) + " remaining")
							.method_27692(class_124.field_1075)
			);
		}
	}

	/**
	 * Does nothing before the bar exists. Otherwise it removes every player, then switches the bar
	 * off.
	 */
	private static void hideBossBar() {
		if (bossBar != null) {
			bossBar.method_14094();
			bossBar.method_14091(false);
		}
	}

	/**
	 * Creates the bar lazily, using the configured title. Later calls reapply colour and style so
	 * a changed config takes effect. The title is left to updateBossBar.
	 */
	private static void ensureBossBar(IxbeNiaFishingConfig config) {
		if (bossBar == null) {
			bossBar = new class_3213(
					class_2561.method_43470(config.bossBarTitle()).method_27692(class_124.field_1075),
					bossBarColor(config.bossBarColor()),
					bossBarStyle(config.bossBarStyle())
			);
		} else {
			bossBar.method_5416(bossBarColor(config.bossBarColor()));
			bossBar.method_5409(bossBarStyle(config.bossBarStyle()));
		}
	}

	// --------------------------------------------------------------------
	// State helpers
	// --------------------------------------------------------------------

	public static boolean isEventActive() {
		return isActive();
	}

	/**
	 * Denied players get a reminder at most once per 1200 ticks. Without a server the tick used is
	 * 0.
	 */
	public static boolean canParticipate(class_3222 player) {
		if (JobsPlusPowerups.hasFishingCompetitionPermit(player)) {
			return true;
		}

		MinecraftServer server = player.method_5682();
		sendPermitMessage(player, server == null ? 0 : server.method_3780());
		return false;
	}

	private static boolean isActive() {
		return isActive(System.currentTimeMillis());
	}

	private static boolean isActive(long timeMillis) {
		// The end bound is exclusive, matching the >= end check in onServerTick.
		return eventStartMillis >= 0 && eventEndMillis > timeMillis;
	}

	private static class_1259.class_1260 bossBarColor(String name) {
		try {
			// Trimmed and upper-cased with Locale.ROOT, so " red " matches RED. A name that is no
			// constant falls back to field_5780.
			return class_1259.class_1260.valueOf(name.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException ignored) {
			return class_1259.class_1260.field_5780;
		}
	}

	private static class_1259.class_1261 bossBarStyle(String name) {
		try {
			// Same lookup as bossBarColor, falling back to field_5795.
			return class_1259.class_1261.valueOf(name.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException ignored) {
			return class_1259.class_1261.field_5795;
		}
	}

	// --------------------------------------------------------------------
	// Leaderboard helpers
	// --------------------------------------------------------------------

	private static FishingLeader topLeader() {
		return LEADERS.isEmpty() ? null : LEADERS.get(0);
	}

	/**
	 * A linear scan is enough because the list never exceeds three. The method returns -1 when the
	 * player has no entry.
	 */
	private static int existingLeaderIndex(UUID uuid) {
		for (int i = 0; i < LEADERS.size(); i++) {
			if (LEADERS.get(i).playerUuid().equals(uuid)) {
				return i;
			}
		}

		return -1;
	}

	private static boolean isNewTopCatch(FishingLeader previousLeader, FishingLeader newLeader) {
		FishingLeader topLeader = topLeader();
		return topLeader != null
				&& topLeader.playerUuid().equals(newLeader.playerUuid())
				&& (previousLeader == null || newLeader.catchData().lengthCm() > previousLeader.catchData().lengthCm());
	}

	private static void broadcastLeaderboard(MinecraftServer server) {
		if (LEADERS.isEmpty()) {
			broadcast(
					server,
					eventPrefix(IxbeNiaFishingConfig.get())
							.method_27692(class_124.field_1075)
							.method_10852(class_2561.method_43470("Leaderboard: no catches yet.").method_27692(class_124.field_1080))
			);
			return;
		}

		// The header reuses the configured title in brackets, like eventPrefix, but with one
		// colour for the whole line.
		broadcast(server, class_2561.method_43470("[" + IxbeNiaFishingConfig.get().bossBarTitle() + "] Current Top 3").method_27692(class_124.field_1075));

		for (int i = 0; i < LEADERS.size(); i++) {
			FishingLeader leader = LEADERS.get(i);
			FishCatch fc = leader.catchData();
			broadcast(
					server,
					class_2561.method_43470((i + 1) + ". ").method_27692(class_124.field_1065)
							.method_10852(class_2561.method_43470(leader.playerName()).method_27692(class_124.field_1068))
							.method_10852(class_2561.method_43470(" - ").method_27692(class_124.field_1080))
							.method_10852(class_2561.method_43470(FishStackFactory.formatLength(fc.lengthCm())).method_27692(fc.tier().formatting()))
							.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1080))
							.method_10852(class_2561.method_43470(fc.species().displayName()).method_27692(fc.tier().formatting()))
			);
		}
	}

	/**
	 * Replaces both %player% and the bare uppercase PLAYER. A null fish gives neutral values of
	 * "0" or an empty string. %ratio% is formatted with three decimals and Locale.ROOT, so 0.4567
	 * becomes "0.457".
	 */
	private static String applyPlaceholders(String template, String playerName, UUID uuid, FishCatch fc) {
		String result = template
				.replace("%player%", playerName == null ? "" : playerName)
				.replace("PLAYER", playerName == null ? "" : playerName)
				.replace("%uuid%", uuid == null ? "" : uuid.toString());

		if (fc == null) {
			return result
					.replace("%length_cm%", "0")
					.replace("%fish%", "")
					.replace("%tier%", "")
					.replace("%biome%", "")
					.replace("%ratio%", "0");
		}

		return result
				.replace("%length_cm%", Integer.toString(fc.lengthCm()))
				.replace("%fish%", fc.species().displayName())
				.replace("%tier%", fc.tier().displayName())
				.replace("%biome%", fc.biomeId().toString())
				.replace("%ratio%", String.format(Locale.ROOT, "%.3f", fc.globalRatio()));
	}

	private static long eventIntervalMillis(IxbeNiaFishingConfig config) {
		// The interval is at least active + 20 ticks, so windows never overlap. An interval of 100
		// ticks with 200 active gives 220 ticks, or 11000 ms.
		return ticksToMillis(Math.max(config.eventIntervalTicks(), config.activeEventTicks() + 20));
	}

	private static long activeEventMillis(IxbeNiaFishingConfig config) {
		// Active time is at least 20 ticks, and the conversion adds a floor of 1000 ms.
		return ticksToMillis(Math.max(20, config.activeEventTicks()));
	}

	private static long ticksToMillis(int ticks) {
		// Uses 50 ms per tick, computed in long so large tick counts cannot overflow int. For
		// example, 600 ticks is 30000 ms and 10 ticks rounds up to 1000 ms.
		return Math.max(1_000L, ticks * 50L);
	}

	private static long alignedWindowStartMillis(long timeMillis, long intervalMillis) {
		// Windows fall on multiples of the interval since the Unix epoch, so they are the same
		// across restarts. floorDiv also rounds negative times down.
		return Math.floorDiv(timeMillis, intervalMillis) * intervalMillis;
	}

	private static String formatDurationMillis(long millis) {
		// Rounds up to whole seconds with a minimum of 1. For example, 600000 ms gives "10
		// minutes", 90500 ms gives "1m 31s" and 45000 ms gives "45s".
		int totalSeconds = (int) Math.max(1L, (millis + 999L) / 1000L);
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		if (minutes > 0 && seconds == 0) {
			return minutes + (minutes == 1 ? " minute" : " minutes");
		}
		if (minutes > 0) {
			return minutes + "m " + seconds + "s";
		}
		return totalSeconds + "s";
	}

	private static String formatClock(int totalSeconds) {
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		// 125 seconds prints as "2:05".
		return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
	}

	private static class_5250 eventPrefix(IxbeNiaFishingConfig config) {
		// A new text is built on each call, so styling and appended parts do not carry over
		// between messages.
		return class_2561.method_43470("[" + config.bossBarTitle() + "] ");
	}

	/**
	 * Sends only to players outside the excluded dimensions, the same filter syncBossBar uses.
	 */
	private static void broadcast(MinecraftServer server, class_2561 message) {
		IxbeNiaFishingConfig config = IxbeNiaFishingConfig.get();
		for (class_3222 player : server.method_3760().method_14571()) {
			if (shouldShowEventDisplay(player, config)) {
				player.method_7353(message, false);
			}
		}
	}

	private static boolean shouldShowEventDisplay(class_3222 player, IxbeNiaFishingConfig config) {
		// The dimension id is lower-cased to match the lower-cased patterns.
		return !matchesDimensionPattern(
				player.method_37908().method_27983().method_29177().toString().toLowerCase(Locale.ROOT),
				config.eventDisplayExcludedDimensions()
		);
	}

	/**
	 * Patterns are comma-separated, trimmed and lower-cased, and empty entries are skipped. A lone
	 * "*" matches everything, entries with "*" use wildcardMatches, and other entries need an
	 * exact id. A null or blank list excludes nothing.
	 */
	private static boolean matchesDimensionPattern(String dimensionId, String patterns) {
		if (patterns == null || patterns.isBlank()) {
			return false;
		}

		for (String entry : patterns.split(",")) {
			String normalized = entry.trim().toLowerCase(Locale.ROOT);
			if (normalized.isEmpty()) {
				continue;
			}

			if ("*".equals(normalized)) {
				return true;
			}

			if (normalized.contains("*") ? wildcardMatches(dimensionId, normalized) : dimensionId.equals(normalized)) {
				return true;
			}
		}

		return false;
	}

	private static boolean wildcardMatches(String text, String pattern) {
		int start = 0;
		// The -1 limit keeps empty pieces, so leading and trailing stars survive the split. Each
		// non-empty piece must appear after the previous one. The first piece must sit at index 0
		// unless the pattern starts with "*", and the last must end the text unless it ends with
		// "*". For example, "custom:*_arena" against "custom:pvp_arena" finds "custom:" at 0 and
		// "_arena" at 10, and the text ends with "_arena", so it matches.
		String[] parts = pattern.split("\\*", -1);
		boolean anchoredStart = !pattern.startsWith("*");
		boolean anchoredEnd = !pattern.endsWith("*");
		String lastPart = "";

		for (int partIndex = 0; partIndex < parts.length; partIndex++) {
			String part = parts[partIndex];
			if (part.isEmpty()) {
				continue;
			}

			int indexOf = text.indexOf(part, start);
			if (indexOf < 0 || (partIndex == 0 && anchoredStart && indexOf != 0)) {
				return false;
			}

			start = indexOf + part.length();
			lastPart = part;
		}

		return !anchoredEnd || lastPart.isEmpty() || text.endsWith(lastPart);
	}

	private static void sendPermitMessage(class_3222 player, int currentTick) {
		// The default of -1200 lets a first reminder through even at tick 0, since 0 − (−1200) =
		// 1200 is not under 1200.
		if (currentTick - LAST_PERMIT_MESSAGE_TICK.getOrDefault(player.method_5667(), -1200) < 1200) {
			return;
		}

		LAST_PERMIT_MESSAGE_TICK.put(player.method_5667(), currentTick);
		player.method_7353(
				eventPrefix(IxbeNiaFishingConfig.get())
						.method_27692(class_124.field_1075)
						.method_10852(class_2561.method_43470("Fishing Competition Permit required.").method_27692(class_124.field_1080)),
				false
		);
	}

	/**
	 * Keeps the player's name as it was at catch time for messages, and the UUID for matching.
	 */
	private record FishingLeader(
			UUID playerUuid,
			String playerName,
			FishCatch catchData
	) {
	}

	private enum RewardBracket {
		TITAN(Reward.FISHING_VOUCHER, Reward.WATERLOGGED_TREASURE_CHESTS_3, Reward.FLIGHT_VOUCHER_24H),
		EPIC_TO_BOTTOM_MYTHIC(Reward.WATERLOGGED_TREASURE_CHESTS_2, Reward.FLIGHT_VOUCHER_8H, Reward.VOTE_KEY),
		COMMON_TO_RARE(Reward.VOTE_KEY, Reward.COBBLEDOLLARS_1500, Reward.COBBLEDOLLARS_1000);

		private final Reward first;
		private final Reward second;
		private final Reward third;

		RewardBracket(Reward first, Reward second, Reward third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}

		/**
		 * Maps a placement index to its reward, with any index of 2 or more getting the third
		 * reward.
		 */
		Reward reward(int index) {
			return switch (index) {
				case 0 -> first;
				case 1 -> second;
				default -> third;
			};
		}
	}

	private enum Reward {
		FISHING_VOUCHER("Fishing Voucher", class_124.field_1075),
		FLIGHT_VOUCHER_24H("24-Hour Flight Voucher", class_124.field_1076),
		WATERLOGGED_TREASURE_CHESTS_3("3 Waterlogged Treasure Chests", class_124.field_1065),
		WATERLOGGED_TREASURE_CHESTS_2("2 Waterlogged Treasure Chests", class_124.field_1065),
		FLIGHT_VOUCHER_8H("8-Hour Flight Voucher", class_124.field_1076),
		VOTE_KEY("Vote Key", class_124.field_1060),
		COBBLEDOLLARS_1500("C$1,500", class_124.field_1065),
		COBBLEDOLLARS_1000("C$1,000", class_124.field_1065);

		private final String displayName;
		private final class_124 color;

		Reward(String displayName, class_124 color) {
			this.displayName = displayName;
			this.color = color;
		}

		String displayName() {
			return displayName;
		}

		class_124 color() {
			return color;
		}

		/**
		 * The switch covers every constant with no default, so a new Reward constant needs its own
		 * config command case.
		 */
		String command(IxbeNiaFishingConfig config) {
			return switch (this) {
				case FISHING_VOUCHER -> config.fishingVoucherCommand();
				case FLIGHT_VOUCHER_24H -> config.flightVoucher24hCommand();
				case WATERLOGGED_TREASURE_CHESTS_3 -> config.waterloggedTreasureChestThreeCommand();
				case WATERLOGGED_TREASURE_CHESTS_2 -> config.waterloggedTreasureChestTwoCommand();
				case FLIGHT_VOUCHER_8H -> config.flightVoucher8hCommand();
				case VOTE_KEY -> config.voteKeyCommand();
				case COBBLEDOLLARS_1500 -> config.cobbledollars1500Command();
				case COBBLEDOLLARS_1000 -> config.cobbledollars1000Command();
			};
		}
	}
}
