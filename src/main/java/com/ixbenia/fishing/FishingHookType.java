/*
 * Catalogue of hook kinds, each with a stored id, a display name, whether it has a gameplay effect
 * and its highest level. The id is what HookAttachments writes into a rod's custom data, and byId
 * turns it back into a constant when reading.
 */
package com.ixbenia.fishing;

import java.util.Locale;

/**
 * The four hasEffect types are exactly the ones FishingHookItem gives effect tooltips; only
 * GLIMMER and BONUS_BITE go beyond level 1, up to 3.
 */
public enum FishingHookType {
    GLIMMER("glimmer_hook", "Glimmer Hook", true, 3),
    BONUS_BITE("bonus_bite_hook", "Bonus Bite", true, 3),
    BOOTY_SNATCHER("booty_snatcher_hook", "Booty Snatcher", true, 1),
    LINGERHOOK("lingerhook", "Lingerhook", true, 1),
    IRON("iron_hook", "Iron Hook", false, 1),
    DIAMOND("diamond_hook", "Diamond Hook", false, 1),
    LIGHT("light_hook", "Light Hook", false, 1),
    HEAVY("heavy_hook", "Heavy Hook", false, 1),
    NOTE("note_hook", "Note Hook", false, 1),
    OBSIDIAN("obsidian_hook", "Obsidian Hook", false, 1),
    DOUBLE_OBSIDIAN("double_obsidian_hook", "Double Obsidian Hook", false, 1),
    GLOWSTONE("glowstone_hook", "Glowstone Hook", false, 1),
    QUARTZ("quartz_hook", "Quartz Hook", false, 1),
    SOUL_SAND("soul_sand_hook", "Soul Sand Hook", false, 1),
    OBSIDIAN_NOTE("obsidian_note_hook", "Obsidian Note Hook", false, 1),
    NEPTUNIUM("neptunium_hook", "Neptunium Hook", false, 1);

    /**
     * Lowercase key kept on rods; renaming one makes rods that already store the old id resolve to
     * null in byId, so they read as unhooked.
     */
    private final String id;
    private final String displayName;
    private final boolean hasEffect;
    /**
     * Upper bound for every level clamp in HookAttachments; 1 means the type cannot be upgraded
     * and never shows a level in its name.
     */
    private final int maxLevel;

    FishingHookType(String id, String displayName, boolean hasEffect, int maxLevel) {
        this.id = id;
        this.displayName = displayName;
        this.hasEffect = hasEffect;
        this.maxLevel = maxLevel;
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public boolean hasEffect() { return hasEffect; }
    public int maxLevel() { return maxLevel; }
    /**
     * Decided by identity rather than by maxLevel, so raising another type's maxLevel alone would
     * not make HookAttachments.upgrade accept it.
     */
    public boolean canUseStandardUpgrade() { return this == GLIMMER || this == BONUS_BITE; }

    public static FishingHookType byId(String id) {
        if (id == null || id.isBlank()) return null;
        // Case-insensitive match under Locale.ROOT, so Bonus_Bite_Hook resolves to BONUS_BITE;
        // null, blank or unknown ids return null, which HookAttachments treats as no hook.
        String normalized = id.toLowerCase(Locale.ROOT);
        for (FishingHookType type : values()) {
            if (type.id.equals(normalized)) return type;
        }
        return null;
    }
}
